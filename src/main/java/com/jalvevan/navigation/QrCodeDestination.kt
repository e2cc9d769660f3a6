/*
 * Shows the QR code screen as a navigation destination whose only action, closing, goes through
 * safePopBack instead of calling popBackStack directly.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.profile.presentation.qrcode.QrCodeScreen

@Composable
internal fun AnimatedContentScope.QrCodeDestination(
    backStackEntry: NavBackStackEntry,
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
) {
    // lastUiBackAtMs is passed as a MutableState object, so its timestamp is shared with every
    // destination given that same object; the trailing null is passed by position.
    QrCodeScreen(
        onClose = {
            safePopBack(
                uiBackDebounceMs = uiBackDebounceMs,
                context = context,
                navController = navController,
                lastUiBackAtMs = lastUiBackAtMs,
                null
            )
        }
    )
}
