package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * The back callback for the change-password screen. It holds no state; the timestamp lives in the
 * shared MutableState.
 */
internal class ChangePasswordBackAction(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMsState: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMsState, null)
    }
}
