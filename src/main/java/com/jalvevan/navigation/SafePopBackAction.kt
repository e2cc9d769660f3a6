package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

/**
 * Packs the safePopBack call as a plain () -> Unit, so it can go wherever a callback is expected.
 * A general back callback with the same arguments as the per-screen back actions. It holds no
 * state; the timestamp lives in the MutableState.
 */
class SafePopBackAction(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() = safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)

}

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
