/*
 * Hosts the QR login confirmation screen. It passes the screen the code carried in the back stack
 * entry and sends its back action through the debounced safePopBack.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.auth.presentation.qrlogin.QrLoginConfirmScreen

class QrLoginRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) {
            @Composable
            operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or qrCode key yields an empty string, so the screen always
        // receives a non-null value.
        val qrCode = backStackEntry.arguments?.getString("qrCode") ?: ""
        QrLoginConfirmScreen(
            qrCode = qrCode,
            onBack = {
                safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
            }
        )
    }
}
