package com.jalvevan.feature.chat.presentation.chatbox

import android.app.Activity
import android.content.Context

import androidx.activity.result.ActivityResultLauncher

import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.jalvevan.feature.chat.presentation.selector.JalveVanVideoPlayerEngine

import mb.i_2

import nb.g_2

internal class OpenVideoPickerAction(
    private val activity: Activity?,
    private val pictureSelectorImageEngine: JalveVanCoilEngine,
    private val pictureSelectorVideoEngine: JalveVanVideoPlayerEngine,
    private val picturePermissionDeniedListener: PicturePermissionDeniedListener,
    private val videoPickerLauncher: ActivityResultLauncher<String>,
    private val viewModel: ChatBoxViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Unlike the picture selector, no compression engine or edit listener is set, and each
        // chosen video is uploaded on its own. Fallback results reach only videoPickerLauncher's
        // registered callback.
        if (activity != null) {
            i_2.c.a(activity)
                .b(g_2.a.e())
                .d(pictureSelectorImageEngine)
                .h(pictureSelectorVideoEngine)
                .g(picturePermissionDeniedListener)
                .a(VideoPickResultListener(viewModel, context))
        } else {
            // Without an activity, fall back to the system content picker
            videoPickerLauncher.launch("video/*")
        }
    }
}
