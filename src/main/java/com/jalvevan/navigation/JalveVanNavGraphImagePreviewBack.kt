/*
 * Handles back from the image preview screen by delegating to safePopBack with the shared debounce
 * window and timestamp, passing null last.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

fun JalveVanApp_ImagePreviewBack(
    navController: NavHostController,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
}
