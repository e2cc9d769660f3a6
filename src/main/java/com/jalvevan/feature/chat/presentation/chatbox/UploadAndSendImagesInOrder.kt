/*
 * Sends images one by one: each suspending upload-and-send finishes before the next URI starts, so
 * send order matches list order.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.net.Uri

/** 按顺序逐张上传并发送，保证列表与发送顺序一致 */
internal suspend fun ChatBoxViewModelSendActions.uploadAndSendImagesInOrder(uris: List<Uri>, context: Context) {
    uris.forEach { uri ->
        uploadAndSendImageSuspend(context, uri)
    }
}
