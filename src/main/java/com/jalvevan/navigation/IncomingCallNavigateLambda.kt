/*
 * Accepts an incoming call in two steps: it pops back through safePopBack, then navigates to the
 * private call route built from callerId and mode.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class IncomingCallNavigateLambda(
    private val navController: NavController,
    private val callerId: Long,
    private val mode: String,
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val lastUiBackAtMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        // This runs before navigate, so the private call route is pushed after the pop step has
        // run.
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
        // 接听后跳转到 PrivateCall
        navController.navigate(
            NavDestination.PrivateCall.createRoute(callerId, mode, false)
        )
    }
}
