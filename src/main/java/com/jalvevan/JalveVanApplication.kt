/*
 * Application entry point that sets up process-wide services once Hilt has injected its fields
 * during super.onCreate(). At startup it creates three notification channels and registers a
 * push-service init callback with GetuiPushInitBridge. It also hands keep-alive and battery
 * callbacks to AppStateManager, starts app state initialization, and launches collectors that show
 * or cancel the incoming-call notification based on call and RTC events. It also acts as the
 * WorkManager configuration provider with the Hilt worker factory, and as the Coil image loader
 * factory.
 */
package com.jalvevan

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache

import com.jalvevan.core.common.locale.LocaleHelper
import com.jalvevan.core.common.push.GetuiPushInitBridge
import com.jalvevan.core.common.push.GetuiPushLog
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.config.SystemConfigManager
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.service.KeepAliveManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.sticker.StickerManager
import com.jalvevan.notification.IncomingCallNotificationManager
import com.igexin.sdk.PushManager

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@HiltAndroidApp
class JalveVanApplication : Hilt_JalveVanApplication(), ImageLoaderFactory, Configuration.Provider {

    @Inject
    lateinit var systemConfigManager: SystemConfigManager

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var globalStateManager: GlobalStateManager

    @Inject
    lateinit var keepAliveManager: KeepAliveManager

    @Inject
    lateinit var appStateManager: AppStateManager

    @Inject
    lateinit var incomingCallNotificationManager: IncomingCallNotificationManager

    @Inject
    lateinit var callManager: CallManager

    @Inject
    lateinit var stickerManager: StickerManager

    @Inject
    lateinit var groupRepository: GroupRepository

    @Inject
    lateinit var friendRepository: FriendRepository

    @Inject
    lateinit var chatRepository: ChatRepository

    /**
     * Notifications must be posted with these exact IDs. If an ID is changed, Android creates a
     * new channel and the old one stays in the user's settings.
     */
    companion object {
        const val CHANNEL_MESSAGE = "message_channel"
        const val CHANNEL_SERVICE = "service_channel"
        const val CHANNEL_CALL_INCOMING = "call_incoming_fullscreen_v1"
        private const val TAG = "JalveVanApplication"
    }

    /**
     * SupervisorJob keeps one failing collector from cancelling the others. Main.immediate runs a
     * collector body without redispatching when it is already on the main thread.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * 个推相关副作用使用的作用域（IO），与运行在 Main 上的 [appScope] 分开。
     */
    internal val getuiSideEffectScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Read outside the lock at 137 and again inside it at 142. Volatile makes a write from one
     * thread visible to that first unlocked check.
     */
    @Volatile
    private var getuiPushInitialized = false

    override fun onCreate() {
        // Must stay first, because the injected lateinit fields used by every step below are only
        // set during super.onCreate().
        super.onCreate()
        createNotificationChannels()
        // Any repeated invocation of this callback after a successful init is turned into a no-op
        // by getuiPushInitialized.
        GetuiPushInitBridge.register {
            initGetuiPushAfterPrivacyAccepted()
        }
        registerKeepAliveCallbacks()
        initializeAppState()
        observeIncomingCallForBackground()
    }

    private fun registerKeepAliveCallbacks() {
        // AppStateManager decides when to start or stop. These lambdas only forward its decisions
        // to KeepAliveManager.
        appStateManager.registerKeepAliveCallbacks(
            onStart = { keepAliveManager.start() },
            onStop = { keepAliveManager.stop() }
        )
        appStateManager.registerBatteryOptimizationCallbacks(
            onCheck = { keepAliveManager.isIgnoringBatteryOptimizations() },
            onRequest = { keepAliveManager.requestIgnoreBatteryOptimizations() }
        )
    }

    public override fun attachBaseContext(base: Context) {
        // Runs before onCreate. Resources read through this application, such as the channel names
        // at 161, then come from the locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrap(base))
    }

    /**
     * WorkManager reads this when it initializes. workerFactory must already be injected by then,
     * or accessing the lateinit field throws.
     */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder()
        .setWorkerFactory(workerFactory)
        .setMinimumLoggingLevel(Log.INFO)
        .build()


    /**
     * 仅在用户同意隐私政策后调用，通过 [GetuiPushInitBridge] 注册回调。
     */
    fun initGetuiPushAfterPrivacyAccepted() {
        if ("YOUR_GETUI_APP_ID".isBlank()) {
            GetuiPushLog.i("init skipped: GETUI_APPID blank (gradle.properties?)")
            return
        }
        if (getuiPushInitialized) {
            GetuiPushLog.i("init skipped: already initialized this process")
            return
        }
        synchronized(this) {
            if (getuiPushInitialized) return
            try {
                GetuiPushLog.i("init: PushManager.preInit + initialize starting")
                PushManager.getInstance().preInit(this)
                PushManager.getInstance().initialize(this)
                // Set only after both PushManager calls return. If either throws, the flag stays
                // false, so a later invocation retries the whole init.
                getuiPushInitialized = true
                GetuiPushLog.i("init: PushManager done (wait for cid in GetuiIntentService)")
            } catch (e: Exception) {
                GetuiPushLog.w("init failed", e)
            }
        }
    }

    private fun createNotificationChannels() {
        // Channels exist only from API 26. Creating a channel that already exists updates its name
        // and description, but keeps the user's importance and sound settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)

            val messageChannel = NotificationChannel(
                CHANNEL_MESSAGE,
                getString(R.string.channel_message_name),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = getString(R.string.channel_message_desc)
                enableVibration(true)
                enableLights(true)
            }

            val callChannel = NotificationChannel(
                CHANNEL_CALL_INCOMING,
                getString(R.string.channel_call_name),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = getString(R.string.channel_call_desc)
                enableVibration(true)
                enableLights(true)
                // Shows the full call notification on the lock screen.
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
                // The default ringtone plays with ringtone usage, so the alert is routed and
                // treated like a phone ring rather than a short notification sound.
                setSound(
                    android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE),
                    android.media.AudioAttributes.Builder()
                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
                )
            }

            val serviceChannel = NotificationChannel(
                CHANNEL_SERVICE,
                getString(R.string.channel_service_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = getString(R.string.channel_service_desc)
            }

            notificationManager!!.createNotificationChannels(
                listOf(messageChannel, callChannel, serviceChannel)
            )
        }
    }

    private fun initializeAppState() {
        // Success needs no action here. A failure is only logged and does not stop startup.
        appStateManager.initialize(
            onSuccess = { },
            onFailed = { error ->
                Log.e(TAG, "App initialization failed", error)
            }
        )
    }

    private fun observeIncomingCallForBackground() {
        appScope.launch {
            // The background check is made per event. A call offered while in background gets the
            // notification; one offered in foreground removes any notification left from before.
            globalStateManager.incomingCallEvent.collect { event ->
                if (appStateManager.isInBackground) {
                    incomingCallNotificationManager.showIncomingCall(event)
                } else {
                    incomingCallNotificationManager.cancelIncomingCall()
                }
            }
        }
        appScope.launch {
            // A call that ends unanswered (the caller cancels, or its ring runs out there) takes its notification along.
            callManager.currentCall.collect { if (it == null) incomingCallNotificationManager.cancelIncomingCall() }
        }
        appScope.launch {
            // A group call is held by CallManager only once its screen opens: a cancel (204) of the offered one ends it here.
            globalStateManager.rtcMessageEvent.collect { msg ->
                val offered = globalStateManager.currentIncomingCall
                // Example: msg type 204 with groupId 7, no call held by CallManager, offered call
                // isGroup with groupId 7 → cleared and notification cancelled. A one-to-one offer,
                // or a group offer with groupId 8, is left untouched.
                if (msg.type == 204 && callManager.currentCall.value == null && offered?.isGroup == true && offered.groupId == msg.groupId) {
                    globalStateManager.clearCurrentIncomingCall()
                    incomingCallNotificationManager.cancelIncomingCall()
                }
            }
        }
    }

    override fun newImageLoader(): ImageLoader {
        // Hardware bitmaps are disabled, so every decoded image is a normal bitmap that can be
        // read or drawn on a software canvas.
        return ImageLoader.Builder(this)
            .allowHardware(false)
            .components {
                // Adds animated GIF decoding to the loader.
                add(GifDecoder.Factory())
            }
            .memoryCache {
                // Memory cache size is 0.25 of the memory Coil calculates as available to the app.
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25)
                    .build()
            }
            .diskCache {
                // 200L * 1024 * 1024 = 209,715,200 bytes under cacheDir/image_cache. Since it
                // lives in cacheDir, the system may clear it when storage is low.
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizeBytes(200L * 1024 * 1024)
                    .build()
            }
            .crossfade(true)
            .build()
    }
}
