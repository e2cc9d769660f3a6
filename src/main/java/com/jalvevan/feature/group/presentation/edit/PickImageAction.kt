/*
 * Opens an image picker for the group avatar and passes the chosen image's Uri to the view model's
 * pickImage. With an Activity it uses PictureSelector's gallery, limited to one image and the
 * given engine. Without one it falls back to the result launcher with an image MIME filter. Calls
 * are ignored when name editing is not allowed or an upload is already running.
 */
package com.jalvevan.feature.group.presentation.edit

import android.app.Activity

import androidx.compose.runtime.State

import androidx.activity.result.ActivityResultLauncher

import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.jalvevan.feature.chat.presentation.selector.toUri

import com.luck.picture.lib.basic.PictureSelector

import com.luck.picture.lib.config.SelectMimeType

import com.luck.picture.lib.entity.LocalMedia

import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 选择图片动作类
 */
class PickImageAction(
    private val activity: Activity?,
    private val engine: JalveVanCoilEngine,
    private val viewModel: GroupEditViewModel,
    private val imagePickerLauncher: ActivityResultLauncher<String>,
    private val uiState: State<GroupEditUiState>,
) : () -> Unit {

    override fun invoke() {
        // The avatar follows the same permission flag as the name.
        if (!uiState.value.canEditName) return
        // This stops a second pick from starting while an upload is still in progress.
        if (uiState.value.isUploading) return
        
        if (activity != null) {
            val listener = object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first selection is used, and an empty result does nothing.
                    val media = result.firstOrNull()
                    // If there is no media or no Uri, pickImage is skipped.
                    media?.toUri()?.let { imageUri ->
                        viewModel.pickImage(imageUri)
                    }
                }

                override fun onCancel() {
                    // 用户取消选择
                }
            }
            
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(engine)
                .setMaxSelectNum(1)
                .forResult(listener)
        } else {
            imagePickerLauncher.launch("image/*")
        }
    }
}
