/*
 * Routes incoming WebSocket messages from the dispatcher's private, group and system flows to a
 * single registered callback, choosing the callback method by the message's numeric type.
 * startListening launches one collector per flow, and each collector hands messages to its
 * handler. Each handler reads the volatile callback; while none is registered, messages go into a
 * per-category buffer, and registerCallback replays that buffer. Friend and group membership
 * changes, and bans, also notify the global state manager. registerCallback and startListening may
 * be called in either order, because anything that arrives before registration is held and flushed
 * later.
 */
package com.jalvevan.core.common.state

import android.util.Log
import com.jalvevan.core.common.constants.MessageType
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 消息处理协调器
 * 统一处理 WebSocket 消息分发和回调管理
 */
class MessageHandlerCoordinator(
    private val messageDispatcher: MessageDispatcher,
    private val globalStateManager: GlobalStateManager
) {
    companion object {
        private const val TAG = "MessageHandlerCoordinator"
    }

    /**
     * SupervisorJob keeps one failing collector from cancelling its siblings, and
     * Dispatchers.Default runs all handling and callbacks off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // 当前注册的回调
    @Volatile
    private var callback: MessageHandlerCallback? = null

    /**
     * Used to decide whether a message was sent by this user and to pick the other party in
     * private chats; it is reset to 0 on unregister.
     */
    @Volatile
    private var currentUserId: Long = 0L

    // 是否已启动消息监听
    @Volatile
    private var isListening = false

    // 回调未注册时缓存的消息
    private val pendingPrivateMessages: MutableList<WsMessageData> = Collections.synchronizedList(ArrayList<WsMessageData>())

    private val pendingGroupMessages: MutableList<WsMessageData> = Collections.synchronizedList(ArrayList<WsMessageData>())

    private val pendingSystemMessages: MutableList<WsMessageData> = Collections.synchronizedList(ArrayList<WsMessageData>())

    /**
     * Takes the first "id": number pair anywhere in the content, so {"id": 42,"status":1} gives
     * 42; no match, or a number too large for a Long, gives 0.
     */
    private fun parseRequestId(content: String): Long {
        return try {
            val regex = "\"id\"\\s*:\\s*(\\d+)".toRegex()
            regex.find(content)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Only the exact strings "true" and "1" count as true, so "TRUE" or " 1" become false.
     */
    private fun parseBoolean(content: String): Boolean {
        return content == "true" || content == "1"
    }

    /**
     * The user id is written before the callback, so a handler that sees the new callback also
     * reads the matching user id.
     */
    fun registerCallback(callback: MessageHandlerCallback, currentUserId: Long) {
        this.currentUserId = currentUserId
        this.callback = callback
        Log.w(TAG, "[callback] registerCallback: userId=$currentUserId, callback=${callback::class.simpleName}")

        // 自动刷新缓存队列中的消息
        val pendingPrivate: List<WsMessageData>
        // The callback is already set at this point, so a handler that takes the lock after the
        // drain sees it and handles the message directly. A handler that buffered before the drain
        // is in this snapshot, so no message is left behind.
        synchronized(pendingPrivateMessages) {
            pendingPrivate = pendingPrivateMessages.toList()
            pendingPrivateMessages.clear()
        }
        val pendingGroup: List<WsMessageData>
        synchronized(pendingGroupMessages) {
            pendingGroup = pendingGroupMessages.toList()
            pendingGroupMessages.clear()
        }
        val pendingSystem: List<WsMessageData>
        synchronized(pendingSystemMessages) {
            pendingSystem = pendingSystemMessages.toList()
            pendingSystemMessages.clear()
        }
        if (pendingPrivate.isNotEmpty() || pendingGroup.isNotEmpty() || pendingSystem.isNotEmpty()) {
            Log.w(TAG, "[callback] flushing ${pendingPrivate.size} private + ${pendingGroup.size} group + ${pendingSystem.size} system buffered messages")
            // Replay runs in a coroutine so registration returns at once. Order is kept within
            // each category, with private replayed before group and system, but live messages from
            // the collectors may interleave with the replay.
            scope.launch {
                for (msg in pendingPrivate) {
                    try {
                        handlePrivateMessage(msg)
                    } catch (e: Exception) {
                        Log.e(TAG, "[private] failed to handle pending message id=${msg.id}", e)
                    }
                }
                for (msg in pendingGroup) {
                    try {
                        handleGroupMessage(msg)
                    } catch (e: Exception) {
                        Log.e(TAG, "[group] failed to handle pending message id=${msg.id}", e)
                    }
                }
                for (msg in pendingSystem) {
                    try {
                        handleSystemMessage(msg)
                    } catch (e: Exception) {
                        Log.e(TAG, "[system] failed to handle pending message id=${msg.id}", e)
                    }
                }
            }
        }
    }

    /**
     * 启动消息监听，开始处理 WebSocket 消息
     */
    fun startListening() {
        // Repeated calls return here, so each flow never gets a second collector.
        if (isListening) {
            Log.w(TAG, "[listen] already listening, skip")
            return
        }
        isListening = true
        Log.w(TAG, "[listen] startListening")
        
        // Each flow has its own coroutine, so a slow private handler does not hold up group or
        // system messages. The per-message try/catch keeps the collector running after a callback
        // throws.
        scope.launch {
            messageDispatcher.privateMessageFlow.collect { msg ->
                try {
                    handlePrivateMessage(msg)
                } catch (e: Exception) {
                    Log.e(TAG, "[private] handle message error, id=${msg.id}", e)
                }
            }
        }
        
        scope.launch {
            messageDispatcher.groupMessageFlow.collect { msg ->
                try {
                    handleGroupMessage(msg)
                } catch (e: Exception) {
                    Log.e(TAG, "[group] handle message error, id=${msg.id}", e)
                }
            }
        }
        
        scope.launch {
            messageDispatcher.systemMessageFlow.collect { msg ->
                try {
                    handleSystemMessage(msg)
                } catch (e: Exception) {
                    Log.e(TAG, "[system] handle message error, id=${msg.id}", e)
                }
            }
        }
    }
    
    private suspend fun handlePrivateMessage(msg: WsMessageData) {
        // A fast unlocked read is followed by a recheck under the buffer lock; the return inside
        // run exits handlePrivateMessage itself, because synchronized and run are inline.
        val cb = callback ?: synchronized(pendingPrivateMessages) {
            callback ?: run {
                Log.w(TAG, "[private] buffer message because callback=null, type=${msg.type}, sendId=${msg.sendId}")
                pendingPrivateMessages.add(msg)
                return
            }
        }
        val isSentByMe = msg.sendId == currentUserId
        // The friend is the other party: with currentUserId 5, a message from 5 to 9 and one from
        // 9 to 5 both give friendId 9.
        var friendId = if (isSentByMe) msg.recvId else msg.sendId
        // For types 11 and 12 without a usable friend, this picks whichever of sendId or recvId is
        // neither 0 nor self. With currentUserId 5, sendId 5 and recvId 0, both are rejected, and
        // the message is dropped below.
        if ((msg.type == 11 || msg.type == 12) && (friendId == null || friendId == 0L)) {
            friendId = msg.sendId.takeIf { it != 0L && it != currentUserId }
                ?: msg.recvId.takeIf { it != 0L && it != currentUserId }
        }
        if (friendId == null || friendId == 0L) {
            Log.w(
                TAG,
                "[private] drop message because friendId invalid, type=${msg.type}, sendId=${msg.sendId}, recvId=${msg.recvId}"
            )
            return
        }

        // Any type that MessageType classifies as private RTC is handled here and never reaches
        // the numeric cases below.
        if (MessageType.isRtcPrivateMessage(msg.type)) {
            Log.w("MessageHandler", "[MessageHandler] ========================================")
            Log.w("MessageHandler", "[MessageHandler] ✅ 检测到 RTC 私聊消息: type=${msg.type}, sendId=${msg.sendId}, friendId=$friendId")
            // Type 107 only adds a log line with the first 100 characters of its content before
            // the normal RTC forwarding.
            if (msg.type == 107) {
                Log.w("MessageHandler", "[MessageHandler] ⚠️⚠️⚠️ 这是 RTC_OFFER 消息！content=${msg.content?.take(100)}")
            }
            cb.onPrivateRtcMessage(msg, friendId)
            Log.w("MessageHandler", "[MessageHandler] ✅ RTC 消息已转发到 callback")
            return
        }

        when {
            msg.type == 11 -> {
                cb.onPrivateReadedReceived(friendId)
            }
            msg.type == 12 -> {
                cb.onPrivateReceiptReceived(friendId, null)
            }
            msg.type == 10 -> {
                cb.onPrivateRecallReceived(msg, friendId)
            }
            msg.type == 70 -> {
                cb.onFriendRequestReceived(msg.content)
                globalStateManager.notifyRefreshFriends()
            }
            // All three types report a handled request with the id parsed from content (0 if none
            // is found), but only type 71 passes true and triggers a friend refresh.
            msg.type == 71 || msg.type == 72 || msg.type == 73 -> {
                val requestId = parseRequestId(msg.content)
                cb.onFriendRequestHandled(requestId, msg.type == 71)
                if (msg.type == 71) {
                    globalStateManager.notifyRefreshFriends()
                }
            }
            msg.type == 80 -> {
                cb.onFriendAdded(msg.content)
                globalStateManager.notifyRefreshFriends()
            }
            msg.type == 81 -> {
                // 详细诊断日志：打印当前用户ID、好友ID、消息中的sendId和recvId
                Log.w(TAG, "[private] FRIEND_DEL: currentUserId=$currentUserId, friendId=$friendId, sendId=${msg.sendId}, recvId=${msg.recvId}")
                // The friend id comes from the sender/receiver derivation above, not from the
                // content.
                cb.onFriendDeleted(friendId)
                globalStateManager.notifyRefreshFriends()
            }
            msg.type == 82 -> {
                cb.onFriendOnlineStatusChanged(msg.content)
            }
            // 好友配置变更消息处理
            msg.type == 83 -> {
                // FRIEND_DND_CHANGED
                val isEnable = parseBoolean(msg.content)
                // The enable flag comes from the content through parseBoolean; 83 and 84 differ
                // only in which callback receives it.
                cb.onFriendDndChanged(friendId, isEnable)
            }
            msg.type == 84 -> {
                // FRIEND_TOP_CHANGED
                val isEnable = parseBoolean(msg.content)
                cb.onFriendTopChanged(friendId, isEnable)
            }
            else -> {
                cb.onPrivateMessageReceived(msg, isSentByMe, friendId)
            }
        }
    }
    
    private suspend fun handleGroupMessage(msg: WsMessageData) {
        // Same locked recheck as the private handler; buffering happens before the group id check,
        // so a buffered message without a group id is dropped only when it is replayed.
        val cb = callback ?: synchronized(pendingGroupMessages) {
            callback ?: run {
                Log.w(TAG, "[group] buffer message because callback=null, type=${msg.type}, groupId=${msg.groupId}")
                pendingGroupMessages.add(msg)
                return
            }
        }
        val isSentByMe = msg.sendId == currentUserId
        val groupId = msg.groupId
        if (groupId == null || groupId == 0L) {
            Log.e(TAG, "[group] drop message: groupId is null/0, type=${msg.type}, sendId=${msg.sendId}, id=${msg.id}")
            return
        }
        
        // Group RTC types take precedence over every numeric case below.
        if (MessageType.isRtcGroupMessage(msg.type)) {
            cb.onGroupRtcMessage(msg, groupId)
            return
        }
        
        when {
            msg.type == 11 -> {
                cb.onGroupReadedReceived(groupId)
            }
            msg.type == 12 -> {
                // The message id, readedCount and receiptOk values are passed to the callback as
                // received.
                cb.onGroupReceiptReceived(groupId, msg.id, msg.readedCount, msg.receiptOk)
            }
            msg.type == 10 -> {
                cb.onGroupRecallReceived(msg, groupId)
            }
            msg.type == 90 -> {
                cb.onGroupCreated(msg.content)
                globalStateManager.notifyRefreshGroups()
            }
            msg.type == 91 -> {
                cb.onGroupDeleted(groupId)
                globalStateManager.notifyRefreshGroups()
            }
            msg.type == 92 -> {
                // Empty content is passed as null rather than as an empty string.
                val topMsgId = msg.content.ifEmpty { null }
                cb.onGroupTopMessageChanged(groupId, topMsgId)
            }
            // 群配置变更消息处理
            msg.type == 93 -> {
                // MESSAGE_DND_CHANGED
                val isEnable = parseBoolean(msg.content)
                cb.onGroupDndChanged(groupId, isEnable)
            }
            msg.type == 94 -> {
                // MESSAGE_TOP_CHANGED
                val isEnable = parseBoolean(msg.content)
                cb.onGroupTopChanged(groupId, isEnable)
            }
            msg.type == 95 -> {
                // GROUP_ALL_MUTED_CHANGED
                val isEnable = parseBoolean(msg.content)
                cb.onGroupAllMutedChanged(groupId, isEnable)
            }
            msg.type == 96 -> {
                // GROUP_MEMBER_MUTED_CHANGED
                val isEnable = parseBoolean(msg.content)
                cb.onGroupMemberMutedChanged(groupId, isEnable)
            }
            else -> {
                cb.onGroupMessageReceived(msg, isSentByMe, groupId)
            }
        }
    }
    
    private suspend fun handleSystemMessage(msg: WsMessageData) {
        // System messages carry no sender or group check; once a callback exists, every message
        // reaches one of the branches below.
        val cb = callback ?: synchronized(pendingSystemMessages) {
            callback ?: run {
                Log.w(TAG, "[system] buffer message because callback=null, type=${msg.type}")
                pendingSystemMessages.add(msg)
                return
            }
        }
        when {
            msg.type == 11 -> {
                cb.onSystemReadedReceived()
            }
            msg.type == 50 -> {
                // The raw content goes both to the callback and to the global state manager.
                cb.onUserBanned(msg.content)
                globalStateManager.notifyUserBanned(msg.content)
            }
            msg.type == 54 -> {
                cb.onUserUnregistered()
            }
            else -> {
                cb.onSystemMessageReceived(msg)
            }
        }
    }
    
    /**
     * 取消注册回调
     */
    fun unregisterCallback() {
        // The buffers are kept, so messages that arrive after this point are buffered again until
        // the next registerCallback flushes them.
        callback = null
        currentUserId = 0L
        Log.w(TAG, "[callback] unregisterCallback, pending preserved: ${pendingPrivateMessages.size + pendingGroupMessages.size + pendingSystemMessages.size} messages")
    }
}
