package com.jalvevan.feature.chat.presentation.chatbox

import android.app.Activity
import android.content.Context

import androidx.activity.result.ActivityResultLauncher

import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.jalvevan.feature.chat.presentation.selector.JalveVanCompressFileEngine
import com.jalvevan.feature.chat.presentation.selector.JalveVanVideoPlayerEngine

import com.luck.picture.lib.basic.PictureSelector

import com.luck.picture.lib.config.SelectMimeType

internal class OpenPictureSelectorAction(
    private val activity: Activity?,
    private val pictureSelectorImageEngine: JalveVanCoilEngine,
    private val pictureSelectorCompressEngine: JalveVanCompressFileEngine,
    private val pictureSelectorVideoEngine: JalveVanVideoPlayerEngine,
    private val picturePermissionDeniedListener: PicturePermissionDeniedListener,
    private val pictureEditMediaListener: PictureEditMediaListener,
    private val imagePickerLauncher: ActivityResultLauncher<String>,
    private val viewModel: ChatBoxViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // With an activity, the in-app selector is built with the image, compression, video and
        // edit engines and the permission-denied listener. Its results go to
        // ImagePickResultListener. In the fallback branch, results reach only
        // imagePickerLauncher's own registered callback.
        if (activity != null) {
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(pictureSelectorImageEngine)
                .setCompressEngine(pictureSelectorCompressEngine)
                .setVideoPlayerEngine(pictureSelectorVideoEngine)
                .setPermissionDeniedListener(picturePermissionDeniedListener)
                .setEditMediaInterceptListener(pictureEditMediaListener)
                .setMaxSelectNum(9)
                .forResult(ImagePickResultListener(viewModel, context))
        } else {
            // Without an activity, fall back to the system content picker
            imagePickerLauncher.launch("image/*")
        }
    }
}
