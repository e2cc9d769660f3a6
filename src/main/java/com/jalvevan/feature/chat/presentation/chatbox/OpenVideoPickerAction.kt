package com.jalvevan.feature.chat.presentation.chatbox

import android.app.Activity
import android.content.Context

import androidx.activity.result.ActivityResultLauncher

import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.jalvevan.feature.chat.presentation.selector.JalveVanVideoPlayerEngine

import com.luck.picture.lib.basic.PictureSelector

import com.luck.picture.lib.config.SelectMimeType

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
        if (activity != null) {
            // Unlike the image picker, this sets no compression engine or edit listener, and it
            // leaves the selection count unset.
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(pictureSelectorImageEngine)
                .setVideoPlayerEngine(pictureSelectorVideoEngine)
                .setPermissionDeniedListener(picturePermissionDeniedListener)
                .forResult(VideoPickResultListener(viewModel, context))
        } else {
            // Without an activity, fall back to the system content picker
            videoPickerLauncher.launch("video/*")
        }
    }
}
