package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/**
 * Back callback for the favorite detail screen, through the shared debounced safePopBack.
 */
internal class FavoriteDetailOnBack(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
    }
}
