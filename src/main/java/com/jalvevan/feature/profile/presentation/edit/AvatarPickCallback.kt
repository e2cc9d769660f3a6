package com.jalvevan.feature.profile.presentation.edit

import android.content.Context
import com.jalvevan.feature.chat.presentation.selector.toUri
import rb.a_2
import tb.z_2

/**
 * 选图回调：取选中的第一项作为头像上传。
 */
class AvatarPickCallback(
    private val viewModel: ProfileEditViewModel,
    private val context: Context,
) : z_2 {
    override fun onResult(result: ArrayList<a_2>) {
        // Only the first item is uploaded. An empty result or a null uri uploads nothing.
        val uri = result.firstOrNull()?.toUri() ?: return
        viewModel.uploadAvatar(context, uri)
    }

    /**
     * On cancel the avatar stays unchanged.
     */
    override fun onCancel() {}
}
