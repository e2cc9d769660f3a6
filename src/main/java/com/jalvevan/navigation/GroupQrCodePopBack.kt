/*
 * Wraps back navigation as a no-argument function for the group QR code screen. Each call forwards
 * the debounce interval, context, controller and shared timestamp state to safePopBack, with null
 * as the last argument.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

class GroupQrCodePopBack(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        safePopBack(
            uiBackDebounceMs = uiBackDebounceMs,
            context = context,
            navController = navController,
            lastUiBackAtMs = lastUiBackAtMs,
            null
        )
    }
}
