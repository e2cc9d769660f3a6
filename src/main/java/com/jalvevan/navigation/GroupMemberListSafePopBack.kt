/*
 * Wraps jalveVanNavGraphSafePopBack as a no-argument back callback for the member list screen. The
 * captured debounce value, context, controller and timestamp state are stored for use on each
 * call.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class GroupMemberListSafePopBack(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) : () -> Unit {
    /**
     * The same lastUiBackAtMs instance is passed on every press, so the timestamp state carries
     * over between calls.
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
