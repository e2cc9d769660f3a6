/*
 * Wraps one safePopBack call in a no-argument function object that the self-destruct timer
 * settings screen can take as its back callback.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class SelfDestructTimerSettingsBackAction(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMsState: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        // The constructor values are passed straight through, so every action built with one
        // MutableState reads and writes that same state object.
        safePopBack(
            uiBackDebounceMs = uiBackDebounceMs,
            context = context,
            navController = navController,
            lastUiBackAtMs = lastUiBackAtMsState,
            null
        )
    }
}
