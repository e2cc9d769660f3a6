/*
 * Implements the multi-select actions of a chat box on top of a shared MutableStateFlow of UI
 * state: toggling and range-selecting messages, deleting the selection locally, and forwarding it
 * either one by one or packed into a single merged message. Each action reads the current state,
 * keeps only selected messages that pass isSelectable, and passes the results to callbacks
 * supplied by the owner. The selection methods write selectedMessageIds and
 * multiSelectRangeAnchorId back through update, while delete and forward end by calling
 * exitMultiSelectMode. Range selection needs an anchor, and toggleMessageSelection sets one on the
 * first toggle.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.widget.Toast
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** 多选删除、转发与区间选取等 */
class ChatBoxMultiSelectActions(
    private val scope: CoroutineScope,
    private val uiState: MutableStateFlow<ChatBoxUiState>,
    private val context: Context,
    private val chatRepository: ChatRepository,
    private val chatIdProvider: () -> String,
    private val currentUserIdProvider: () -> Long,
    private val currentUserNickNameProvider: () -> String,
    private val isSelectable: (Message) -> Boolean,
    private val exitMultiSelectMode: () -> Unit,
    private val showForwardSelector: (List<Message>) -> Unit,
    private val currentChatShowNameProvider: () -> String,
    private val isGroupProvider: () -> Boolean,
) {
    /**
     * Rewrites a nested merged-forward payload so that its "messages" array holds only ids. Object
     * entries become their "id" (optLong gives 0 when the key is absent), numeric entries become
     * longs, and any other entry is dropped. For example, {"messages":[{"id":5},7,"x"]} becomes
     * {"messages":[5,7]}, with other keys kept. Text that is not a JSON object, or that has no
     * "messages" array, is returned unchanged.
     */
    private fun shrinkNestedMergeContent(raw: String): String {
        return try {
            val o = JSONObject(raw)
            val arr = o.optJSONArray("messages") ?: return raw
            val newArr = JSONArray()
            for (i in 0 until arr.length()) {
                val x = arr.get(i)
                when (x) {
                    is JSONObject -> newArr.put(x.optLong("id"))
                    is Number -> newArr.put(x.toLong())
                    else -> { /* skip corrupted */ }
                }
            }
            o.put("messages", newArr)
            o.toString()
        } catch (_: Exception) {
            raw
        }
    }

    /**
     * The selection is read from the state when the coroutine starts, and selected messages that
     * fail isSelectable are not deleted.
     */
    fun deleteSelectedMessages() {
        scope.launch {
            val currentState = uiState.value
            val selectedIds = currentState.selectedMessageIds
            val allMessages = currentState.messages
            val messagesToDelete = allMessages.filter { it.id in selectedIds }.filter(isSelectable)
            for (message in messagesToDelete) {
                chatRepository.deleteLocalMessage(message.id)
            }
            // Runs inside the same coroutine, so multi-select mode is left only after every delete
            // call has returned.
            exitMultiSelectMode()
        }
    }

    fun forwardSelectedMessages() {
        val currentState = uiState.value
        val selectedIds = currentState.selectedMessageIds
        // An empty selection returns while still in multi-select mode. A selection with nothing
        // selectable exits the mode just below.
        if (selectedIds.isEmpty()) return
        val messagesToForward = currentState.messages.filter { it.id in selectedIds }.filter(isSelectable)
        if (messagesToForward.isEmpty()) {
            exitMultiSelectMode()
            return
        }
        // Orders messages by send time, with id breaking ties, so the order forwarded does not
        // depend on the order in which messages were tapped.
        val sorted = messagesToForward.sortedWith(compareBy<Message> { it.sendTime }.thenBy { it.id })
        showForwardSelector(sorted)
        exitMultiSelectMode()
    }

    /**
     * 将当前选中消息打成合并转发（与 [forwardSelectedMessages] 一样在选人前执行，退出多选取消不会改动聊天记录）。
     */
    fun mergeForwardSelectedMessages() {
        val currentState = uiState.value
        val selectedIds = currentState.selectedMessageIds
        if (selectedIds.isEmpty()) return
        val messagesToForward = currentState.messages.filter { it.id in selectedIds }.filter(isSelectable)
        // Unlike forwardSelectedMessages, this stays in multi-select mode when no selected message
        // is selectable.
        if (messagesToForward.isEmpty()) return
        // Only messages with positive ids are packed, and they are ordered by id rather than send
        // time. If none are left, the method exits the mode and shows a toast.
        val ordered =
            messagesToForward
                .filter { it.id > 0L }
                .sortedBy { it.id }
        if (ordered.isEmpty()) {
            exitMultiSelectMode()
            Toast.makeText(context, context.getString(R.string.chat_multi_select_none), Toast.LENGTH_SHORT).show()
            return
        }
        // Group chats format the title with the chat display name only. Private chats also pass
        // the current user's nickname as a second argument.
        val title =
            if (isGroupProvider()) {
                context.getString(R.string.merge_forward_title_group, currentChatShowNameProvider())
            } else {
                context.getString(
                    R.string.merge_forward_title_private,
                    currentChatShowNameProvider(),
                    currentUserNickNameProvider(),
                )
            }
        val chatTypeRaw = if (isGroupProvider()) "GROUP" else "PRIVATE"
        val jsonMessages = JSONArray()
        ordered.forEach { m ->
            jsonMessages.put(
                JSONObject().apply {
                    put("id", m.id)
                    put("type", m.type)
                    put("sendId", m.sendId)
                    // A null or blank sender name falls back to the default-user string followed
                    // by the sender id, such as that string plus "42" for sendId 42.
                    put(
                        "sendNickName",
                        m.senderName?.takeIf { it.isNotBlank() }
                            ?: "${context.getString(R.string.user_default)}${m.sendId}",
                    )
                    put("sendHeadImage", m.senderAvatar ?: "")
                    put("sendTime", m.sendTime)
                    val inner = m.content
                    // 类型 8 为合并转发消息，嵌套内容只保留消息 id
                    val contentForPacked =
                        if (m.type == 8) shrinkNestedMergeContent(inner) else inner
                    put("content", contentForPacked)
                },
            )
        }
        // The packed content is an object with "messages", "title" and "chatType" keys. It is the
        // same shape that shrinkNestedMergeContent trims when a merged message is packed again.
        val contentJson =
            JSONObject().apply {
                put("messages", jsonMessages)
                put("title", title)
                put("chatType", chatTypeRaw)
            }
        // Uses the current time in milliseconds for both id and sendTime, with status SENDING. The
        // message is not stored here and is only passed to the forward selector.
        val msg =
            Message(
                id = System.currentTimeMillis(),
                chatId = chatIdProvider(),
                sendId = currentUserIdProvider(),
                senderName = null,
                senderAvatar = null,
                type = 8,
                content = contentJson.toString(),
                sendTime = System.currentTimeMillis(),
                status = MessageStatus.SENDING,
                selfSend = true,
            )
        showForwardSelector(listOf(msg))
        exitMultiSelectMode()
    }

    /**
     * 选区：在多选模式下，以当前区间锚点到 [targetMessageId] 为范围，将范围内可选消息全部加入选中。
     */
    fun selectToHere(targetMessageId: Long) {
        val currentState = uiState.value
        if (!currentState.isMultiSelectMode) return
        val anchorId = currentState.multiSelectRangeAnchorId ?: return
        if (anchorId == targetMessageId) return
        val anchor = currentState.messages.find { it.id == anchorId } ?: return
        val target = currentState.messages.find { it.id == targetMessageId } ?: return
        if (!isSelectable(anchor) || !isSelectable(target)) return
        // Uses positions in the current messages list, and the range includes both ends. For
        // example, an anchor at index 7 and a target at index 3 give subList(3, 8), which covers
        // indices 3 to 7.
        val i1 = currentState.messages.indexOfFirst { it.id == anchorId }
        val i2 = currentState.messages.indexOfFirst { it.id == targetMessageId }
        if (i1 < 0 || i2 < 0) return
        val lo = minOf(i1, i2)
        val hi = maxOf(i1, i2)
        if (lo > hi) return
        val idsInRange =
            currentState.messages
                .subList(lo, hi + 1)
                .filter(isSelectable)
                .map { it.id }
                .toSet()
        if (idsInRange.isEmpty()) return
        // Adds to the existing selection and leaves the anchor unchanged, so repeated calls all
        // extend from the same anchor.
        uiState.update { state -> state.copy(selectedMessageIds = state.selectedMessageIds + idsInRange) }
    }

    fun toggleMessageSelection(messageId: Long) {
        val currentState = uiState.value
        if (!currentState.isMultiSelectMode) return
        val message = currentState.messages.find { it.id == messageId } ?: return
        if (!isSelectable(message)) return

        val currentIds = currentState.selectedMessageIds
        val isRemoving = messageId in currentIds
        val newIds = if (isRemoving) currentIds - messageId else currentIds + messageId

        // Deselecting the last message exits multi-select mode instead of storing an empty set.
        if (newIds.isEmpty()) {
            exitMultiSelectMode()
            return
        }

        val oldRangeAnchor = currentState.multiSelectRangeAnchorId
        // If there is no anchor yet, the toggled message becomes the anchor. An anchor that is
        // still selected is kept. When the anchor itself was just removed, the first selected,
        // selectable message in list order takes its place. Adding a message while the old anchor
        // is not selected makes the new message the anchor.
        val newRangeAnchor: Long? =
            when {
                oldRangeAnchor == null -> messageId
                newIds.contains(oldRangeAnchor) -> oldRangeAnchor
                isRemoving ->
                    currentState.messages
                        .firstOrNull { it.id in newIds && isSelectable(it) }
                        ?.id
                else -> messageId
            }

        // The fallback to messageId applies only when the removal branch finds no selected,
        // selectable message.
        uiState.update { state ->
            state.copy(
                selectedMessageIds = newIds,
                multiSelectRangeAnchorId = newRangeAnchor ?: messageId,
            )
        }
    }
}
