package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat

/**
 * Restores the host window's status bar colour and clears the light status bar flag when the
 * screen leaves composition.
 */
class StatusBarRestore(
    private val window: android.view.Window,
    private val previousStatusBarColor: Int,
    private val view: android.view.View,
) : DisposableEffectResult {

    /**
     * Runs when the effect leaves composition and puts back the colour captured when this object
     * was created.
     */
    override fun dispose() {
        window.statusBarColor = previousStatusBarColor
        // The light status bar flag is always set to false, not restored to an earlier value.
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
    }
}
