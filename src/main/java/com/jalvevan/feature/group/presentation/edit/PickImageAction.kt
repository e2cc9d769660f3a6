package com.jalvevan.feature.group.presentation.edit

import android.app.Activity

import androidx.compose.runtime.State

import c.h_2

import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.jalvevan.feature.chat.presentation.selector.toUri

import mb.i_2

import nb.g_2

import rb.a_2

import tb.z_2

/**
 * 选择图片动作类
 */
class PickImageAction(
    private val activity: Activity?,
    private val engine: JalveVanCoilEngine,
    private val viewModel: GroupEditViewModel,
    private val imagePickerLauncher: h_2,
    private val uiState: State<GroupEditUiState>,
) : () -> Unit {

    override fun invoke() {
        // Picking is refused while the name cannot be edited, and also while an upload is running,
        // so a second pick cannot start mid-upload.
        if (!uiState.value.canEditName) return
        if (uiState.value.isUploading) return
        
        if (activity != null) {
            val listener = object : z_2 {
                override fun onResult(result: ArrayList<a_2>) {
                    val media = result.firstOrNull()
                    // Only the first result is used; an empty list or a null Uri leaves the view
                    // model untouched.
                    media?.toUri()?.let { imageUri ->
                        viewModel.pickImage(imageUri)
                    }
                }

                override fun onCancel() {
                    // 用户取消选择
                }
            }
            
            i_2.c.a(activity)
                .b(g_2.a.d())
                .d(engine)
                .e(1)
                .a(listener)
        } else {
            imagePickerLauncher.a("image/*")
        }
    }
}
