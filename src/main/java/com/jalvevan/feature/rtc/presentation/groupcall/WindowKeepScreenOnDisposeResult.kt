/*
 * On dispose, clears the keep-screen-on flag when the context is an Activity, so the screen can
 * time out again; any other context does nothing.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class WindowKeepScreenOnDisposeResult(
    private val context: Context
) : DisposableEffectResult {
    override fun dispose() {
        (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
