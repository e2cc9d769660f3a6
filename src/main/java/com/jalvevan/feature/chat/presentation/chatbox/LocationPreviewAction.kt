/*
 * Builds a callback that hands parsed location message info to the view model so it can show the
 * location preview.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

private fun LocationPreviewAction(viewModel: ChatBoxViewModel): (LocationMessageUtils.LocationMessageInfo) -> Unit =
    { info ->
        viewModel.showLocationPreview(info)
    }
