/*
 * Handles a permission denial from the picture selector by showing a short toast with the camera
 * permission text, then reporting the result back.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.widget.Toast

import androidx.fragment.app.Fragment

import com.jalvevan.core.ui.R

import com.luck.picture.lib.interfaces.OnPermissionDeniedListener
import com.luck.picture.lib.interfaces.OnCallbackListener

internal class PicturePermissionDeniedListener : OnPermissionDeniedListener {
    override fun onDenied(
        fragment: Fragment,
        permissions: Array<out String?>,
        requestCode: Int,
        call: OnCallbackListener<Boolean>?,
    ) {
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.permission_camera), Toast.LENGTH_SHORT)
            .show()
        // Passing false tells the selector the permission was not granted; a null callback is
        // skipped.
        call?.onCall(false)
    }
}
