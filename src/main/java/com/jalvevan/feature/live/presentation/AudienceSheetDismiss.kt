/*
 * Hides the audience sheet by setting its shared visibility state to false.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.MutableState

internal class AudienceSheetDismiss(
    private val showAudienceSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAudienceSheet.value = false
    }
}
