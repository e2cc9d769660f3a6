/*
 * Receives the images chosen in the picture selector, turns them into URIs and hands them to the
 * view model as one batch.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context

import com.jalvevan.feature.chat.presentation.selector.toUri

import java.util.ArrayList

import com.luck.picture.lib.entity.LocalMedia

import com.luck.picture.lib.interfaces.OnResultCallbackListener

class ImagePickResultListener(
    private val viewModel: ChatBoxViewModel,
    private val context: Context
) : OnResultCallbackListener<LocalMedia> {
    /**
     * Cancelling the picker does nothing.
     */
    override fun onCancel() {
    }

    override fun onResult(result: ArrayList<LocalMedia?>) {
        // Null entries and media without a URI are dropped, so if none remain nothing is sent.
        val list = result.filterNotNull().mapNotNull { it.toUri() }
        if (list.isNotEmpty()) {
            viewModel.uploadAndSendImagesInOrder(context, list)
        }
    }

}
