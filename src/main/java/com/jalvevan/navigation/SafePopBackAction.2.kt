package com.jalvevan.navigation

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

/**
 * Remembered on all four inputs, the same lambda instance survives recompositions until any input
 * changes.
 */
@Composable
internal fun rememberSafePopBackAction(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>
): () -> Unit = remember(uiBackDebounceMs, context, navController, lastUiBackAtMs) {
    {
        safePopBack(uiBackDebounceMs = uiBackDebounceMs, context = context, navController = navController, lastUiBackAtMs = lastUiBackAtMs)
    }
}
