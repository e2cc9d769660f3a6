/*
 * Wraps a single Agora RtcEngine in a singleton that the rest of the feature shares. initialize
 * builds the engine together with an event handler, and the handler forwards engine callbacks to
 * the public lambda fields. joinChannel enters a channel, and the camera, microphone, speaker and
 * video-view methods act on whatever engine is current. Every method first checks rtcEngine and
 * returns early or does nothing when it is null, so initialize must succeed first. Speaker routing
 * is set both through the engine and directly on AudioManager in communication mode, and destroy
 * leaves the channel and puts AudioManager back to normal mode.
 */
package com.jalvevan.feature.rtc.data

import android.content.Context
import android.media.AudioManager
import android.util.Log
import android.view.SurfaceView
import android.view.ViewGroup
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Agora RTC 引擎客户端封装
 *
 * 统一管理 RtcEngine 的创建、初始化和销毁
 * 引擎事件通过 lambda 回调字段通知上层
 */
@Singleton
class AgoraRtcClient @Inject constructor() {

    /**
     * Null until initialize succeeds and null again after destroy; because every operation starts
     * from this reference, a null here turns calls into no-ops or failure returns.
     */
    private var rtcEngine: RtcEngine? = null
    /**
     * Set only after every setup step has run without throwing, and cleared by destroy, so a later
     * initialize builds a fresh engine.
     */
    private var isInitialized = false
    /**
     * Kept for the AudioManager lookups in joinChannel, setSpeakerphoneOn and destroy.
     */
    private var appContext: Context? = null

    // 当前加入的频道名
    private var joinedChannel: String? = null
    /**
     * Written both by joinChannel on a zero return and by the join-success callback, whose
     * engine-reported uid replaces the one passed in.
     */
    private var localUid: Int = 0
    /**
     * Holds the last speaker choice made in initialize or setSpeakerphoneOn; isSpeakerphoneOn
     * returns this value and does not query the engine or AudioManager.
     */
    private var currentSpeakerOn: Boolean = true
    /**
     * Maps a remote uid to the container showing its video; setupRemoteVideo fills it, the offline
     * callback drops that uid's entry, and destroy clears it.
     */
    private val remoteVideoContainers = mutableMapOf<Int, ViewGroup>()

    // ---- lambda 回调字段 ----
    // 远端用户加入频道
    var onRemoteUserJoined: ((uid: Int?) -> Unit)? = null
    // 远端用户离开频道 (uid, reason)
    var onRemoteUserOffline: ((uid: Int?, reason: Int?) -> Unit)? = null
    // 本地用户加入频道成功
    var onJoinChannelSuccess: (() -> Unit)? = null
    // RTC 引擎错误 (code, description)
    var onError: ((code: Int?, description: String?) -> Unit)? = null
    // 首次从远端接收到视频画面
    var onFirstRemoteVideoDecoded: ((uid: Int?) -> Unit)? = null
    // 连接状态变更 (state)
    var onConnectionStateChange: ((state: String?) -> Unit)? = null

    /** 扬声器当前是否开启 */
    val isSpeakerphoneOn: Boolean get() = currentSpeakerOn

    /** 检查 RTC 引擎是否已初始化 */
    fun isInitialized(): Boolean = isInitialized

    /**
     * 初始化 RTC 引擎
     *
     * @param context 任意 Context（内部只保存其 ApplicationContext）
     * @param appId   Agora App ID
     */
    fun initialize(context: Context, appId: String) {
        // A repeated call returns here without touching the existing engine, even when a different
        // appId is passed.
        if (isInitialized) {
            Log.d(TAG, "AgoraRtcClient 已初始化")
            return
        }

        // 保存 ApplicationContext 用于 JoinChannel 等动态操作
        appContext = context.applicationContext

        // Any exception during creation or setup is logged and swallowed, so isInitialized stays
        // false and a later call runs setup again.
        try {
            // 内部事件处理器，将 IRtcEngineEventHandler 的回调桥接到 lambda 回调字段
            val handler = object : IRtcEngineEventHandler() {
                override fun onUserJoined(uid: Int, elapsed: Int) {
                    Log.d(TAG, "远端用户加入 uid=$uid")
                    onRemoteUserJoined?.invoke(uid)
                }

                override fun onUserOffline(uid: Int, reason: Int) {
                    Log.d(TAG, "远端用户离线 uid=$uid reason=$reason")
                    // 清理该远端用户的视频容器
                    remoteVideoContainers.remove(uid)
                    onRemoteUserOffline?.invoke(uid, reason)
                }

                override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                    Log.d(TAG, "加入频道成功 channel=$channel uid=$uid")
                    // The channel and uid reported by the engine overwrite the values joinChannel
                    // stored when the call was accepted.
                    joinedChannel = channel
                    localUid = uid
                    // The qualified reference reaches the class's lambda field, because this
                    // handler method has the same name and would otherwise shadow it.
                    this@AgoraRtcClient.onJoinChannelSuccess?.invoke()
                }

                override fun onError(err: Int) {
                    // Builds the message from the numeric code; for example 110 gets the
                    // invalid-token hint, while an unlisted code such as 42 yields "code=42".
                    val hint = rtcErrorHint(err)
                    Log.e(TAG, "RTC 错误 code=$err hint=$hint")
                    this@AgoraRtcClient.onError?.invoke(err, "RTC 错误：$err ($hint)")
                }

                /** Token 即将过期时回调，仅记录日志。 */
                override fun onTokenPrivilegeWillExpire(token: String) {
                    Log.w(TAG, "Token 即将过期")
                }

                /** Token 已过期时回调，通过 onError 通知上层。 */
                override fun onRequestToken() {
                    // Expiry is reported through onError with code 109, the same code rtcErrorHint
                    // labels as an expired token, so listeners handle it like any other error.
                    Log.w(TAG, "Token 已过期，需服务端重新下发")
                    // 通知上层需要重新下发 Token
                    this@AgoraRtcClient.onError?.invoke(109, "RTC Token 已过期，请重新发起通话")
                }

                override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                    Log.d(TAG, "首帧远端视频解码 uid=$uid ${width}x${height}")
                    this@AgoraRtcClient.onFirstRemoteVideoDecoded?.invoke(uid)
                }

                override fun onConnectionStateChanged(state: Int, reason: Int) {
                    // The numeric state becomes a label before being passed on; for example 3
                    // gives "connected", and anything outside 1..5 gives "unknown".
                    val stateStr = connectionStateString(state)
                    Log.d(TAG, "连接状态变化 state=$stateStr reason=$reason")
                    this@AgoraRtcClient.onConnectionStateChange?.invoke(stateStr)
                }
            }

            // 创建引擎配置
            val config = RtcEngineConfig().apply {
                mContext = appContext
                mAppId = appId
                mEventHandler = handler
            }


            // 创建 RTC 引擎
            val engine = RtcEngine.create(config)
            rtcEngine = engine

            // 启用视频引擎
            engine.enableVideo()

            // 开启扬声器（默认免提）
            engine.setDefaultAudioRoutetoSpeakerphone(true)

            // 锁定 AudioManager 模式为 MODE_IN_COMMUNICATION 并打开扬声器
            appContext?.getSystemService(Context.AUDIO_SERVICE)?.let { service ->
                (service as? AudioManager)?.apply {
                    // Sets communication mode with the speakerphone on, matching the speaker
                    // default route chosen on the engine just above.
                    mode = AudioManager.MODE_IN_COMMUNICATION
                    isSpeakerphoneOn = true
                }
            }

            // 设置视频编码配置
            engine.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
                )
            )

            isInitialized = true
            currentSpeakerOn = true
            Log.d(TAG, "AgoraRtcClient 初始化完成")
        } catch (e: Exception) {
            Log.e(TAG, "初始化 AgoraRtcClient 失败", e)
        }
    }

    /**
     * 加入频道
     *
     * @param token       RTC Token（为空时传空字符串）
     * @param channelName 频道名（通常 = roomId）
     * @param uid         用户 UID
     * @param isVideoCall 是否视频通话
     * @return 0=成功, 7=引擎未初始化, 其他为 SDK 返回的错误码
     */
    fun joinChannel(
        token: String?,
        channelName: String,
        uid: Int,
        isVideoCall: Boolean
    ): Int {
        // Returns 7 without building any options when initialize has not produced an engine or
        // destroy has cleared it.
        val engine = rtcEngine ?: return 7

        // 构建频道媒体选项
        val options = ChannelMediaOptions().apply {
            // Every participant joins as broadcaster and publishes its microphone; the camera
            // track is published only when isVideoCall is true, while remote audio and video are
            // subscribed in both cases.
            channelProfile = 0 // CHANNEL_PROFILE_COMMUNICATION
            clientRoleType = 1  // CLIENT_ROLE_BROADCASTER
            publishMicrophoneTrack = true
            publishCameraTrack = isVideoCall
            autoSubscribeAudio = true
            autoSubscribeVideo = true
            enableAudioRecordingOrPlayout = true
        }

        // A null token is sent as an empty string, and the engine's return code goes back to the
        // caller unchanged, with 0 meaning accepted.
        val ret = engine.joinChannel(token ?: "", channelName, uid, options)
        if (ret == 0) {
            // Recorded as soon as the engine accepts the join; the success callback later replaces
            // them with the engine's own values.
            joinedChannel = channelName
            localUid = uid
            Log.d(TAG, "joinChannel: channel=$channelName uid=$uid isVideo=$isVideoCall")
            // 加入频道后立即开启扬声器
            engine.setEnableSpeakerphone(true)
            // 锁定 AudioManager 模式为 MODE_IN_COMMUNICATION 并打开扬声器
            appContext?.getSystemService(Context.AUDIO_SERVICE)?.let { svc ->
                (svc as? AudioManager)?.apply {
                    // Speaker routing is forced on after every successful join, without reading or
                    // updating currentSpeakerOn.
                    mode = AudioManager.MODE_IN_COMMUNICATION
                    isSpeakerphoneOn = true
                }
            }
        } else {
            Log.e(TAG, "加入频道失败 code=$ret")
        }
        return ret
    }

    /** 启用/禁用摄像头 */
    fun setCameraEnabled(enabled: Boolean) {
        rtcEngine?.let {
            // The engine call takes a mute flag, so enabled is inverted, and enabled=false mutes
            // the local video; the return code is only logged.
            val ret = it.muteLocalVideoStream(!enabled)
            Log.d(TAG, "摄像头: ${if (enabled) "开启" else "关闭"} code=$ret")
        }
    }

    /** 启用/禁用麦克风（静音） */
    fun setMicEnabled(enabled: Boolean) {
        rtcEngine?.let {
            // Uses the same inversion as the camera: enabled=false mutes the local audio stream,
            // and the result is only logged.
            val ret = it.muteLocalAudioStream(!enabled)
            Log.d(TAG, "麦克风: ${if (enabled) "开启" else "关闭"} code=$ret")
        }
    }

    /** 切换扬声器 */
    fun setSpeakerphoneOn(enabled: Boolean) {
        // Applied to both the engine and AudioManager so the two routes agree; currentSpeakerOn is
        // updated even when no engine exists.
        rtcEngine?.setEnableSpeakerphone(enabled)
        // 补设 AudioManager 模式为 MODE_IN_COMMUNICATION
        appContext?.getSystemService(Context.AUDIO_SERVICE)?.let { svc ->
            (svc as? AudioManager)?.apply {
                mode = AudioManager.MODE_IN_COMMUNICATION
                isSpeakerphoneOn = enabled
            }
        }
        currentSpeakerOn = enabled
        Log.d(TAG, "扬声器: ${if (enabled) "开启" else "关闭"}")
    }

    /**
     * 在远端视频容器中创建/设置 SurfaceView，并绑定远端视频渲染到该视图
     *
     * 此方法必须在 UI 线程调用
     *
     * @param container 用于放置 SurfaceView 的 ViewGroup
     * @param uid       远端用户 UID
     * @return 是否成功
     */
    fun setupRemoteVideo(container: ViewGroup, uid: Int): Boolean {
        val engine = rtcEngine ?: return false
        // Zero or negative uids are rejected, since uid 0 addresses the local user in VideoCanvas,
        // as startLocalVideo uses it.
        if (uid <= 0) return false

        return try {
            // Clears any earlier view, so repeated calls on the same container leave exactly one
            // SurfaceView.
            container.removeAllViews()

            val surfaceView = SurfaceView(container.context).apply {
                // Media-overlay Z order lets this surface draw above another SurfaceView in the
                // same window.
                setZOrderMediaOverlay(true)
            }

            container.addView(surfaceView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))

            // 设置远端视频渲染模式：保持比例并裁剪填满
            engine.setupRemoteVideo(VideoCanvas(surfaceView, Constants.RENDER_MODE_HIDDEN, uid))
            // Recorded only after the engine took the canvas without throwing.
            remoteVideoContainers[uid] = container
            Log.d(TAG, "远端视频已设置 uid=$uid")
            true
        } catch (e: Exception) {
            Log.e(TAG, "设置远端视频失败 uid=$uid", e)
            false
        }
    }

    /**
     * 在容器中创建本地 SurfaceView 并启动本地视频预览
     *
     * @param container 用于放置 SurfaceView 的 ViewGroup
     * @return 是否成功
     */
    fun startLocalVideo(container: ViewGroup): Boolean {
        val engine = rtcEngine ?: return false

        return try {
            container.removeAllViews()

            val surfaceView = SurfaceView(container.context)
            container.addView(surfaceView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))

            // uid=0 表示本地用户，setupLocalVideo 会绑定到本地视频流
            engine.setupLocalVideo(VideoCanvas(surfaceView, Constants.RENDER_MODE_HIDDEN, 0))
            // Preview starts right after the canvas is bound, so the local camera image shows even
            // before a channel is joined.
            engine.startPreview()

            Log.d(TAG, "本地视频启动完成")
            true
        } catch (e: Exception) {
            Log.e(TAG, "启动本地视频失败", e)
            false
        }
    }

    /**
     * 切换前后置摄像头
     */
    fun switchCamera() {
        rtcEngine?.let {
            val ret = it.switchCamera()
            if (ret == 0) {
                // The flag flips only when the engine returns 0, so a failed switch leaves it
                // unchanged; it starts true and destroy does not reset it.
                _isFrontCamera = !_isFrontCamera
                Log.d(TAG, "摄像头切换: ${if (_isFrontCamera) "前置" else "后置"}")
            } else {
                Log.e(TAG, "摄像头切换失败 code=$ret")
            }
        }
    }

    // 当前是否使用前置摄像头
    private var _isFrontCamera = true

    /** 是否前置摄像头 */
    fun isFrontCamera(): Boolean = _isFrontCamera

    /** 离开频道并重置会话状态 */
    fun destroy() {
        try {
            // Wrapped so that a failure while stopping or leaving still lets the AudioManager and
            // state reset below run.
            rtcEngine?.stopPreview()
            rtcEngine?.leaveChannel()
        } catch (_: Exception) {}

        // 恢复 AudioManager 为默认模式，避免通话结束后卡在通信状态
        try {
            appContext?.getSystemService(Context.AUDIO_SERVICE)?.let { svc ->
                (svc as? AudioManager)?.apply {
                    // Undoes the communication mode and speakerphone set by initialize,
                    // joinChannel and setSpeakerphoneOn.
                    mode = AudioManager.MODE_NORMAL
                    isSpeakerphoneOn = false
                }
            }
        } catch (_: Exception) {}

        rtcEngine = null
        joinedChannel = null
        // Clearing this together with the reference makes a later initialize run full setup and
        // create a new engine.
        isInitialized = false
        remoteVideoContainers.clear()

        // 仅清理回调字段；此处只离开频道，不调用引擎自身的销毁。
        onRemoteUserJoined = null
        // Once the listeners are cleared, the handler still logs later engine events but reaches
        // no caller, so callers must set them again after the next initialize.
        onRemoteUserOffline = null
        onJoinChannelSuccess = null
        onError = null
        onFirstRemoteVideoDecoded = null
        onConnectionStateChange = null

        Log.d(TAG, "AgoraRtcClient 已销毁（频道已离开，引擎由进程生命周期管理）")
    }

    companion object {
        private const val TAG = "JalveVan.AgoraRTC"

        /** 错误码含义辅助 */
        fun rtcErrorHint(code: Int): String = when (code) {
            -7 -> "RTC 引擎未初始化或正在释放"
            109 -> "Token 已过期"
            110 -> "Token 无效"
            -2 -> "参数无效"
            -3 -> "SDK 未准备好"
            else -> "code=$code"
        }

        /** 连接状态含义辅助 */
        fun connectionStateString(state: Int): String = when (state) {
            // Labels for the engine's connection states, passed to onConnectionStateChange.
            1 -> "disconnected"
            2 -> "connecting"
            3 -> "connected"
            4 -> "reconnecting"
            5 -> "failed"
            else -> "unknown"
        }
    }
}
