/*
 * Wraps jalveVanNavGraphSafePopBack as a no-argument callback for the group info screen. The
 * constructor captures the debounce value, the context, the controller and the shared timestamp
 * state for later use.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class GroupInfoSafePopBack(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) : () -> Unit {
    /**
     * Every call passes the same captured values, so repeated presses all read and update one
     * lastUiBackAtMs state.
     */
    override fun invoke() {
        jalveVanNavGraphSafePopBack(
            debounceMs = uiBackDebounceMs,
            context = context,
            navController = navController,
            lastUiBackAtMs = lastUiBackAtMs,
        )
    }
}
