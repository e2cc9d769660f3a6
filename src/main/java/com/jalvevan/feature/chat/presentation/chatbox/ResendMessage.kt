/*
 * Resends a chat message by removing its local row and starting a fresh send. Text (type 0) goes
 * straight back out as a copy with a new local id, the current send time and SENDING status.
 * Image, file and video (types 1, 2, 4) are uploaded again from their local file, but only when
 * the message is FAILED and its path resolves to a URI. Each rejected case puts an error string
 * into uiState and returns without deleting anything.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.feature.R
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.chatbox.utils.resolveLocalMediaUri
import kotlinx.coroutines.flow.update

/**
 * 重发消息。
 * - type==0：文本消息，更新状态为发送中重新发送
 * - type==1/2/4：图片/文件/视频，仅 status==FAILED 且有本地路径可重发
 * - 其他类型：提示仅文本可重发
 */
suspend fun ChatBoxViewModelSendActions.resendMessage(message: Message) {
    if (message.type == 0) {
        val oldTmpId = message.tmpId
        val newLocalId = generateId()
        // With a tmpId the old row is deleted by chat id and tmpId, and the copy takes the new id
        // as its tmpId; for example, new id 42 gives tmpId "42".
        if (!oldTmpId.isNullOrEmpty()) {
            chatRepository.deleteMessageByTmpId(chatIdProvider(), oldTmpId)
            sendMessageRequest(
                message.copy(
                    id = newLocalId,
                    tmpId = newLocalId.toString(),
                    sendTime = System.currentTimeMillis(),
                    status = MessageStatus.SENDING,
                ),
            )
        } else {
            // Without a tmpId the old row is deleted by id, and the copy keeps the original tmpId.
            chatRepository.deleteLocalMessage(message.id)
            sendMessageRequest(
                message.copy(
                    id = newLocalId,
                    sendTime = System.currentTimeMillis(),
                    status = MessageStatus.SENDING,
                ),
            )
        }
        // Returning here keeps text messages out of the media checks below.
        return
    }
    if (message.type != 1 && message.type != 2 && message.type != 4) {
        uiState.update {
            it.copy(error = context.getString(R.string.resend_only_text_message))
        }
        return
    }
    if (message.status != MessageStatus.FAILED) {
        uiState.update {
            it.copy(error = context.getString(R.string.resend_media_only_failed))
        }
        return
    }
    // A blank path counts as missing, the same as null.
    val localPath = message.localPath?.takeUnless { it.isBlank() }
    if (localPath == null) {
        uiState.update {
            it.copy(error = context.getString(R.string.resend_media_no_local_file))
        }
        return
    }
    val uri = resolveLocalMediaUri(localPath)
    if (uri == null) {
        uiState.update {
            it.copy(error = context.getString(R.string.resend_media_no_local_file))
        }
        return
    }
    // The old row is deleted only after every check has passed, so a rejected resend leaves the
    // failed message in place.
    val oldTmpId = message.tmpId
    if (!oldTmpId.isNullOrEmpty()) {
        chatRepository.deleteMessageByTmpId(chatIdProvider(), oldTmpId)
    } else {
        chatRepository.deleteLocalMessage(message.id)
    }
    // No else branch is needed because the type guard above admits only 1, 2 and 4; the upload
    // calls receive just the context and URI.
    when (message.type) {
        1 -> uploadAndSendImage(context, uri)
        2 -> uploadAndSendFile(context, uri)
        4 -> uploadAndSendVideo(context, uri)
    }
}
