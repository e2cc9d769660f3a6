/*
 * Rejects an incoming call by calling safePopBack with the stored debounce window and the shared
 * timestamp state.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class IncomingCallPopLambda(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        // The final argument is null, as in the other back lambdas.
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
    }
}
