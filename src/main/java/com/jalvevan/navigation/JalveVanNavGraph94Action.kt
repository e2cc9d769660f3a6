/*
 * Builds a plain no-argument back callback that calls safePopBack with a null activity, for
 * callers that need no activity.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal fun popBackAction(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>,
): () -> Unit = {
    safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
}
