/*
 * Wraps a back request as a plain no-argument callback: calling it hands the shared debounce
 * window, context, controller and last-back timestamp state to jalveVanNavGraphSafePopBack, with
 * no onPopped follow-up.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class FriendPopBackAction(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        jalveVanNavGraphSafePopBack(
            debounceMs = uiBackDebounceMs,
            context = context,
            navController = navController,
            lastUiBackAtMs = lastUiBackAtMs,
            onPopped = null,
        )
    }
}
