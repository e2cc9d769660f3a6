package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context

import com.jalvevan.feature.chat.presentation.selector.toUri

import java.util.ArrayList

import rb.a_2

import tb.z_2

class VideoPickResultListener(
    private val viewModel: ChatBoxViewModel,
    private val context: Context
) : z_2 {
    override fun onCancel() {
    }

    override fun onResult(result: ArrayList<a_2?>) {
        // Each video uploads separately in result order; null entries and items without a URI are
        // skipped.
        result.filterNotNull().forEach { media ->
            media.toUri()?.let { uri ->
                viewModel.uploadAndSendVideo(context, uri)
            }
        }
    }

}
