/*
 * Receives the videos chosen in the picture selector and starts a separate upload for each one
 * through the view model.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context

import com.jalvevan.feature.chat.presentation.selector.toUri

import java.util.ArrayList

import com.luck.picture.lib.entity.LocalMedia

import com.luck.picture.lib.interfaces.OnResultCallbackListener

class VideoPickResultListener(
    private val viewModel: ChatBoxViewModel,
    private val context: Context
) : OnResultCallbackListener<LocalMedia> {
    /**
     * Cancelling the picker does nothing.
     */
    override fun onCancel() {
    }

    override fun onResult(result: ArrayList<LocalMedia?>) {
        // Null entries and media without a URI are skipped, so an empty result sends nothing.
        result.filterNotNull().forEach { media ->
            media.toUri()?.let { uri ->
                viewModel.uploadAndSendVideo(context, uri)
            }
        }
    }

}
