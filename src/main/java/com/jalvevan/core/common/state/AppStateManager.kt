/*
 * Coordinates one app session from startup to logout and handles notification sounds and
 * vibration. initialize() primes the token cache and starts the message coordinator. Each emission
 * of the dispatcher's loginSuccessFlow then runs a phased load: the refresh hook, offline
 * messages, the initialized flag, friends and groups together, then stickers and config together,
 * and finally refresh notifications and keep-alive. The actual work comes from callbacks that
 * other components register through the register methods; any callback not yet registered is
 * skipped. The class also tracks foreground and background state, keeps offline syncs from
 * overlapping, and clears session state on logout.
 */
package com.jalvevan.core.common.state

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.util.Log

import com.jalvevan.core.common.manager.TokenManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 应用状态管理器
 *
 * 统一管理应用的初始化、生命周期、震动、后台状态等
 */
@Singleton
class AppStateManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val globalStateManager: GlobalStateManager,
    private val messageDispatcher: MessageDispatcher,
    private val messageHandlerCoordinator: MessageHandlerCoordinator,
    private val tokenManager: TokenManager
) {
    /**
     * MIN_AUDIO_TIP_INTERVAL is the minimum gap in milliseconds between two accepted playAudioTip
     * calls; FOREGROUND_CHECK_DELAY is the wait before onForeground checks the connection.
     */
    companion object {
        private const val TAG = "AppStateManager"
        private const val MIN_AUDIO_TIP_INTERVAL = 1000L
        private const val FOREGROUND_CHECK_DELAY = 100L
    }

    /**
     * The SupervisorJob lets one failed launched job end without cancelling the others, such as a
     * parallel offline sync or a logout wipe.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Read-only view of the flag that only onBackground and onForeground change.
     */
    val isInBackground: Boolean
        get() = _isInBackground

    /**
     * Volatile so that a change made by setAudioTipEnabled on any thread is seen by playAudioTip.
     */
    @Volatile
    private var isAudioTipEnabled: Boolean = true

    private var _isInBackground = false

    /**
     * Created lazily on the first tip played in normal ringer mode and reused afterwards; logout
     * and release free it, and the next tip builds a new one.
     */
    private var audioTipPlayer: MediaPlayer? = null
    /**
     * Time of the last tip that passed the throttle, set before playback is attempted.
     */
    private var lastPlayAudioTime: Long = 0

    // 回调：初始化成功/失败
    private var onInitSuccess: (() -> Unit)? = null
    /**
     * Both are replaced on every initialize call. onInitSuccess runs at the end of every
     * successful onWebSocketConnected run, so it can fire again on each later login emission.
     */
    private var onInitFailed: ((Exception) -> Unit)? = null

    // 回调：电池优化
    private var batteryOptimizationCheckCallback: (() -> Boolean)? = null
    /**
     * If no check callback is registered, isIgnoringBatteryOptimizations reports true.
     */
    private var batteryOptimizationRequestCallback: (() -> Unit)? = null

    // 回调：保活服务
    private var keepAliveStartCallback: (() -> Unit)? = null
    private var keepAliveStopCallback: (() -> Unit)? = null

    // 回调：加载离线消息、表情包、配置、同步好友/群聊
    private var loadOfflineMessagesCallback: (suspend () -> Unit)? = null
    internal var loadStickersCallback: (suspend () -> Unit)? = null
    internal var loadConfigCallback: (suspend () -> Unit)? = null
    internal var syncFriendsCallback: (suspend () -> Unit)? = null
    internal var syncGroupsCallback: (suspend () -> Unit)? = null

    // 回调：重新加载后刷新回调
    private var refreshCallbackAfterLoad: (() -> Unit)? = null

    // 回调：检查并重连
    private var checkAndReconnectCallback: (() -> Unit)? = null

    // 回调：清除数据库
    private var clearDataCallback: (suspend () -> Unit)? = null

    /**
     * Lets startListeningLoginSuccessFlow start at most one collector in the normal case.
     */
    @Volatile
    private var isListeningLoginSuccess = false

    /**
     * Set inside the synchronized block of requestOfflineSync and cleared in that job's finally
     * block; it marks that a requested sync is in flight.
     */
    @Volatile
    internal var offlineSyncJobRunning = false

    /**
     * Listening starts at construction, before initialize or any registration. An early emission
     * therefore runs the phases with whatever callbacks exist at that moment.
     */
    init {
        startListeningLoginSuccessFlow()
    }

    // ==================== 初始化相关 ====================

    internal fun onWebSocketConnected() {
        // Fire-and-forget: each call starts its own run, so two quick emissions can produce
        // overlapping runs.
        scope.launch {
            val startTime = System.currentTimeMillis()
            fun elapsed(): Long = System.currentTimeMillis() - startTime
            try {
                Log.w(TAG, "╔════════════════════════════════════════════════════════════")
                Log.w(TAG, "║ [初始化] 开始初始化流程...")
                Log.w(TAG, "╚════════════════════════════════════════════════════════════")

                Log.w(TAG, "[初始化] [${elapsed()}ms] 调用 refreshCallbackAfterLoad...")
                refreshCallbackAfterLoad?.invoke()
                Log.w(TAG, "[初始化] [${elapsed()}ms] refreshCallbackAfterLoad 完成")

                Log.w(TAG, "────────────────────────────────────────────────────────────")
                Log.w(TAG, "[初始化] [${elapsed()}ms] ▶ Phase 1: 开始加载离线消息...")
                Log.w(TAG, "[初始化] [${elapsed()}ms]   loadOfflineMessagesCallback=${if (loadOfflineMessagesCallback != null) "已注册" else "NULL ❌"}")
                // pullOfflineMessages rethrows, so a loader failure skips all later phases and
                // goes straight to the catch block below.
                pullOfflineMessages()
                Log.w(TAG, "[初始化] [${elapsed()}ms] ✓ Phase 1 完成: 离线消息加载完毕")

                // The app is marked initialized right after the offline messages, without waiting
                // for the friend, group, sticker and config phases.
                if (!globalStateManager.isAppInitialized.value) {
                    globalStateManager.setAppInitialized(true)
                }

                // Flushes a second time now that the initialized flag is set; pullOfflineMessages
                // already flushed in its finally block.
                messageDispatcher.flushBufferedMessages()

                Log.w(TAG, "────────────────────────────────────────────────────────────")
                Log.w(TAG, "[初始化] [${elapsed()}ms] ▶ Phase 2: 开始同步好友和群聊...")
                Log.w(TAG, "[初始化] [${elapsed()}ms]   syncFriendsCallback=${if (syncFriendsCallback != null) "已注册" else "NULL ❌"}")
                Log.w(TAG, "[初始化] [${elapsed()}ms]   syncGroupsCallback=${if (syncGroupsCallback != null) "已注册" else "NULL ❌"}")
                // coroutineScope waits for both children, so the phase after it starts only when
                // friends and groups have both finished. If one child throws, its sibling is
                // cancelled and the exception reaches the catch block.
                coroutineScope {
                    launch {
                        syncFriendsCallback?.invoke()
                        Log.w(TAG, "[同步] [${elapsed()}ms] 好友信息同步完成")
                    }

                    launch {
                        syncGroupsCallback?.invoke()
                        Log.w(TAG, "[同步] [${elapsed()}ms] 群聊信息同步完成")
                    }
                }
                Log.w(TAG, "[初始化] [${elapsed()}ms] ✓ Phase 2 完成: 好友和群聊同步完毕")

                // The same join for stickers and config: notifications and keep-alive below wait
                // for both.
                coroutineScope {
                    launch {
                        loadStickersCallback?.invoke()
                        Log.w(TAG, "[表情包] [${elapsed()}ms] 表情包加载完成")
                    }
                    launch {
                        loadConfigCallback?.invoke()
                        Log.w(TAG, "[配置] [${elapsed()}ms] 配置加载完成")
                    }
                }
                Log.w(TAG, "[初始化] [${elapsed()}ms] ✓ Phase 3 完成: 配置和表情包加载完毕")

                Log.w(TAG, "────────────────────────────────────────────────────────────")
                Log.w(TAG, "[初始化] [${elapsed()}ms] 后续阶段完成（isAppInitialized 已在 Phase1 后设置）")
                globalStateManager.notifyRefreshChats(true)
                globalStateManager.notifyRefreshFriends()
                globalStateManager.notifyRefreshGroups()

                Log.w(TAG, "╔════════════════════════════════════════════════════════════")
                Log.w(TAG, "║ [初始化] ✓ 初始化完成! 总耗时: ${elapsed()}ms")
                Log.w(TAG, "╚════════════════════════════════════════════════════════════")

                Log.w(TAG, "[初始化] 启动保活服务...")
                // Keep-alive starts only on a fully successful run.
                keepAliveStartCallback?.invoke()

                onInitSuccess?.invoke()
            } catch (e: Exception) {
                // Even on failure the app is marked initialized and the loading flag is cleared,
                // so state does not stay in loading. Keep-alive and onInitSuccess are skipped.
                // CancellationException is also an Exception, so a cancelled run lands here too.
                globalStateManager.setAppInitialized(true)
                globalStateManager.setLoadingOfflineMessages(false)
                onInitFailed?.invoke(e)
            }
        }
    }

    /**
     * Holds the loading flag true for the whole pull and runs the loader on the IO dispatcher. A
     * missing loader is only logged and counts as done. The finally block always clears the flag,
     * flushes buffered messages and requests a chat refresh, even when the loader throws; the
     * exception is then rethrown to the caller.
     */
    internal suspend fun pullOfflineMessages() {
        val startTime = System.currentTimeMillis()
        fun elapsed(): Long = System.currentTimeMillis() - startTime
        Log.w(TAG, "[离线消息] [${elapsed()}ms] >>> 开始拉取离线消息, userId=${tokenManager.getUserId()}")
        globalStateManager.setLoadingOfflineMessages(true)
        try {
            // The var is read again with ?.invoke because it can be reassigned between the check
            // and the call.
            if (loadOfflineMessagesCallback == null) {
                Log.e(TAG, "[离线消息] [${elapsed()}ms] ✗ loadOfflineMessagesCallback is NULL!")
                Log.e(TAG, "[离线消息] 这通常表示 ChatRepositoryImpl 未正确初始化")
            } else {
                Log.w(TAG, "[离线消息] [${elapsed()}ms] 调用 loadOfflineMessagesCallback...")
                withContext(Dispatchers.IO) {
                    loadOfflineMessagesCallback?.invoke()
                }
                Log.w(TAG, "[离线消息] [${elapsed()}ms] loadOfflineMessagesCallback 返回")
            }

            Log.w(TAG, "[离线消息] [${elapsed()}ms] <<< 离线消息加载完成")
        } catch (e: Exception) {
            Log.e(TAG, "[离线消息] [${elapsed()}ms] ✗ 加载失败: ${e.message}", e)
            throw e
        } finally {
            globalStateManager.setLoadingOfflineMessages(false)

            Log.w(TAG, "[离线消息] [${elapsed()}ms] 刷新缓冲区消息...")
            messageDispatcher.flushBufferedMessages()

            Log.w(TAG, "[离线消息] [${elapsed()}ms] 通知刷新会话列表")
            globalStateManager.notifyRefreshChats()
        }
    }

    /**
     * collect never returns. Each emission only launches a new run through onWebSocketConnected,
     * so the collector is free for the next emission straight away.
     */
    private fun startListeningLoginSuccessFlow() {
        if (isListeningLoginSuccess) return
        isListeningLoginSuccess = true
        scope.launch {
            Log.d(TAG, "[初始化] 开始监听 loginSuccessFlow...")
            messageDispatcher.loginSuccessFlow.collect {
                Log.d(TAG, "[初始化] >>> 收到 loginSuccessFlow！开始执行 onWebSocketConnected()")
                onWebSocketConnected()
            }
        }
    }

    /**
     * Does not load any data itself: it stores the result callbacks, then asynchronously warms the
     * token cache before starting the coordinator. Loading begins only when loginSuccessFlow
     * emits. A failure here is reported through onInitFailed.
     */
    fun initialize(
        onSuccess: () -> Unit = {},
        onFailed: (Exception) -> Unit = {}
    ) {
        onInitSuccess = onSuccess
        onInitFailed = onFailed
        scope.launch {
            try {
                Log.d(TAG, "[初始化] >>> 开始初始化...")
                Log.d(TAG, "[初始化] >>> 初始化 TokenManager 缓存...")
                tokenManager.initCache()
                Log.d(TAG, "[初始化] >>> TokenManager 缓存已初始化, userId=${tokenManager.getUserId()}")

                Log.d(TAG, "[初始化] >>> 启动消息处理协调器...")
                messageHandlerCoordinator.startListening()

                Log.d(TAG, "[初始化] >>> 初始化设置完成，等待 WebSocket 连接...")
            } catch (e: Exception) {
                Log.e(TAG, "[初始化] 初始化失败", e)
                onInitFailed?.invoke(e)
            }
        }
    }

    // ==================== 电池优化 ====================

    fun isIgnoringBatteryOptimizations(): Boolean {
        return batteryOptimizationCheckCallback?.invoke() ?: true
    }

    fun requestIgnoreBatteryOptimizations() {
        batteryOptimizationRequestCallback?.invoke()
    }

    // ==================== 生命周期 ====================

    fun logout(clearLocalData: Boolean = false) {
        // Memory state is cleared synchronously. The optional database wipe is launched, so logout
        // returns before the wipe finishes, and a wipe error is only logged. Keep-alive stops and
        // the tip player is freed whichever choice is made.
        Log.d(TAG, "Logout - 开始清除用户数据, clearLocalData=$clearLocalData")

        // The coordinator callback is unregistered first, then the shared state and the dispatcher
        // buffers are cleared.
        messageHandlerCoordinator.unregisterCallback()
        globalStateManager.clear()
        messageDispatcher.clearBuffers()

        if (clearLocalData) {
            // 清空数据库数据
            scope.launch {
                try {
                    clearDataCallback?.invoke()
                    Log.d(TAG, "Logout - 已按用户选择清空数据库数据")
                } catch (e: Exception) {
                    Log.e(TAG, "Logout - 清除数据库数据失败", e)
                }
            }
        } else {
            // 保留数据库数据，仅清除登录态和内存状态
            Log.d(TAG, "Logout - 保留本地数据库数据（仅清除内存状态和登录态）")
        }

        Log.d(TAG, "Logout - 停止保活服务")
        keepAliveStopCallback?.invoke()

        audioTipPlayer?.release()
        audioTipPlayer = null

        Log.d(TAG, "Logout - 完成")
    }

    /**
     * Only sets the flag; no work is cancelled or paused.
     */
    fun onBackground() {
        _isInBackground = true
        Log.d(TAG, "App entered background")
    }

    /**
     * Clears the background flag and, when the user is logged in, waits 100 ms before asking the
     * registered checker to reconnect and then requesting an offline sync tagged "foreground".
     */
    fun onForeground() {
        _isInBackground = false

        val isLoggedIn = tokenManager.isLoggedIn()
        Log.w(TAG, "[前台恢复] App 进入前台, isLoggedIn=$isLoggedIn, isInitialized=${globalStateManager.isAppInitialized.value}")

        if (!isLoggedIn) {
            Log.w(TAG, "[前台恢复] 用户未登录，跳过连接检查")
            return
        }

        scope.launch {
            Log.w(TAG, "[前台恢复] 等待 ${FOREGROUND_CHECK_DELAY}ms 后检查连接...")
            delay(FOREGROUND_CHECK_DELAY)

            Log.w(TAG, "[前台恢复] 开始检查 WebSocket 连接状态...")
            checkAndReconnectCallback?.invoke()

            requestOfflineSync("foreground")
        }
    }

    /**
     * The request is dropped if the user is logged out, if a requested sync is already running, or
     * if any pull is loading, including the one inside onWebSocketConnected. The synchronized
     * block makes the check and the set a single step for concurrent callers. reason is used only
     * in the failure log.
     */
    fun requestOfflineSync(reason: String) {
        if (!tokenManager.isLoggedIn()) return
        synchronized(this) {
            if (offlineSyncJobRunning) return
            if (globalStateManager.isLoadingOfflineMessages.value) return
            offlineSyncJobRunning = true
        }
        scope.launch {
            try {
                pullOfflineMessages()
            } catch (e: Exception) {
                Log.e(TAG, "[离线消息] 离线同步失败 reason=$reason", e)
            } finally {
                // The flag is cleared after success or failure, so the next request can run.
                offlineSyncJobRunning = false
            }
        }
    }

    /**
     * On API 31 and later the VibratorManager default vibrator is used, on API 26 to 30 a
     * VibrationEffect one-shot, and below that the deprecated vibrate(long). Any exception, such
     * as a SecurityException without the vibrate permission, is only logged.
     */
    fun vibrate(duration: Long = 100) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(duration)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Vibrate failed", e)
        }
    }

    /**
     * Throttle example: if the last accepted tip was at 4500 ms, a call at 5000 ms gives a gap of
     * 500, which is under 1000, so it returns. A call at 5600 ms gives 1100 and proceeds. The
     * timestamp is stored before playback, so a failed attempt still starts the one-second window.
     */
    fun playAudioTip() {
        val currentTime = System.currentTimeMillis()
        if (!isAudioTipEnabled) return
        if (currentTime - lastPlayAudioTime < MIN_AUDIO_TIP_INTERVAL) return
        lastPlayAudioTime = currentTime

        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // In normal ringer mode the default notification sound plays, in vibrate mode the
            // phone vibrates, and in silent mode nothing happens.
            when (audioManager.ringerMode) {
                AudioManager.RINGER_MODE_NORMAL -> {
                    // prepare() runs synchronously. If setup fails, the new player is released and
                    // the error is rethrown to the outer catch; the field stays null, so the next
                    // call tries again.
                    if (audioTipPlayer == null) {
                        audioTipPlayer = MediaPlayer().apply {
                            try {
                                setAudioAttributes(
                                    AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build()
                                )
                                setDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI)
                                prepare()
                            } catch (e: Exception) {
                                release()
                                throw e
                            }
                        }
                    }
                    audioTipPlayer?.start()
                }
                AudioManager.RINGER_MODE_VIBRATE -> vibrate()
                else -> {}
            }
        } catch (e: Exception) {
            Log.e(TAG, "Play audio tip failed", e)
        }
    }

    fun setAudioTipEnabled(isAudioTipEnabled: Boolean) {
        this.isAudioTipEnabled = isAudioTipEnabled
    }

    // ==================== 注册回调 ====================

    fun registerBatteryOptimizationCallbacks(
        onCheck: () -> Boolean,
        onRequest: () -> Unit
    ) {
        // Each register method replaces any earlier callback, so the last registration wins.
        batteryOptimizationCheckCallback = onCheck
        batteryOptimizationRequestCallback = onRequest
    }

    fun registerKeepAliveCallbacks(
        onStart: () -> Unit,
        onStop: () -> Unit
    ) {
        keepAliveStartCallback = onStart
        keepAliveStopCallback = onStop
    }

    /**
     * This loader is what pullOfflineMessages runs on the IO dispatcher.
     */
    fun registerOfflineMessagesLoader(callback: suspend () -> Unit) {
        loadOfflineMessagesCallback = callback
    }

    fun registerStickersLoader(callback: suspend () -> Unit) {
        loadStickersCallback = callback
    }

    fun registerConfigLoader(callback: suspend () -> Unit) {
        loadConfigCallback = callback
    }

    fun registerFriendsSyncer(callback: suspend () -> Unit) {
        syncFriendsCallback = callback
    }

    fun registerGroupsSyncer(callback: suspend () -> Unit) {
        syncGroupsCallback = callback
    }

    /**
     * Invoked first in every onWebSocketConnected run, before the offline messages.
     */
    fun registerCallbackRefresher(callback: () -> Unit) {
        refreshCallbackAfterLoad = callback
    }

    /**
     * Used only by onForeground, after its delay.
     */
    fun registerConnectionChecker(callback: () -> Unit) {
        checkAndReconnectCallback = callback
    }

    /**
     * Run only by logout(clearLocalData = true).
     */
    fun registerDataCleaner(callback: suspend () -> Unit) {
        clearDataCallback = callback
    }

    /**
     * Frees only the tip player; the scope and the registered callbacks stay as they are.
     */
    fun release() {
        audioTipPlayer?.release()
        audioTipPlayer = null
    }
}
