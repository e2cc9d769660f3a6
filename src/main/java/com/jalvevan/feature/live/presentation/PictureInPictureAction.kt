/*
 * Returns a picture-in-picture click handler that changes the overlay state at once. It then
 * launches a coroutine on the given scope to make the request after a short pause.
 */
package com.jalvevan.feature.live.presentation

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Hides the overlay before entering picture-in-picture; restores it if the request fails.
internal fun PictureInPictureAction(
    coroutineScope: CoroutineScope,
    overlayVisible: MutableState<Boolean>,
    hideOverlayHint: MutableState<Boolean>,
    context: Context,
    snackbarHostState: SnackbarHostState,
): () -> Unit = {
    overlayVisible.value = false
    hideOverlayHint.value = true
    coroutineScope.launch {
        // Pauses for 120 ms after hiding the overlay before making the request.
        delay(120L)
        if (!requestPictureInPicture(context)) {
            overlayVisible.value = true
            hideOverlayHint.value = false
            // Shows a failure message; showSnackbar suspends until the snackbar is dismissed.
            snackbarHostState.showSnackbar("\u5f53\u524d\u8bbe\u5907\u6682\u4e0d\u652f\u6301\u5c0f\u7a97\u64ad\u653e")
        }
    }
}
