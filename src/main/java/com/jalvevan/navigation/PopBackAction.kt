/*
 * Packages one safePopBack call as a reusable no-argument function. Each invocation passes the
 * stored interval, context, controller and shared timestamp state, plus null.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

private class PopBackAction(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
    }
}
