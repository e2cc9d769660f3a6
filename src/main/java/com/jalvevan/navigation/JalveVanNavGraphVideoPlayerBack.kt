/*
 * Handles back from the video player screen by delegating to safePopBack with the shared debounce
 * window and timestamp, passing null last.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

fun JalveVanApp_VideoPlayerBack(
    navController: NavHostController,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
}
