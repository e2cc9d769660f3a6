package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import b5.j_2

/**
 * Back action for the image preview, sent through safePopBack with the shared timestamp state.
 */
fun JalveVanApp_ImagePreviewBack(
    navController: j_2,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
}
