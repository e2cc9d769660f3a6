/*
 * Forwards one merged message to each recipient in turn. For each one it builds a new type-8
 * message, picking a group chat if the id is in the view model's group id set and a private chat
 * otherwise, and sends it through the view model's chat repository. A failed result or a
 * non-cancellation exception is logged and skipped, so the loop goes on. After the loop, the
 * success count and the total are reported on the main dispatcher.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import android.util.Log
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 合并转发：逐个向指定收件人发送合并后的单条消息。
 *
 * 为每个收件人创建独立的消息，并通过 ChatRepository.sendMessage() 发送，
 * 所有消息发送完成后在主线程显示结果。
 */
internal suspend fun sendMergedMessages(
  recipientIds: List<Long>,
  viewModel: ContactSelectorViewModel,
  mergeMessage: Message,
  mergeInnerCount: Int
) {
  // Counts only sends whose result reports success, and is compared with totalRecipients in the
  // final report.
  var forwardedCount = 0
  val totalRecipients = recipientIds.size

  for (recipientId in recipientIds) {
    try {
      // 确定聊天类型和群组 ID
      val isGroup = recipientId in viewModel.contactSelectorGroupIds
      val targetChatId = ChatEntity.createChatId(if (isGroup) "GROUP" else "PRIVATE", recipientId)
      val now = System.currentTimeMillis()
      // Falls back to 0 when no user id is available.
      val myUserId = viewModel.tokenManager.getUserId() ?: 0L

      // 为每个目标创建独立的 Message 对象
      val forwardedMessage = Message(
        id = now,
        chatId = targetChatId,
        sendId = myUserId,
        recvId = if (isGroup) null else recipientId,
        groupId = if (isGroup) recipientId else null,
        // 合并转发消息类型
        type = 8,
        content = mergeMessage.content,
        sendTime = System.currentTimeMillis(),
        status = MessageStatus.SENDING,
        selfSend = true
      )

      val result = viewModel.chatRepository.sendMessage(forwardedMessage)
      if (result.isSuccess) {
        forwardedCount++
      } else {
        Log.e("ContactSelector", "[合并转发] 失败: recipientId=$recipientId")
      }
    } catch (e: CancellationException) {
      // Rethrown so that coroutine cancellation stops the loop instead of being logged as a send
      // failure.
      throw e
    } catch (e: Exception) {
      Log.e("ContactSelector", "[合并转发] 发送异常: recipientId=$recipientId", e)
    }
  }

  // Switches to Main for the report, so if 2 of 3 sends succeed it gets forwardedCount 2 and
  // totalRecipients 3.
  withContext(Dispatchers.Main) {
    reportMergeResult(forwardedCount, totalRecipients, viewModel, mergeInnerCount)
  }
}
