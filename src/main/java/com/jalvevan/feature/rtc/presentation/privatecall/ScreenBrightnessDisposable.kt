/*
 * On disposal, if the context is an Activity with a window, it makes the window touchable again
 * and drops any brightness override.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import android.app.Activity
import android.content.Context
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

internal class ScreenBrightnessDisposable(private val context: Context) : DisposableEffectResult {
    override fun dispose() {
        (context as? Activity)?.window?.let { win ->
            win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // The attributes are read, changed, then assigned back, since the assignment is what
            // applies the new brightness.
            val lp = win.attributes
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            win.attributes = lp
        }
    }
}
