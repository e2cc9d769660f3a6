package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * Back callback for the group manager screen, through the shared debounced safePopBack.
 */
internal class GroupManagerPopBack(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
    }
}
