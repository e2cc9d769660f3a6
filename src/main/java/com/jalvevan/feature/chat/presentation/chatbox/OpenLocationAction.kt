/*
 * Opens the location picker when fine location permission is already held. Otherwise it requests
 * that permission through the supplied launcher.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

internal class OpenLocationAction(
    private val context: Context,
    private val viewModel: ChatBoxViewModel,
    private val locationPermissionLauncher: ActivityResultLauncher<String>
) : () -> Unit {
    override fun invoke() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        // Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone counts as not
        // granted.
        val granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        // Ask for the location permission first if it has not been granted yet
        if (granted) {
            viewModel.openLocationPicker()
        } else {
            // This branch only requests the permission and does not open the picker itself.
            locationPermissionLauncher.launch(permission)
        }
    }
}
