/*
 * Keeps one authenticated OkHttp WebSocket to the server and publishes its lifecycle as a
 * StateFlow. connect() opens the socket, and onOpen sends a login command on it. Only the server's
 * reply carrying the login cmd sets Connected and starts the 20-second application heartbeat.
 * Every incoming text goes to a raw SharedFlow and to MessageDispatcher. When the current socket
 * closes or fails, connect() runs again after 2 seconds unless disconnect() set the manual flag;
 * connect() and checkAndReconnect() clear that flag.
 */
package com.jalvevan.core.network.websocket

import android.util.Base64
import android.util.Log
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.network.NetworkClientConfig
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

@Singleton
class WebSocketManager @Inject constructor(
    private val tokenManager: TokenManager,
    private val moshi: Moshi,
    private val globalStateManager: GlobalStateManager,
    private val messageDispatcher: MessageDispatcher
) {
    /**
     * SupervisorJob keeps a failing heartbeat, reconnect or emit coroutine from cancelling the
     * others, and nothing in this class cancels the scope itself.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    
    /**
     * Goes to Connecting in connect(), to Connected only on the login reply, to Disconnected on
     * close or disconnect(), and to Error on failure.
     */
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()
    
    /**
     * 原始消息流（用于需要原始 JSON 的场景）
     */
    private val _rawMessageFlow = MutableSharedFlow<String>()
    private val rawMessageFlow: SharedFlow<String> = _rawMessageFlow.asSharedFlow()
    
    /**
     * Replaced on each connect() and nulled by disconnect(); listener callbacks compare their own
     * socket against this field to drop events from superseded sockets.
     */
    private var webSocket: WebSocket? = null
    private var heartbeatJob: Job? = null
    private var reconnectJob: Job? = null
    /**
     * Incremented on every connect() call and reset in onOpen, so it counts attempts since the
     * last successful open; it is read only in log messages.
     */
    private var reconnectAttempts = 0
    /**
     * Once set, scheduleReconnect and the reconnect branches of onClosed and onFailure do nothing
     * until connect() or checkAndReconnect() clears it.
     */
    private var isManualDisconnect = false
    /**
     * Makes the next login reply log as a reconnection; cleared there or by disconnect().
     */
    private var isReconnecting = false
    
    /**
     * OkHttp WebSocket 专用配置：
     * 1. pingInterval(20s) —— OkHttp 自动发送控制帧 ping，检测端到端连接存活
     * 2. readTimeout(0)   —— 禁用读超时，避免 WebSocket 连接因空闲被 OkHttp 主动断开
     */
    private val okHttpClient: OkHttpClient = NetworkClientConfig.applyTo(OkHttpClient.Builder())
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .pingInterval(20, TimeUnit.SECONDS)  // OkHttp层面的控制帧ping，检测端到端存活
        .build()

    // 本次会话固定的设备 ID，登录指令中使用
    private val sessionDevId = Random.nextInt(1000000)

    /**
     * Holding the lock while the state is checked and then set to Connecting means a second
     * concurrent caller sees Connecting and returns.
     */
    @Synchronized
    fun connect() {
        val currentState = _connectionState.value
        Log.w("WebSocketManager", "[连接] connect() 被调用, 当前状态=$currentState, isManualDisconnect=$isManualDisconnect")
        
        // Disconnected and Error both fall through and start a new attempt.
        if (currentState == ConnectionState.Connected || currentState == ConnectionState.Connecting) {
            Log.w("WebSocketManager", "[连接] 跳过连接: 已经是 $currentState 状态")
            return
        }

        val token = tokenManager.getAccessToken()
        // Returns with the state unchanged and schedules nothing, so no retry happens until
        // connect() is called again.
        if (token.isNullOrEmpty()) {
            Log.e("WebSocketManager", "[连接] 无 accessToken，无法连接")
            return
        }

        logTokenDiagnostics(token)
        Log.w("WebSocketManager", "[连接] WS_URL=$WS_URL")

        isManualDisconnect = false
        _connectionState.value = ConnectionState.Connecting
        
        reconnectAttempts++
        Log.w("WebSocketManager", "[连接] 开始连接 WebSocket (第 $reconnectAttempts 次尝试)...")
        
        val request = Request.Builder()
            .url(WS_URL)
            .build()

        // newWebSocket returns at once and connects in the background, so the listener callbacks
        // run later on OkHttp threads.
        webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.w("WebSocketManager", "[连接] ✓ WebSocket 连接成功! (第 $reconnectAttempts 次尝试), httpCode=${response.code}, message=${response.message}")
                reconnectAttempts = 0
                sendLoginCommand(webSocket)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.w("WebSocketManager", "[WebSocket] 📨 收到消息: length=${text.length}, preview=${text.take(200)}")
                handleMessage(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.w("WebSocketManager", "[连接] WebSocket 正在关闭: code=$code, reason=$reason")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.w("WebSocketManager", "[连接] WebSocket 关闭: code=$code, reason=$reason")
                // The lock is the one connect() holds, and the comparison drops a close from a
                // socket that a later connect() or disconnect() already replaced; without it a
                // stale close could reset the state or start a second reconnect.
                if (synchronized(this@WebSocketManager) { webSocket !== this@WebSocketManager.webSocket }) return
                _connectionState.value = ConnectionState.Disconnected
                stopHeartbeat()
                // 3099 is the code disconnect() closes with, so a close with that code, even from
                // the server, is treated as final.
                if (code != 3099 && !isManualDisconnect) {
                    Log.w("WebSocketManager", "[连接] 非正常关闭，准备重连...")
                    scheduleReconnect()
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (synchronized(this@WebSocketManager) { webSocket !== this@WebSocketManager.webSocket }) return
                val responseCode = response?.code ?: -1
                val responseMessage = response?.message ?: "null"
                Log.e(
                    "WebSocketManager",
                    "[连接] ✗ WebSocket 连接失败 (第 $reconnectAttempts 次): ${t.message}, responseCode=$responseCode, responseMsg=$responseMessage",
                    t
                )
                // Error keeps the failure text, and connect() accepts Error as a state to
                // reconnect from.
                _connectionState.value = ConnectionState.Error(t.message ?: "Unknown error")
                stopHeartbeat()
                if (!isManualDisconnect) {
                    Log.w("WebSocketManager", "[连接] 准备 2 秒后重连...")
                    scheduleReconnect()
                }
            }
        })
    }

    fun disconnect() {
        isManualDisconnect = true
        isReconnecting = false
        stopHeartbeat()
        reconnectJob?.cancel()
        // Nulling the field right after close() makes the later onClosed for this socket fail the
        // identity check and return.
        webSocket?.close(3099, "User logout")
        webSocket = null
        _connectionState.value = ConnectionState.Disconnected
        // Leaves the app uninitialized, so after the next Connected checkAndReconnect() will
        // trigger login success.
        globalStateManager.setAppInitialized(false)
        Log.i("WebSocketManager", "WebSocket disconnected")
    }

    /**
     * Returns false when there is no socket; true only means OkHttp accepted the text into its
     * outgoing queue.
     */
    fun sendRaw(json: String): Boolean {
        val ws = webSocket
        return if (ws == null) {
            false
        } else {
            val success = ws.send(json)
            Log.v("WebSocketManager", "Sent: $json, success: $success")
            success
        }
    }

    /** Sent on the socket that opened: the field is set only once newWebSocket returns, which can be after onOpen. */
    private fun sendLoginCommand(socket: WebSocket) {
        val token = tokenManager.getAccessToken() ?: return
        val devId = sessionDevId
        val loginMsg = mapOf(
            "cmd" to MessageDispatcher.CMD_LOGIN,
            "data" to mapOf(
                "accessToken" to token,
                "devId" to devId
            )
        )
        // The Any adapter writes the nested maps as one JSON object with cmd and a data object
        // holding accessToken and devId.
        val payload = moshi.adapter(Any::class.java).toJson(loginMsg)
        Log.w("WebSocketManager", "[登录指令] cmd=0, token=${maskToken(token)}, devId=$devId, payloadSize=${payload.length}")
        socket.send(payload)
    }

    private fun startHeartbeat() {
        // Cancelling first keeps a repeated login reply from leaving two heartbeat loops running.
        stopHeartbeat()
        heartbeatJob = scope.launch {
            // Loops until stopHeartbeat() cancels it; the first beat goes out 20 seconds after the
            // login reply.
            while (true) {
                delay(HEARTBEAT_INTERVAL)
                sendHeartbeat()
            }
        }
    }

    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    private fun sendHeartbeat() {
        val heartbeat = mapOf("cmd" to MessageDispatcher.CMD_HEARTBEAT)
        val json = moshi.adapter(Any::class.java).toJson(heartbeat)
        // A null socket after disconnect() also counts as a failed send and is only logged.
        if (webSocket?.send(json) != true) {
            Log.w("WebSocketManager", "Heartbeat send failed")
        }
    }

    private fun handleMessage(text: String) {
        // 1. 发送原始消息到流（用于需要原始 JSON 的场景）
        scope.launch {
            // A launched coroutine carries the emit because the flow has no buffer, so emit can
            // suspend until subscribers take the value.
            _rawMessageFlow.emit(text)
        }
        
        try {
            // 手动解析 cmd 字段
            val cmdRegex = "\"cmd\"\\s*:\\s*(\\d+)".toRegex()
            val matchResult = cmdRegex.find(text)
            if (matchResult != null) {
                // Digits too large for Int become -1, which matches no branch.
                val extractedCmd = matchResult.groupValues[1].toIntOrNull() ?: -1
                
                when (extractedCmd) {
                    MessageDispatcher.CMD_LOGIN -> {
                        // 登录成功
                        _connectionState.value = ConnectionState.Connected
                        startHeartbeat()
                        if (isReconnecting) {
                            Log.i("WebSocketManager", "WebSocket reconnected successfully")
                            isReconnecting = false
                        } else {
                            Log.i("WebSocketManager", "WebSocket login success")
                        }
                    }
                    MessageDispatcher.CMD_HEARTBEAT -> {
                        // 心跳响应
                        Log.v("WebSocketManager", "Heartbeat response")
                    }
                    // disconnect() sets the manual flag and closes with 3099, so no reconnect
                    // follows; the message is still dispatched below.
                    MessageDispatcher.CMD_FORCE_LOGOUT -> {
                        // 被踢下线
                        disconnect()
                    }
                }
            }
            
            // 2. 分发到 MessageDispatcher
            Log.w("WebSocketManager", "[WebSocket] 分发消息到 MessageDispatcher...")
            // Every message, login and heartbeat replies included, reaches the dispatcher.
            messageDispatcher.dispatch(text)
            Log.w("WebSocketManager", "[WebSocket] ✅ 消息已分发")
        } catch (e: Exception) {
            // Parse and dispatch exceptions are logged and swallowed so they do not propagate out
            // of the OkHttp listener callback.
            Log.e("WebSocketManager", "Handle message error", e)
        }
    }

    private fun logTokenDiagnostics(token: String) {
        // Seconds, matching the JWT exp claim; exp minus now gives the remaining lifetime.
        val now = System.currentTimeMillis() / 1000
        val exp = parseJwtExp(token)
        val remainingSeconds = exp?.minus(now)
        // An unreadable or missing exp leaves remainingSeconds null and reports expired=false.
        val isExpired = remainingSeconds != null && remainingSeconds <= 0
        Log.w(
            "WebSocketManager",
            "[Token] token=${maskToken(token)}, exp=${exp}, now=$now, expiresInSec=${remainingSeconds}, expired=$isExpired"
        )
    }

    private fun maskToken(token: String): String {
        // Tokens of 16 characters or fewer are hidden fully; a 40-character token shows its first
        // 8, "..." and its last 8.
        if (token.length <= 16) return "***"
        return "${token.take(8)}...${token.takeLast(8)}"
    }

    private fun parseJwtExp(token: String): Long? {
        val jwtParts = token.split(".")
        // Only a three-part header.payload.signature token is parsed; anything else yields null.
        if (jwtParts.size != 3) return null
        val payloadBytes = Base64.decode(jwtParts[1], Base64.URL_SAFE or Base64.NO_WRAP)
        val json = String(payloadBytes, Charsets.UTF_8)
        val expRegex = "\"exp\"\\s*:\\s*(\\d+)".toRegex()
        // The payload JSON is searched by regex for "exp" followed by digits instead of being
        // fully parsed.
        val value = expRegex.find(json)?.groupValues?.get(1) ?: return null
        return value.toLongOrNull()
    }

    private fun scheduleReconnect() {
        if (isManualDisconnect) {
            Log.w("WebSocketManager", "[重连] 跳过重连: isManualDisconnect=true")
            return
        }
        
        // Cancelling the previous job keeps at most one pending reconnect.
        reconnectJob?.cancel()
        Log.w("WebSocketManager", "[重连] 计划 ${RECONNECT_DELAY / 1000} 秒后重连...")
        reconnectJob = scope.launch {
            isReconnecting = true
            globalStateManager.setAppInitialized(false)
            Log.w("WebSocketManager", "[重连] 等待 ${RECONNECT_DELAY / 1000} 秒...")
            delay(RECONNECT_DELAY)
            Log.w("WebSocketManager", "[重连] 延迟结束，开始重连...")
            // If another path has already moved the state to Connecting or Connected, connect()
            // returns without opening a socket.
            connect()
        }
    }

    /**
     * 检查并触发重连（前台恢复时调用）
     * 已连接但未初始化（isAppInitialized=false）时，触发 loginSuccess
     */
    fun checkAndReconnect() {
        val currentState = _connectionState.value
        val isInitialized = globalStateManager.isAppInitialized.value
        val jobActive = reconnectJob?.isActive == true
        
        Log.w("WebSocketManager", "[前台恢复] checkAndReconnect: state=$currentState, isInitialized=$isInitialized, reconnectJobActive=$jobActive")
        
        // 1. 检查 WebSocket 是否已连接
        if (currentState is ConnectionState.Connected) {
            // 2. 已连接但未初始化，触发 loginSuccess
            if (!isInitialized) {
                Log.w("WebSocketManager", "[前台恢复] 已连接但未初始化，触发 loginSuccessFlow")
                // Runs on the manager's scope so the caller is not held up.
                scope.launch {
                    messageDispatcher.triggerLoginSuccess()
                }
            } else {
                Log.w("WebSocketManager", "[前台恢复] 已连接且已初始化，无需操作")
            }
        } else if (currentState is ConnectionState.Connecting) {
            Log.w("WebSocketManager", "[前台恢复] 正在连接中，跳过")
        } else if (currentState is ConnectionState.Disconnected || currentState is ConnectionState.Error) {
            // 3. 未连接，立即尝试重连（不等待已取消的退避任务）
            Log.w("WebSocketManager", "[前台恢复] 未连接 (state=$currentState)，立即尝试重连...")
            // Cancels any pending backoff so connect() is not run again 2 seconds later.
            reconnectJob?.cancel()
            // Cleared so this foreground path reconnects even after an earlier disconnect().
            isManualDisconnect = false
            connect()
        }
    }

    companion object {
        /**
         * A getter, so the config is read again on each connect() and a changed URL applies to the
         * next attempt.
         */
        private val WS_URL: String get() = NetworkClientConfig.webSocketUrl
        /**
         * An application-level cmd heartbeat, separate from the 20-second control-frame ping that
         * OkHttp sends.
         */
        private const val HEARTBEAT_INTERVAL = 20_000L  // 20s
        private const val RECONNECT_DELAY = 2_000L
    }
}
