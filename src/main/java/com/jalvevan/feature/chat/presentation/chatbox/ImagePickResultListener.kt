package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context

import com.jalvevan.feature.chat.presentation.selector.toUri

import java.util.ArrayList

import rb.a_2

import tb.z_2

class ImagePickResultListener(
    private val viewModel: ChatBoxViewModel,
    private val context: Context
) : z_2 {
    override fun onCancel() {
    }

    override fun onResult(result: ArrayList<a_2?>) {
        // Null entries and items whose toUri() is null are dropped; if none remain, no upload
        // starts.
        val list = result.filterNotNull().mapNotNull { it.toUri() }
        if (list.isNotEmpty()) {
            viewModel.uploadAndSendImagesInOrder(context, list)
        }
    }

}
