/*
 * On dispose, resets the Activity window when the context is an Activity: it clears the
 * not-touchable flag and restores the default brightness. Any other context does nothing.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class WindowBrightnessDisposeResult(
    private val context: Context
) : DisposableEffectResult {
    override fun dispose() {
        (context as? Activity)?.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            val attrs = it.attributes
            // -1f is BRIGHTNESS_OVERRIDE_NONE, which hands brightness back to the system setting.
            attrs.screenBrightness = -1f
            // The window picks up the change only when the attributes are assigned back to it.
            it.attributes = attrs
        }
    }
}
