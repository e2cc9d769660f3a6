/*
 * Receives the image picker's result and sends the first selected item, as a Uri, to the view
 * model's avatar upload with the given context.
 */
package com.jalvevan.feature.profile.presentation.edit

import android.content.Context
import com.jalvevan.feature.chat.presentation.selector.toUri
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 选图回调：取选中的第一项作为头像上传。
 */
class AvatarPickCallback(
    private val viewModel: ProfileEditViewModel,
    private val context: Context,
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        // An empty selection returns without uploading, and items after the first are ignored.
        val uri = result.firstOrNull()?.toUri() ?: return
        viewModel.uploadAvatar(context, uri)
    }

    /**
     * Cancelling the picker does nothing.
     */
    override fun onCancel() {}
}
