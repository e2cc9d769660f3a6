/*
 * Decodes WebSocket JSON text with Moshi and routes each message by its numeric cmd to login,
 * heartbeat, force-logout or one of four message kinds: private, group, system and live chat. Each
 * dispatch call launches a coroutine on a dispatcher with parallelism one, so handlers never run
 * at the same moment. Each message kind is parsed into WsMessageData. It then goes to its own
 * unbounded channel, exposed as a flow, or into a mutex-guarded per-kind buffer while
 * GlobalStateManager reports the app as not initialized or still loading offline messages.
 * flushBufferedMessages must be called once that state turns ready, or buffered messages wait
 * until the next flush; clearBuffers discards them instead.
 */
package com.jalvevan.core.common.state

import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * WebSocket 消息分发器
 * 核心原则：1. 单线程处理，保证顺序；2. 按应用状态分发，未就绪时先缓冲
 * 
 * 命令类型：
 * 0=登录, 1=心跳, 2=强制下线, 3=私聊, 4=群聊, 5=系统消息, 6=直播聊天
 */
@Singleton
class MessageDispatcher @Inject constructor(
    private val moshi: Moshi,
    private val globalStateManager: GlobalStateManager
) {
    companion object {
        private const val TAG = "MessageDispatcher"
        
        // WebSocket 命令类型
        const val CMD_LOGIN = 0
        /**
         * The cmd values matched by dispatch; any other value is only logged as unknown and
         * dropped.
         */
        const val CMD_HEARTBEAT = 1
        const val CMD_FORCE_LOGOUT = 2
        const val CMD_PRIVATE_MESSAGE = 3
        const val CMD_GROUP_MESSAGE = 4
        const val CMD_SYSTEM_MESSAGE = 5
        const val CMD_LIVE_CHAT = 6
    }

    // 并行度为 1 的调度器：消息按顺序逐条处理
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * At most one coroutine runs on this view at a time. A handler that suspends, for example
     * while waiting for bufferMutex, frees the slot, so the next launched dispatch can start
     * before it finishes.
     */
    private val singleThreadDispatcher = Dispatchers.Default.limitedParallelism(1)

    // 消息缓冲队列（用于离线数据处理期间）
    private val privateMessageBuffer = mutableListOf<WsMessageData>()
    private val groupMessageBuffer = mutableListOf<WsMessageData>()
    private val systemMessageBuffer = mutableListOf<WsMessageData>()
    private val liveChatMessageBuffer = mutableListOf<WsMessageData>()
    /**
     * Guards all four buffer lists, which are plain non-thread-safe lists. The handlers,
     * flushBufferedMessages and clearBuffers all touch them only inside withLock.
     */
    private val bufferMutex = Mutex()

    // 消息流（供业务层订阅）- 单向数据流
    private val _privateMessageChannel = Channel<WsMessageData>(Channel.UNLIMITED)
    /**
     * With UNLIMITED capacity, trySend never fails for lack of room while the channel is open.
     * receiveAsFlow hands each element to just one collector, so two subscribers split the
     * messages between them rather than both getting every one; items sent before anyone collects
     * stay queued.
     */
    val privateMessageFlow = _privateMessageChannel.receiveAsFlow()

    private val _groupMessageChannel = Channel<WsMessageData>(Channel.UNLIMITED)
    val groupMessageFlow = _groupMessageChannel.receiveAsFlow()

    private val _systemMessageChannel = Channel<WsMessageData>(Channel.UNLIMITED)
    val systemMessageFlow = _systemMessageChannel.receiveAsFlow()

    private val _liveChatMessageChannel = Channel<WsMessageData>(Channel.UNLIMITED)
    val liveChatMessageFlow = _liveChatMessageChannel.receiveAsFlow()

    // 登录成功事件流（收到登录成功消息或手动触发时发出）
    private val _loginSuccessFlow = MutableSharedFlow<Unit>(replay = 1)
    /**
     * replay = 1 lets a subscriber that arrives after the event still receive the most recent
     * login signal.
     */
    val loginSuccessFlow = _loginSuccessFlow.asSharedFlow()

    // Moshi 适配器（延迟初始化）
    private val wsMessageAdapter by lazy { moshi.adapter(WsRawMessage::class.java) }
    /**
     * Used when a message's data field arrives as a JSON string rather than an already decoded
     * object.
     */
    private val mapAdapter by lazy { moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    ) }

    /**
     * 安全解析各种值类型
     */
    private fun parseInt(value: Any?): Int? {
        // Moshi decodes JSON numbers in untyped maps as Double, hence the Number branch; 12.5
        // truncates to 12, while the string "12.5" gives null because toIntOrNull accepts only
        // whole numbers.
        return when (value) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }
    }

    private fun parseLong(value: Any?): Long? {
        return when (value) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull()
            else -> null
        }
    }

    /**
     * Any nonzero number is true, e.g. 2 -> true; strings are case-insensitive, so "TRUE" -> true,
     * while "yes" -> null.
     */
    private fun parseBoolean(value: Any?): Boolean? {
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> when (value.lowercase()) {
                "true", "1" -> true
                "false", "0" -> false
                else -> null
            }
            else -> null
        }
    }

    /**
     * A list element that is not a Number throws, and the catch turns the whole result into null;
     * a string like "1, 2,x" yields [1, 2] because unparseable parts are skipped.
     */
    private fun parseAtUserIds(value: Any?): List<Long>? {
        return try {
            when (value) {
                is List<*> -> value.map { (it as Number).toLong() }
                is String -> value.split(",").mapNotNull { it.trim().toLongOrNull() }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 解析消息数据
     */
    private fun parseMessageData(data: Any?): WsMessageData? {
        if (data == null) return null
        
        try {
            // data is either a nested object Moshi already decoded into a map or a JSON string;
            // the unchecked cast does not verify key or value types.
            val map: Map<String, Any?>? = when (data) {
                is Map<*, *> -> @Suppress("UNCHECKED_CAST") (data as? Map<String, Any?>)
                is String -> mapAdapter.fromJson(data)
                else -> null
            }
            
            // Reached when data is neither a map nor a string, or when the string decodes to JSON
            // null.
            if (map == null) return null

            // Missing fields fall back to defaults: id, sendId, type and status become 0, content
            // becomes empty, the booleans become false, and sendTime becomes the local clock time
            // at parse.
            return WsMessageData(
                id = parseLong(map["id"]) ?: 0L,
                sendId = parseLong(map["sendId"]) ?: 0L,
                recvId = parseLong(map["recvId"]),
                groupId = parseLong(map["groupId"]),
                type = parseInt(map["type"]) ?: 0,
                content = map["content"] as? String ?: "",
                sendTime = parseLong(map["sendTime"]) ?: System.currentTimeMillis(),
                status = parseInt(map["status"]) ?: 0,
                sendNickName = map["sendNickName"] as? String,
                sendHeadImage = map["sendHeadImage"] as? String,
                atUserIds = parseAtUserIds(map["atUserIds"]),
                quoteMessageId = parseLong(map["quoteMessageId"]),
                quoteMessage = parseQuoteMessage(map["quoteMessage"]),
                receipt = parseBoolean(map["receipt"]) ?: false,
                readedCount = parseInt(map["readedCount"]) ?: 0,
                receiptOk = parseBoolean(map["receiptOk"]) ?: false,
                seqNo = parseLong(map["seqNo"]),
                title = map["title"] as? String,
                coverUrl = map["coverUrl"] as? String,
                intro = map["intro"] as? String
            )
        } catch (e: Exception) {
            // Any parse failure yields null, and the calling handler then drops the message
            // without emitting or buffering it.
            Log.e(TAG, "Parse message data error", e)
            return null
        }
    }

    /**
     * 解析引用消息
     */
    private fun parseQuoteMessage(data: Any?): WsQuoteMessage? {
        if (data == null) return null

        try {
            // Unlike parseMessageData, a quote given as a JSON string is not decoded and yields
            // null; numeric fields here accept only Number values, so a numeric string becomes 0.
            val map = data as? Map<String, Any> ?: return null

            return WsQuoteMessage(
                id = (map["id"] as? Number)?.toLong() ?: 0L,
                sendId = (map["sendId"] as? Number)?.toLong() ?: 0L,
                type = (map["type"] as? Number)?.toInt() ?: 0,
                content = map["content"] as? String ?: "",
                status = (map["status"] as? Number)?.toInt() ?: 0,
                sendNickName = map["sendNickName"] as? String,
                sendHeadImage = map["sendHeadImage"] as? String
            )
        } catch (e: Exception) {
            Log.e(TAG, "Parse quote message error", e)
            return null
        }
    }

    /**
     * 分发传入的 WebSocket 消息
     * 单线程处理，保证消息顺序
     */
    fun dispatch(jsonText: String) {
        // Returns at once; the work is queued on the single-parallelism dispatcher, and any
        // exception is logged at the end and swallowed, so the caller never sees a failure.
        scope.launch(singleThreadDispatcher) {
            try {
                val wsMessage = wsMessageAdapter.fromJson(jsonText)
                // fromJson returns null for a JSON null literal; malformed text throws instead and
                // is caught below.
                if (wsMessage == null) {
                    Log.e(TAG, "Failed to parse message: $jsonText")
                    return@launch
                }

                // 🔍 调试日志：记录所有收到的 WebSocket 消息的 cmd 类型
                android.util.Log.w(TAG, "[MessageDispatcher] 收到 WebSocket 消息: cmd=${wsMessage.cmd}")
                
                when (wsMessage.cmd) {
                    CMD_LOGIN -> handleLoginSuccess()

                    CMD_HEARTBEAT -> handleHeartbeat()

                    CMD_FORCE_LOGOUT -> handleForceLogout()

                    CMD_PRIVATE_MESSAGE -> {
                        // 🔍 特别记录私聊消息（type 在 100..199 的是 RTC 相关）
                        val msgData = wsMessage.data as? Map<String, Any?>
                        // These values are read only for logging and only when data is already a
                        // map; for string data they log as null and the message is still handled
                        // normally.
                        val msgType = (msgData?.get("type") as? Number)?.toInt()
                        val sendId = (msgData?.get("sendId") as? Number)?.toLong()
                        val content = msgData?.get("content") as? String
                        
                        android.util.Log.w(TAG, "[MessageDispatcher] ========================================")
                        android.util.Log.w(TAG, "[MessageDispatcher] 处理私聊消息: type=$msgType, sendId=$sendId")
                        
                        // Private-message types from 100 through 199 are only logged with extra
                        // detail here, e.g. 107 also logs the first 100 characters of content;
                        // routing is unchanged.
                        if (msgType != null && msgType >= 100 && msgType < 200) {
                            android.util.Log.w(TAG, "[MessageDispatcher] ⚠️⚠️⚠️ 这是 RTC 私聊消息！type=$msgType")
                            if (msgType == 107) {
                                android.util.Log.w(TAG, "[MessageDispatcher] ⚠️⚠️⚠️ 这是 RTC_OFFER (107) 消息！content=${content?.take(100)}")
                            }
                        }
                        
                        handlePrivateMessage(wsMessage.data)
                        
                        android.util.Log.w(TAG, "[MessageDispatcher] ✅ 私聊消息已处理")
                    }

                    CMD_GROUP_MESSAGE -> {
                        // 🔍 特别记录群聊消息（type 在 200..299 的是 RTC 相关）
                        val msgData = wsMessage.data as? Map<String, Any?>
                        val msgType = (msgData?.get("type") as? Number)?.toInt()
                        val sendId = (msgData?.get("sendId") as? Number)?.toLong()
                        
                        android.util.Log.w(TAG, "[MessageDispatcher] 处理群聊消息: type=$msgType, sendId=$sendId")
                        
                        // Group-message types from 200 through 299 get the extra log line;
                        // handling is identical for every type.
                        if (msgType != null && msgType >= 200 && msgType < 300) {
                            android.util.Log.w(TAG, "[MessageDispatcher] ⚠️ 这是 RTC 群聊消息！type=$msgType")
                        }
                        
                        handleGroupMessage(wsMessage.data)
                    }

                    CMD_SYSTEM_MESSAGE -> handleSystemMessage(wsMessage.data)

                    CMD_LIVE_CHAT -> handleLiveChatMessage(wsMessage.data)

                    else -> Log.w(TAG, "Unknown cmd: ${wsMessage.cmd}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Dispatch error: ${e.message}", e)
            }
        }
    }

    /**
     * 处理登录成功消息
     * 收到登录成功后，发出登录成功事件
     */
    private suspend fun handleLoginSuccess() {
        Log.i(TAG, "Login success received from WebSocket")
        // Both server logins and manual triggers emit the same Unit, so subscribers cannot tell
        // them apart.
        _loginSuccessFlow.emit(Unit)
    }

    /**
     * 手动触发登录成功事件流
     * 用于重新初始化
     */
    suspend fun triggerLoginSuccess() {
        Log.i(TAG, "Manually triggering login success flow (for re-initialization)")
        // Suspends like any shared-flow emit and must be called from a coroutine.
        _loginSuccessFlow.emit(Unit)
    }

    /**
     * 处理心跳消息
     */
    private fun handleHeartbeat() {
        // 心跳消息仅记录日志
        Log.v(TAG, "Heartbeat received")
    }

    /**
     * 处理强制下线
     */
    private fun handleForceLogout() {
        Log.w(TAG, "Force logout")
        // The only reaction to a force-logout command is this notification; the buffers and
        // channels are left as they are.
        globalStateManager.notifyForceLogout()
    }

    /**
     * 处理私聊消息
     * 根据应用状态：正在初始化则缓冲，已初始化则立即发送到流
     */
    private suspend fun handlePrivateMessage(data: Any?) {
        // Data that cannot be parsed ends handling here silently, beyond the parse error log.
        val messageData = parseMessageData(data) ?: return

        // 检查应用状态
        val isInitialized = globalStateManager.isAppInitialized.value
        val isLoadingOffline = globalStateManager.isLoadingOfflineMessages.value

        // Both flags are read, and read again under the buffer lock. A message goes straight to the stream only when
        // the app is initialized and offline loading has ended. Otherwise it waits in a buffer
        // until flushBufferedMessages.
        if (isInitialized && !isLoadingOffline) {
            // 已初始化且未在加载离线消息：立即发送到流
            emitPrivateMessage(messageData)
        } else {
            // 未初始化或正在加载离线消息：缓冲消息
            bufferMutex.withLock {
                // The re-check under the lock covers a flush that runs between the first read and
                // taking the lock: the message is then sent directly instead of landing in a
                // buffer that has already been drained.
                if (globalStateManager.isAppInitialized.value && !globalStateManager.isLoadingOfflineMessages.value) emitPrivateMessage(messageData)
                else privateMessageBuffer.add(messageData)
            }
        }
    }

    private fun emitPrivateMessage(messageData: WsMessageData) {
        // With unlimited capacity this fails only once the channel is closed.
        _privateMessageChannel.trySend(messageData)
        Log.i(TAG, "Private message received: type=${messageData.type}, id=${messageData.id}")
    }

    /**
     * 处理群聊消息
     * 根据应用状态：正在初始化则缓冲，已初始化则立即发送到流
     */
    private suspend fun handleGroupMessage(data: Any?) {
        val messageData = parseMessageData(data) ?: return

        // 检查应用状态
        val isInitialized = globalStateManager.isAppInitialized.value
        val isLoadingOffline = globalStateManager.isLoadingOfflineMessages.value

        // Same ready-or-buffer rule as private messages, using the group buffer and channel.
        if (isInitialized && !isLoadingOffline) {
            // 已初始化且未在加载离线消息：立即发送到流
            emitGroupMessage(messageData)
        } else {
            // 未初始化或正在加载离线消息：缓冲消息
            bufferMutex.withLock {
                // Re-checked under the lock for the same reason as in handlePrivateMessage.
                if (globalStateManager.isAppInitialized.value && !globalStateManager.isLoadingOfflineMessages.value) emitGroupMessage(messageData)
                else groupMessageBuffer.add(messageData)
            }
        }
    }

    private fun emitGroupMessage(messageData: WsMessageData) {
        _groupMessageChannel.trySend(messageData)
        Log.i(TAG, "Group message received: type=${messageData.type}, id=${messageData.id}")
    }

    /**
     * 处理系统消息
     */
    private suspend fun handleSystemMessage(data: Any?) {
        val messageData = parseMessageData(data) ?: return

        val isInitialized = globalStateManager.isAppInitialized.value
        val isLoadingOffline = globalStateManager.isLoadingOfflineMessages.value

        // System messages follow the same two-flag check and locked re-check as private and group
        // messages.
        if (isInitialized && !isLoadingOffline) {
            emitSystemMessage(messageData)
        } else {
            bufferMutex.withLock {
                if (globalStateManager.isAppInitialized.value && !globalStateManager.isLoadingOfflineMessages.value) emitSystemMessage(messageData)
                else systemMessageBuffer.add(messageData)
            }
        }
    }

    private fun emitSystemMessage(messageData: WsMessageData) {
        _systemMessageChannel.trySend(messageData)
        Log.i(TAG, "System message received: type=${messageData.type}, id=${messageData.id}")
    }

    /**
     * 处理直播聊天消息
     * 已初始化则立即发送到流，否则缓冲
     */
    private suspend fun handleLiveChatMessage(data: Any?) {
        val messageData = parseMessageData(data) ?: return

        val isInitialized = globalStateManager.isAppInitialized.value
        val isLoadingOffline = globalStateManager.isLoadingOfflineMessages.value

        if (isInitialized && !isLoadingOffline) {
            // Live chat sends straight to the channel without a separate emit helper; only this
            // direct path logs sendId.
            _liveChatMessageChannel.trySend(messageData)
            Log.i(TAG, "Live chat message received: type=${messageData.type}, id=${messageData.id}, sendId=${messageData.sendId}")
        } else {
            bufferMutex.withLock {
                // The buffered path and a later flush send live chat silently, without the log
                // line used above.
                if (globalStateManager.isAppInitialized.value && !globalStateManager.isLoadingOfflineMessages.value) _liveChatMessageChannel.trySend(messageData)
                else liveChatMessageBuffer.add(messageData)
            }
        }
    }

    /**
     * 将缓冲的消息按类型发送到对应的流，然后清空缓冲
     */
    suspend fun flushBufferedMessages() {
        // Releases kinds in a fixed order: all private, then group, then system, then live chat,
        // each in arrival order. Holding the lock makes concurrent handlers wait at their
        // re-check. Call this only after the state flags read as ready, or newly arriving messages
        // are buffered again and wait for another flush.
        bufferMutex.withLock {
            // 1. 私聊消息
            privateMessageBuffer.forEach { emitPrivateMessage(it) }
            // Cleared inside the same lock as the sends, so no message can be added between
            // emitting and clearing.
            privateMessageBuffer.clear()

            // 2. 群聊消息
            groupMessageBuffer.forEach { emitGroupMessage(it) }
            groupMessageBuffer.clear()

            // 3. 系统消息
            systemMessageBuffer.forEach { emitSystemMessage(it) }
            systemMessageBuffer.clear()

            // 4. 直播聊天消息：直接发送到通道
            liveChatMessageBuffer.forEach { _liveChatMessageChannel.trySend(it) }
            // After this every buffer is empty, and new messages are buffered only if the state
            // flags turn not-ready again.
            liveChatMessageBuffer.clear()
        }
    }

    /**
     * 清空所有缓冲
     */
    fun clearBuffers() {
        // Runs asynchronously on the default scope, not the single-parallelism dispatcher, so the
        // buffers may still hold messages when this returns, and a flushBufferedMessages called
        // right after can take the lock first and emit them.
        scope.launch {
            bufferMutex.withLock {
                privateMessageBuffer.clear()
                groupMessageBuffer.clear()
                systemMessageBuffer.clear()
                liveChatMessageBuffer.clear()
            }
        }
    }
}
