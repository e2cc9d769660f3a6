package com.jalvevan.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class ScanBackAction(
    private val uiBackDebounceMs: Long,
    private val context: android.content.Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        // Leaves the scan screen through safePopBack, sharing the back timestamp with the scan
        // result handler.
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
    }
}
