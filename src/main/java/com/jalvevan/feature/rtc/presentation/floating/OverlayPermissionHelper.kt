/*
 * Checks and requests the permission to draw over other apps, treating a null context as having no
 * permission and producing no intent. getIntentToRequestOverlayPermission tries the overlay
 * settings screen for this package, then the generic overlay settings screen, then the app's
 * details page. It returns the first screen that some activity can handle.
 */
package com.jalvevan.feature.rtc.presentation.floating

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object OverlayPermissionHelper {

    fun canDrawOverlays(context: Context?): Boolean {
        return context?.let { Settings.canDrawOverlays(it) } ?: false
    }

    fun createOverlayPermissionIntent(context: Context?): Intent? {
        if (context == null) return null
        // NEW_TASK lets callers start this intent from a non-Activity context, and the package:
        // URI points the settings screen at this app.
        return Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
            data = Uri.parse("package:${context.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun createAppDetailsSettingsIntent(context: Context?): Intent? {
        if (context == null) return null
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun getIntentToRequestOverlayPermission(context: Context?): Intent? {
        if (context == null) return null

        val manageOverlayIntent = createOverlayPermissionIntent(context)
        if (manageOverlayIntent != null) {
            if (manageOverlayIntent.resolveActivity(context.packageManager) != null) {
                return manageOverlayIntent
            }

            val manageOverlayPlainIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (manageOverlayPlainIntent.resolveActivity(context.packageManager) != null) {
                return manageOverlayPlainIntent
            }
        }

        // The app details page is the last resort and is returned without checking that it
        // resolves.
        return createAppDetailsSettingsIntent(context)
    }
}
