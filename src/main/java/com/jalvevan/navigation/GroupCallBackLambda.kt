/*
 * Wraps the back action in a no-argument function object that calls safePopBack with its stored
 * navigation and debounce state.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class GroupCallBackLambda(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        // Passes the shared last-back timestamp state and the debounce window unchanged, with null
        // as the final argument.
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
    }
}
