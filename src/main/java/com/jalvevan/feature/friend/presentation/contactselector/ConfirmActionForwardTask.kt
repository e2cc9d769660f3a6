/*
 * Forwards every selected message to every selected recipient. Group recipients get a locally
 * built message sent through the chat repository. Other recipients go through the private-forward
 * API, and each successful private send is also recorded locally. A failed message is counted and
 * logged without stopping the loop. Once all sends finish, one toast on the main thread reports
 * the outcome.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import android.util.Log
import android.widget.Toast

import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.network.model.friend.ForwardMessageRequest
import com.jalvevan.core.ui.R

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConfirmActionForwardTask(
    private val userIds: List<Long>,
    private val messageList: List<Message>,
    private val viewModel: ContactSelectorViewModel,
) {
    /**
     * Recipients form the outer loop and messages the inner one, so each recipient gets the
     * messages in list order; 2 recipients and 3 messages make 6 attempts.
     */
    suspend operator fun invoke() {
        var successCount = 0
        var failCount = 0

        try {
            for (recipientId in userIds) {
                for (msg in messageList) {
                    try {
                        // Being listed in contactSelectorGroupIds is the only thing that selects
                        // the group path; any other id is treated as a private recipient.
                        if (recipientId in viewModel.contactSelectorGroupIds) {
                            // The local id and the send time both come from the current time in
                            // milliseconds.
                            val localId = System.currentTimeMillis()
                            val chatId = ChatEntity.createChatId(ChatEntity.TYPE_GROUP, recipientId)
                            // If no user id is stored, the sender id becomes 0.
                            val senderId = viewModel.tokenManager.getUserId() ?: 0L
                            val msgToSend = Message(
                                id = localId,
                                chatId = chatId,
                                sendId = senderId,
                                groupId = recipientId,
                                type = msg.type,
                                content = msg.content,
                                sendTime = System.currentTimeMillis(),
                                status = MessageStatus.SENDING,
                                selfSend = true,
                            )
                            val sendResult = viewModel.chatRepository.sendMessage(msgToSend)
                            if (sendResult.isSuccess) {
                                successCount++
                            } else {
                                failCount++
                                Log.e("ContactSelector", "[转发] 群聊失败: groupId=$recipientId")
                            }
                        } else {
                            val request = ForwardMessageRequest(
                                recvId = recipientId,
                                type = msg.type,
                                content = msg.content,
                            )
                            // On success, the returned data is passed to parseAndInsertSentMessage
                            // along with the original type and content, so the sent message is
                            // stored locally.
                            val response = viewModel.friendApi.forwardPrivateMessage(request)
                            if (response.isSuccess) {
                                successCount++
                                viewModel.parseAndInsertSentMessage(
                                    response.data,
                                    recipientId,
                                    msg.type,
                                    msg.content,
                                )
                            } else {
                                failCount++
                                Log.e("ContactSelector", "[转发] 失败: ${response.message}")
                            }
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failCount++
                        Log.e("ContactSelector", "[转发] 转发异常: recipientId=$recipientId", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ContactSelector", "[转发] 后台批量异常", e)
        }

        // The toast is built on the main dispatcher because this method may be running on a
        // background thread.
        withContext(Dispatchers.Main) {
            val message =
                if (failCount == 0) {
                    viewModel.context.getString(R.string.success_send)
                } else {
                    viewModel.context.getString(R.string.error_send_failed)
                }
            Toast.makeText(viewModel.context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
