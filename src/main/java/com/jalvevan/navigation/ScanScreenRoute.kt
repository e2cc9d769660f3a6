/*
 * Composable route entry for the scan screen. It builds both the back callback and a
 * ScanResultHandler from the same four constructor values, so both act on one controller and one
 * last-back state.
 */
package com.jalvevan.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.common.presentation.scan.ScanScreen

internal class ScanScreenRoute(
    private val uiBackDebounceMs: Long,
    private val context: android.content.Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ScanScreen(
            onBack = ScanBackAction(uiBackDebounceMs, context, navController, lastUiBackAtMs),
            onScanResult = ScanResultHandler(uiBackDebounceMs, context, navController, lastUiBackAtMs)
        )
    }
}
