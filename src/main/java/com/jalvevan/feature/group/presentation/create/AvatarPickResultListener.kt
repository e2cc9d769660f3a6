/*
 * Passes a result from the picture selector to GroupCreateViewModel, which uploads it as the group
 * image; if the user cancels, nothing happens.
 */
package com.jalvevan.feature.group.presentation.create

import android.content.Context

import com.jalvevan.feature.chat.presentation.selector.toUri

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class AvatarPickResultListener(
    private val viewModel: GroupCreateViewModel,
    private val context: Context
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        // Only the first picked item is used; an empty result or a null URI skips the upload.
        result.firstOrNull()?.toUri()?.let { uri ->
            viewModel.uploadGroupImage(context, uri)
        }
    }

    override fun onCancel() {
        // Ignore
    }
}
