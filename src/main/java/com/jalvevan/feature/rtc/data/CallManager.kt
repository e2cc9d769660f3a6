/*
 * Runs one voice or video call at a time, private or group, tying signaling requests, the Agora
 * RTC engine, ringtones, the proximity sensor and a foreground-service notification to two
 * StateFlows: the current CallInfo and the CallUiState. An outgoing call moves through
 * setCurrentCall (CALLING), a signaling setup request, initializeAgora and a timeout; an incoming
 * one arrives through handleRtcMessage or receiveCall as RINGING, and accepting joins the Agora
 * channel. Engine callbacks and signaling messages drive the call to CONNECTED, and endCall tears
 * everything down, destroying the engine after a 1500 ms delay. The manager's jobs, flags and
 * flows are shared across all these paths and changed from coroutines on the Main dispatcher.
 * currentAppId must be set before initializeAgora, and initializeAgora must run before
 * joinAgoraChannel.
 */
package com.jalvevan.feature.rtc.data

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.feature.rtc.data.model.AudioRoute
import com.jalvevan.feature.rtc.data.model.CallInfo
import com.jalvevan.feature.rtc.data.model.CallMode
import com.jalvevan.feature.rtc.data.model.CallState
import com.jalvevan.feature.rtc.data.model.CallType
import com.jalvevan.feature.rtc.data.model.CallUiState
import com.jalvevan.feature.rtc.data.model.FloatingParams
import com.jalvevan.feature.rtc.data.model.GroupCallMember
import com.jalvevan.feature.rtc.data.model.GroupCallMemberInfo
import com.jalvevan.feature.rtc.data.model.IceServer
import com.jalvevan.feature.rtc.data.model.RtcMessage
import com.squareup.moshi.Moshi

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONArray
import org.json.JSONObject

/**
 * RTC 通话管理器
 */
@Singleton
class CallManager @Inject constructor(
    @param:ApplicationContext private val applicationContext: Context,
    private val agoraRtcClient: AgoraRtcClient,
    internal val signalingManager: SignalingManager,
    private val globalStateManager: GlobalStateManager,
    private val ringtoneManager: CallRingtoneManager,
    val proximitySensorManager: ProximitySensorManager,
    private val stringProvider: RtcStringProvider,
    private val platformBridge: RtcPlatformBridge
) {
    // App 上下文（由 initialize / ensureAppContext / initializeAgora 设置）
    private var appContext: Context? = null
    /**
     * Stores the user id that goes into each callId, that counts as "self" in isRelevantMessage
     * and that the member checks exclude. Until this runs, currentUserId stays 0L.
     */
    fun initialize(context: Context, currentUserId: Long, iceServers: List<IceServer>) {
        this.currentUserId = currentUserId
        this.appContext = context.applicationContext
    }
    /**
     * 确保 App 上下文已初始化
     */
    fun ensureAppContext(context: Context) {
        // Fills the context only when none is held, so a context already set by initialize or
        // initializeAgora is never replaced here.
        if (appContext == null) {
            appContext = context.applicationContext
        }
    }

    // ==================== 内部状态 ====================
    internal val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // ==================== 公开 StateFlow ====================
    internal val _currentCall = MutableStateFlow<CallInfo?>(null)
    /**
     * Null means no call. endCall sets this back to null straight away, not after its delayed
     * cleanup.
     */
    val currentCall: StateFlow<CallInfo?> = _currentCall.asStateFlow()

    /**
     * Holds per-call UI fields such as mic, camera, route, tip, members and duration text. It is
     * reset to defaults only by endCall's delayed cleanup, and only when no new call has started
     * by then.
     */
    internal val _uiState = MutableStateFlow(CallUiState())
    val uiState: StateFlow<CallUiState> = _uiState.asStateFlow()

    // ==================== 当前用户 ID ====================
    private var currentUserId: Long = 0L
    /**
     * Ticks once per second while a call is connected. It is restarted by startDurationTimer and
     * cancelled in endCall.
     */
    private var durationJob: Job? = null
    /**
     * Seconds counted by the duration timer. It is read by buildFloatingParams and zeroed on each
     * timer start and in the delayed cleanup.
     */
    private var callDuration: Long = 0
    /**
     * A 15 s grace period after the engine reports "disconnected". A successful channel join or
     * endCall cancels it.
     */
    private var disconnectJob: Job? = null
    /**
     * One slot shared by every call timeout (60 s no answer, 30 s connect). Starting a new timeout
     * cancels whichever one was pending.
     */
    private var timeoutJob: Job? = null
    /**
     * The delayed engine destroy launched by endCall. initializeAgora checks it so that a new call
     * does not lose its engine.
     */
    private var engineCleanupJob: Job? = null
    /**
     * Debounce flag for accept, reject and cancel actions. tryLock sets it and clears it after 2
     * s, and endCall clears it immediately.
     */
    private var isLocked = false

    /** 用户是否已把通话切到系统悬浮（前台服务） */
    private var systemFloatingShown = false

    /** Agora AppId（从服务端接口获取） */
    private var currentAppId: String = ""

    /**
     * Both subscriptions live as long as the singleton's scope and pass each event to collector
     * objects that receive this manager.
     */
    init {
        // 订阅全局 RTC 信令消息
        scope.launch {
            globalStateManager.rtcMessageEvent.collect(RtcMessageCollector(this@CallManager))
        }
        // 订阅忙线拒绝事件
        scope.launch {
            globalStateManager.busyRejectEvent.collect(BusyRejectCollector(this@CallManager))
        }
    }

    /**
     * 发起私聊通话（语音/视频）
     */
    suspend fun startCall(
        context: Context,
        targetId: Long,
        targetName: String,
        targetAvatar: String,
        mode: CallMode
    ): Result<Unit> {
        // 拦截重复通话请求
        if (_currentCall.value != null || globalStateManager.isBusy()) {
            // Refuses a second call if this manager already holds one or the global state reports
            // busy, for example from another call path.
            return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_BUSY)))
        }

        // The call is registered as CALLING before any network request, so the UI shows it at once
        // and isBusy rejects incoming setups while the request is pending.
        val callInfo = createCallInfo(
            CallType.PRIVATE,
            mode,
            isHost = true,
            targetId = targetId,
            targetName = targetName,
            targetAvatar = targetAvatar,
            state = CallState.CALLING
        )
        // setCurrentCall also publishes the busy flag to the global state manager.
        setCurrentCall(callInfo, str(RtcStringKey.CALL_TIP_WAITING_ACCEPT))
        ringtoneManager.playCallRing(true)

        // This suspends, and the call may be ended meanwhile by a message, a timeout or the user.
        val result = signalingManager.setupPrivateCall(targetId, mode)
        if (_currentCall.value?.callId != callInfo.callId) {
            // The call ended while the request was pending, so it is not set up again.
            return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_NO_CALL)))
        }
        // The server's error message is put into the end reason. If the failure carries no
        // message, an empty string is used.
        if (result.isFailure) {
            endCall(str(RtcStringKey.CALL_END_START_FAILED, result.exceptionOrNull()?.message ?: ""))
            return Result.failure(result.exceptionOrNull() ?: Exception("发起通话失败"))
        }

        // 从服务端响应获取 Agora Token 和 Channel 信息
        val joinInfo = result.getOrThrow()
        // A missing or blank AppId ends the call. The return inside run leaves startCall itself,
        // because run is inline.
        currentAppId = joinInfo.appId?.takeIf { it.isNotBlank() } ?: run {
            endCall("服务端未返回声网 AppId")
            return Result.failure(Exception("服务端未返回声网 AppId"))
        }

        // 初始化 Agora 引擎
        initializeAgora(context, mode)

        // 更新 callInfo 中的 Agora 信息
        setCurrentCall(callInfo.copy(
            agoraAppId = currentAppId,
            agoraChannelName = joinInfo.channelName,
            agoraToken = joinInfo.token,
            agoraUid = joinInfo.uid,
            agoraPeerUid = joinInfo.peerUid ?: 0
        ), str(RtcStringKey.CALL_TIP_WAITING_ACCEPT))

        // 启动呼叫心跳
        signalingManager.startHeartbeat(targetId)

        // 60s 超时
        startTimeout(60_000) {
            // Runs only if the 60 s timer was not cancelled first, for example by onRtcAccept on
            // the peer's accept. It sends a cancel to the peer, then ends the call locally.
            signalingManager.cancelPrivateCall(targetId)
            endCall(str(RtcStringKey.CALL_END_NO_ANSWER))
        }

        // Success means the invite is out and the engine is ready. The caller joins the channel
        // only when the peer's accept arrives in onRtcAccept.
        return Result.success(Unit)
    }

    /**
     * 接听呼叫
     */
    suspend fun acceptCall(context: Context): Result<Unit> {
        // A second tap within 2 s of a previous locked action is refused here.
        if (!tryLock()) return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_OPERATION_BUSY)))
        val callInfo = _currentCall.value ?: return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_NO_INCOMING)))
        ringtoneManager.stopCallRing()

        val result = signalingManager.acceptPrivateCall(callInfo.targetId)
        if (result.isFailure) {
            // On failure only the tip is updated. The call keeps its current state and the lock
            // clears on its own 2 s delay.
            _uiState.value = _uiState.value.copy(tip = result.exceptionOrNull()?.message)
            return Result.failure(result.exceptionOrNull() ?: Exception("接听失败"))
        }

        val joinInfo = result.getOrThrow()
        // Same AppId rule as in startCall: blank or null ends the call and returns from
        // acceptCall.
        currentAppId = joinInfo.appId?.takeIf { it.isNotBlank() } ?: run {
            endCall("服务端未返回声网 AppId")
            return Result.failure(Exception("服务端未返回声网 AppId"))
        }
        // Uses the voice/video mode recorded when the call was received.
        initializeAgora(context, callInfo.callMode)

        // 更新 callInfo 中的 Agora 信息
        val updatedCall = callInfo.copy(
            agoraAppId = currentAppId,
            agoraChannelName = joinInfo.channelName,
            agoraToken = joinInfo.token,
            agoraUid = joinInfo.uid,
            agoraPeerUid = joinInfo.peerUid ?: 0
        )
        // The Agora fields are stored first, then the state moves to CONNECTING, so observers see
        // the join details before the state change.
        setCurrentCall(updatedCall, str(RtcStringKey.CALL_TIP_CONNECTING))
        updateCallState(CallState.CONNECTING)

        // 启动心跳（被叫)
        signalingManager.startHeartbeat(callInfo.targetId)

        // 30s 超时
        startTimeout(30_000) {
            // Runs if the channel join has not succeeded within 30 s. onJoinChannelSuccess cancels
            // this timer.
            signalingManager.failedPrivateCall(callInfo.targetId, "连接超时")
            endCall(str(RtcStringKey.CALL_END_TIMEOUT))
        }

        // The callee joins right away with the token from its accept response.
        joinAgoraChannel(updatedCall)
        return Result.success(Unit)
    }

    /**
     * 拒绝呼叫
     */
    suspend fun rejectCall(): Result<Unit> {
        // The lock is held for the 2 s window, and endCall also clears it.
        if (!tryLock()) return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_OPERATION_BUSY)))
        val callInfo = _currentCall.value ?: return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_NO_INCOMING)))
        ringtoneManager.stopCallRing()
        val result = signalingManager.rejectPrivateCall(callInfo.targetId)
        // The call ends locally whether or not the reject request succeeded, and the signaling
        // result is passed back unchanged.
        endCall(str(RtcStringKey.CALL_END_YOU_REJECTED))
        return result
    }

    /**
     * 挂断
     */
    suspend fun hangupCall(): Result<Unit> {
        // Takes no lock, so hanging up is never refused as "too frequent".
        val callInfo = _currentCall.value ?: return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_NO_CALL)))
        val result = signalingManager.handupPrivateCall(callInfo.targetId)
        endCall(str(RtcStringKey.CALL_END_YOU_HANGUP))
        return result
    }

    /**
     * 取消呼叫
     */
    suspend fun cancelCall(): Result<Unit> {
        // Same pattern as rejectCall: lock, send the cancel, end locally regardless of the result.
        if (!tryLock()) return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_OPERATION_BUSY)))
        val callInfo = _currentCall.value ?: return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_NO_CALL)))
        val result = signalingManager.cancelPrivateCall(callInfo.targetId)
        endCall(str(RtcStringKey.CALL_END_YOU_CANCELLED))
        return result
    }

    // ==================== 设备控制 ====================

    /**
     * 切换麦克风
     */
    fun toggleMic() {
        // The UI flag is the source of truth: its inverse goes to the engine and then back into
        // the state.
        val newMic = !_uiState.value.isMicEnabled
        agoraRtcClient.setMicEnabled(newMic)
        _uiState.value = _uiState.value.copy(isMicEnabled = newMic)

        // A member's isMuted is the inverse of the mic flag. The call does nothing when the user
        // is not in the member list, for example in a private call.
        updateMemberDeviceState(currentUserId, !newMic, _uiState.value.isCameraEnabled)
        val call = _currentCall.value ?: return
        // Device changes are broadcast only in group calls.
        if (call.callType == CallType.GROUP) {
            scope.launch {
                signalingManager.sendGroupDevice(
                    call.targetId, _uiState.value.isCameraEnabled, newMic, false)
            }
        }
    }

    /**
     * 切换摄像头开关
     */
    fun toggleCamera() {
        // Mirrors toggleMic, with the muted flag taken from the current mic state.
        val newEnabled = !_uiState.value.isCameraEnabled
        agoraRtcClient.setCameraEnabled(newEnabled)
        _uiState.value = _uiState.value.copy(isCameraEnabled = newEnabled)

        updateMemberDeviceState(currentUserId, !_uiState.value.isMicEnabled, newEnabled)
        val call = _currentCall.value ?: return
        if (call.callType == CallType.GROUP) {
            scope.launch {
                signalingManager.sendGroupDevice(
                    call.targetId, newEnabled, _uiState.value.isMicEnabled, false)
            }
        }
    }

    /**
     * 切换前后摄像头
     */
    fun switchCamera() {
        // Front/back is read back from the client instead of being flipped locally, so the UI
        // follows the engine's actual camera.
        agoraRtcClient.switchCamera()
        _uiState.value = _uiState.value.copy(
            isFrontCamera = agoraRtcClient.isFrontCamera()
        )
    }

    /**
     * 设置音频路由（扬声器/听筒/耳机）
     */
    fun setAudioRoute(route: AudioRoute) {
        // EARPIECE and HEADSET both just turn the speaker off. Any other route leaves the engine
        // untouched but is still recorded in the UI state.
        when (route) {
            AudioRoute.SPEAKER -> agoraRtcClient.setSpeakerphoneOn(true)
            AudioRoute.EARPIECE, AudioRoute.HEADSET -> agoraRtcClient.setSpeakerphoneOn(false)
            else -> {}
        }
        // isSpeakerOn is read back from the engine after the change.
        _uiState.value = _uiState.value.copy(
            isSpeakerOn = agoraRtcClient.isSpeakerphoneOn,
            audioRoute = route
        )
    }

    /**
     * 循环切换音频路由（UI 交互用）
     */
    fun cycleAudioRoute() {
        // Alternates only between speaker and earpiece, so HEADSET is never chosen here.
        val newSpeaker = !agoraRtcClient.isSpeakerphoneOn
        agoraRtcClient.setSpeakerphoneOn(newSpeaker)
        _uiState.value = _uiState.value.copy(
            isSpeakerOn = newSpeaker,
            audioRoute = if (newSpeaker) AudioRoute.SPEAKER else AudioRoute.EARPIECE
        )
    }

    /**
     * 设置视频视图
     */
    fun setupRemoteVideo(container: ViewGroup, uid: Int) {
        // Renders a private-call peer's video into the container.
        agoraRtcClient.setupRemoteVideo(container, uid)
    }

    fun startLocalVideo(container: ViewGroup) {
        // Shows the local camera preview in the container.
        agoraRtcClient.startLocalVideo(container)
    }

    fun setGroupRemoteVideo(container: ViewGroup, uid: Long) {
        // Group member ids are Long but the engine takes Int. toInt keeps the low 32 bits.
        agoraRtcClient.setupRemoteVideo(container, uid.toInt())
    }

    // ==================== 内部逻辑 ====================

    internal fun handleBusyReject(event: GlobalStateManager.BusyRejectEvent) {
        // Sends the busy reject on the manager's scope, so this method does not suspend. The
        // isGroup flag selects the group or private reject request.
        scope.launch {
            if (event.isGroup) {
                signalingManager.rejectGroupCall(event.sendId)
            } else {
                signalingManager.rejectPrivateCall(event.sendId)
            }
        }
    }

    /**
     * Setups echoed back from this user's own sends are ignored.
     */
    private fun onRtcSetup(msg: RtcMessage) {
        if (msg.selfSend) return
        // Type 101 means video. Every other setup type routed here, which is 100, means voice.
        val callType = if (msg.type == 101) CallMode.VIDEO else CallMode.VOICE

        val current = _currentCall.value
        // A repeated setup from the same peer while already ringing is dropped, so the call and
        // ringtone are not restarted.
        if (current != null
            && current.callType == CallType.PRIVATE
            && current.targetId == msg.sendId
            && current.state == CallState.RINGING
        ) {
            return
        }

        // Any other live call makes this a busy case. The setup is reported to the global state
        // manager with a "video" or "voice" label instead of replacing the current call.
        if (isBusy()) {
            globalStateManager.notifyBusyReject(
                false,
                msg.sendId,
                if (msg.type == 101) "video" else "voice"
            )
            return
        }

        // Missing sender names and avatars fall back to a placeholder name and an empty avatar.
        receiveCall(
            senderId = msg.sendId,
            senderName = msg.sendNickName ?: "未知",
            senderAvatar = msg.headImage ?: "",
            mode = callType
        )
    }

    /**
     * An accept sent by this same user means another of the user's devices answered, so this
     * device steps out.
     */
    private fun onRtcAccept(msg: RtcMessage) {
        if (msg.selfSend) {
            // 自己其它端已接听 → 结束本端通话
            endCall(str(RtcStringKey.CALL_ENDED_OTHER_DEVICE))
            return
        }

        // The 60 s no-answer timer is replaced by a 30 s connect timer.
        timeoutJob?.cancel()
        updateCallState(CallState.CONNECTING)
        _uiState.value = _uiState.value.copy(tip = "连接中...")

        // The call is re-read when the timer fires, so a call that ended in between causes no
        // failed request.
        startTimeout(30_000) {
            val call = _currentCall.value ?: return@startTimeout
            signalingManager.failedPrivateCall(call.targetId, "连接超时")
            endCall(str(RtcStringKey.CALL_END_TIMEOUT))
        }

        // The caller joins the channel only now, once the peer has accepted.
        val currentCall = _currentCall.value ?: return
        joinAgoraChannel(currentCall)
    }

    /**
     * An own-device reject and a peer reject end the call with different texts.
     */
    private fun onRtcReject(msg: RtcMessage) {
        val text = if (msg.selfSend) {
            "已在其他设备拒绝通话"
        } else {
            "对方拒绝了您的通话请求"
        }
        endCall(text)
    }

    private fun onRtcFailed(msg: RtcMessage) {
        // An own-device failure shows a fixed text. A peer failure shows the message content, or a
        // default when content is null.
        endCall(if (msg.selfSend) "您未接听" else msg.content ?: "通话失败")
    }

    /**
     * Only the first accept while the host is not yet CONNECTED starts the call on the host side:
     * the state, ringtone, timer, heartbeat and channel join. Later accepts only update the member
     * list.
     */
    private fun onGroupRtcAccept(msg: RtcMessage) {
        val current = _currentCall.value ?: return
        val acceptUserId = msg.sendId

        // Any accept cancels the pending group timeout, including the 60 s "nobody answered" one.
        timeoutJob?.cancel()

        if (current.isHost && current.state != CallState.CONNECTED) {
            updateCallState(CallState.CONNECTED)
            _uiState.value = _uiState.value.copy(tip = null)
            ringtoneManager.stopCallRing()
            startDurationTimer()
            signalingManager.startHeartbeat(current.targetId, true, current.targetId)

            joinAgoraChannel(current)
        }

        // Name order is the existing member's name, then the message's name, then a placeholder.
        // For id 55 with both names blank, the result is "用户55".
        val existingMember = _uiState.value.members.find { it.id == acceptUserId }
        val userName = existingMember?.nickName?.takeIf { it.isNotBlank() }
            ?: msg.sendNickName?.takeIf { n -> n.isNotBlank() }
            ?: "用户$acceptUserId"
        // The message avatar is taken even when blank, as long as it is non-null.
        val userAvatar = existingMember?.headImage?.takeIf { it.isNotBlank() }
            ?: msg.headImage
            ?: ""
        val member = GroupCallMember(acceptUserId, userName, userAvatar)
        addOrUpdateMember(member)
    }

    /**
     * Removes the member, shows a 2 s tip, and leaves the call if no one else remains.
     */
    private fun onGroupRtcReject(msg: RtcMessage) {
        val uid = msg.sendId
        removeMember(uid)
        showTip("${msg.sendNickName ?: "用户$uid"} 拒绝了通话", 2000)
        checkAndExitIfAlone()
    }

    /**
     * Null content parses as "{}", so the defaults apply: mic on, camera off. Parse errors are
     * only logged.
     */
    private fun onGroupRtcDevice(msg: RtcMessage) {
        try {
            val content = JSONObject(msg.content ?: "{}")
            val micOn = content.optBoolean("isMicroPhone", true)
            val camOn = content.optBoolean("isCamera", false)
            updateMemberDeviceState(msg.sendId, !micOn, camOn)
        } catch (e: Exception) {
            Log.e(TAG, "[群通话] 解析设备状态失败: ${e.message}")
        }
    }

    /**
     * The payload is read as GroupCallMemberInfo with Moshi. Any parse error gives null, and the
     * sender fields are used instead.
     */
    private fun onGroupRtcJoin(msg: RtcMessage) {
        val incomingId = msg.sendId
        val gJoinInfo = try {
            val raw = msg.content
            if (raw != null) Moshi.Builder().build().adapter(GroupCallMemberInfo::class.java).fromJson(raw) else null
        } catch (e: Exception) { null }

        val existing = _uiState.value.members.find { it.id == incomingId }

        // The payload id wins over the sender id, but the existing-member lookup above uses the
        // sender id.
        val finalId = gJoinInfo?.id ?: incomingId
        // Name order here is payload, then message, then existing member, which differs from
        // onGroupRtcAccept's order.
        val finalNickName = gJoinInfo?.nickName?.takeIf { it.isNotBlank() }
            ?: msg.sendNickName?.takeIf { it.isNotBlank() }
            ?: existing?.nickName?.takeIf { it.isNotBlank() }
            ?: "用户$incomingId"
        val finalHeadImage = gJoinInfo?.headImage?.takeIf { it.isNotBlank() }
            ?: msg.headImage?.takeIf { it.isNotBlank() }
            ?: existing?.headImage
            ?: ""

        val member = GroupCallMember(id = finalId, nickName = finalNickName, headImage = finalHeadImage)
        addOrUpdateMember(member)
    }

    /**
     * Same handling as a reject, with a "quit" tip.
     */
    private fun onGroupRtcQuit(msg: RtcMessage) {
        val uid = msg.sendId
        removeMember(uid)
        showTip("${msg.sendNickName ?: "用户$uid"} 退出了通话", 2000)
        checkAndExitIfAlone()
    }

    /**
     * Content is expected to be JSON with a "reason" string and a "userIds" array. A missing array
     * means no ids, and a malformed one is caught and logged.
     */
    private fun onGroupRtcFailed(msg: RtcMessage) {
        try {
            val content = JSONObject(msg.content ?: "{}")
            val reason = content.optString("reason", "未知原因")
            val userIdList = mutableListOf<Long>()
            val jsonArray: JSONArray? = content.optJSONArray("userIds")
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    userIdList.add(jsonArray.getLong(i))
                }
            }

            // If this user is among the failed ids, this device ends the call instead of showing a
            // tip.
            if (userIdList.contains(currentUserId)) {
                endCall(str(RtcStringKey.CALL_ENDED_NO_ANSWER_SELF))
                return
            }

            // The list is captured before removal so that the first failed user's name can still
            // be found.
            val oldMembers = _uiState.value.members
            for (uid in userIdList) {
                removeMember(uid)
            }
            // For ids [7, 9] where member 7 is named "A", the tip reads "'A'等2人未能进入通话". An unknown
            // id falls back to "用户".
            val targetName = oldMembers.find { it.id == userIdList.firstOrNull() }?.nickName ?: "用户"
            val tip = if (userIdList.size > 1) {
                "'$targetName'等${userIdList.size}人未能进入通话"
            } else {
                "'$targetName'未能进入通话"
            }
            showTip("$tip,原因:$reason", 3000)
            checkAndExitIfAlone()
        } catch (e: Exception) { Log.e(TAG, "[群通话] 解析失败信息异常: ${e.message}") }
    }

    /**
     * Only a CONNECTED call gets the grace period. Disconnects during ringing or connecting are
     * left to the call timeouts.
     */
    private fun onAgoraDisconnected() {
        val call = _currentCall.value ?: return
        if (call.state == CallState.CONNECTED) {
            _uiState.value = _uiState.value.copy(tip = "当前通话质量不佳")
            disconnectJob?.cancel()
            // Ends the call after 15 s unless a successful join, another disconnect or endCall
            // cancels this job first.
            disconnectJob = scope.launch {
                delay(15_000)
                endCall(str(RtcStringKey.CALL_ENDED_NETWORK))
            }
        }
    }

    /**
     * Leaves the group call when no member other than this user remains. That includes a member
     * list that was never filled.
     */
    private fun checkAndExitIfAlone() {
        val currentCall = _currentCall.value ?: return
        val others = _uiState.value.members.filter { it.id != currentUserId }
        if (others.isEmpty()) {
            scope.launch {
                signalingManager.quitGroupCall(currentCall.targetId)
                endCall(str(RtcStringKey.CALL_ENDED))
            }
        }
    }

    // ==================== 群通话入口方法 ====================

    /**
     * 发起群通话
     */
    suspend fun startGroupCall(
        context: Context,
        groupId: Long,
        groupName: String,
        groupAvatar: String,
        userInfos: List<SignalingManager.GroupCallUserInfo>,
        mode: CallMode
    ): Result<Unit> {
        // Same duplicate-call guard as startCall.
        if (_currentCall.value != null || globalStateManager.isBusy()) {
            return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_BUSY)))
        }

        val callInfo = createCallInfo(
            CallType.GROUP, mode, isHost = true,
            targetId = groupId, targetName = groupName, targetAvatar = groupAvatar,
            state = CallState.CALLING)
        // The group is registered as CALLING before the network request, as in startCall.
        setCurrentCall(callInfo, str(RtcStringKey.CALL_TIP_WAITING_MEMBERS))
        ringtoneManager.playCallRing(true)

        // The invited user list is sent with the setup request.
        val result = signalingManager.setupGroupCall(groupId, userInfos, mode)
        if (result.isFailure) {
            endCall(str(RtcStringKey.CALL_START_GROUP_FAILED, result.exceptionOrNull()?.message ?: ""))
            return Result.failure(result.exceptionOrNull() ?: Exception("发起群通话失败"))
        }

        // 从服务端响应获取 Agora Token 和 Channel 信息
        val joinInfo = result.getOrThrow()
        // Same AppId rule as the private paths.
        currentAppId = joinInfo.appId?.takeIf { it.isNotBlank() } ?: run {
            endCall("服务端未返回声网 AppId")
            return Result.failure(Exception("服务端未返回声网 AppId"))
        }
        initializeAgora(context, mode)

        // 更新 callInfo 中的 Agora 信息
        setCurrentCall(callInfo.copy(
            agoraAppId = currentAppId,
            agoraChannelName = joinInfo.channelName,
            agoraToken = joinInfo.token,
            agoraUid = joinInfo.uid,
            agoraPeerUid = joinInfo.peerUid ?: 0
        ), str(RtcStringKey.CALL_TIP_WAITING_MEMBERS))

        // The host starts no heartbeat and joins no channel here. Both wait for the first member
        // accept in onGroupRtcAccept.
        startTimeout(60_000) {
            signalingManager.cancelGroupCall(groupId)
            endCall(str(RtcStringKey.CALL_GROUP_NOBODY_ANSWERED))
        }
        return Result.success(Unit)
    }

    /**
     * 接听群通话
     */
    suspend fun acceptGroupCall(context: Context, groupId: Long): Result<Unit> {
        // Unlike the private accept, a failure here clears the lock at once, so the user can retry
        // immediately.
        if (!tryLock()) return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_OPERATION_BUSY)))
        val callInfo = _currentCall.value ?: return Result.failure(Exception(str(RtcStringKey.CALL_ERROR_NO_INCOMING)))
        ringtoneManager.stopCallRing()

        // The request uses the groupId argument, not the stored call's targetId.
        val result = signalingManager.acceptGroupCall(groupId)
        if (result.isFailure) {
            _uiState.value = _uiState.value.copy(tip = result.exceptionOrNull()?.message)
            isLocked = false
            return Result.failure(result.exceptionOrNull() ?: Exception("接听群通话失败"))
        }

        // 从服务端响应获取 Agora Token 和 Channel 信息
        val joinInfo = result.getOrThrow()
        currentAppId = joinInfo.appId?.takeIf { it.isNotBlank() } ?: run {
            endCall("服务端未返回声网 AppId")
            return Result.failure(Exception("服务端未返回声网 AppId"))
        }
        initializeAgora(context, callInfo.callMode)

        // 更新 callInfo 中的 Agora 信息
        val updatedCall = callInfo.copy(
            agoraAppId = currentAppId,
            agoraChannelName = joinInfo.channelName,
            agoraToken = joinInfo.token,
            agoraUid = joinInfo.uid,
            agoraPeerUid = joinInfo.peerUid ?: 0
        )
        // The call moves straight to CONNECTED with no tip, and the duration timer starts before
        // the channel join reports success. onJoinChannelSuccess later restarts the timer from 0.
        setCurrentCall(updatedCall, "")
        updateCallState(CallState.CONNECTED)
        _uiState.value = _uiState.value.copy(tip = null)
        signalingManager.startHeartbeat(groupId, true, groupId)
        startDurationTimer()
        joinAgoraChannel(updatedCall)
        return Result.success(Unit)
    }

    /**
     * 拒绝群通话
     */
    suspend fun rejectGroupCall(groupId: Long): Result<Unit> {
        // NonCancellable lets the reject request and endCall finish even if the caller's coroutine
        // is cancelled, for example when the screen closes. No current call is required.
        if (!tryLock()) return Result.failure(Exception("操作频繁"))
        ringtoneManager.stopCallRing()
        return withContext(NonCancellable) {
            val result = signalingManager.rejectGroupCall(groupId)
            endCall(str(RtcStringKey.CALL_END_YOU_REJECTED))
            result
        }
    }

    /**
     * 取消群通话（主叫专用）
     */
    suspend fun cancelGroupCall(groupId: Long): Result<Unit> {
        // Same NonCancellable pattern as rejectGroupCall, for the host's cancel.
        if (!tryLock()) return Result.failure(Exception("操作频繁"))
        ringtoneManager.stopCallRing()
        return withContext(NonCancellable) {
            val result = signalingManager.cancelGroupCall(groupId)
            endCall(str(RtcStringKey.CALL_END_YOU_CANCELLED))
            result
        }
    }

    /**
     * 退出群通话（已接听后主动退出）
     */
    fun quitGroupCall(groupId: Long) {
        // Fire-and-forget on the manager's scope: the quit request is sent, then the call ends
        // regardless of the result.
        scope.launch {
            signalingManager.quitGroupCall(groupId)
            endCall(str(RtcStringKey.CALL_END_YOU_QUIT_GROUP))
        }
    }

    /**
     * 邀请新成员加入群通话（仅主叫使用）
     */
    suspend fun inviteGroupMembers(
        groupId: Long,
        userInfos: List<SignalingManager.GroupCallUserInfo>
    ): Result<Unit> {
        // Only the host of a current group call may invite. All other cases fail without a
        // request.
        val call = _currentCall.value
        if (call == null || call.callType != CallType.GROUP || !call.isHost) {
            return Result.failure(Exception("仅主叫可邀请成员"))
        }
        // Adding invitees to the member list is left to the caller, for example through
        // addMembers.
        return signalingManager.inviteGroupMembers(groupId, userInfos)
    }

    /**
     * 私聊来电到达时调用 — 注册为当前来电
     */
    fun receiveCall(
        senderId: Long,
        senderName: String,
        senderAvatar: String,
        mode: CallMode
    ) {
        // Ignored when any call, private or group, is already held.
        if (_currentCall.value != null) return
        val callInfo = createCallInfo(
            CallType.PRIVATE, mode, isHost = false,
            targetId = senderId, targetName = senderName, targetAvatar = senderAvatar,
            state = CallState.RINGING)
        setCurrentCall(
            callInfo,
            str(if (mode == CallMode.VIDEO) RtcStringKey.CALL_TIP_INVITE_VIDEO else RtcStringKey.CALL_TIP_INVITE_VOICE)
        )
        // An incoming call plays the ring with false, while outgoing calls pass true.
        ringtoneManager.playCallRing(false)
    }

    /**
     * 来电通知到达时调用 — 注册为当前来电（群通话走此方法）
     */
    fun receiveGroupCall(
        groupId: Long,
        groupName: String,
        groupAvatar: String,
        inviterId: Long,
        inviterName: String,
        inviterAvatar: String,
        mode: CallMode
    ) {
        // Same single-call guard as receiveCall. The inviter fields are not stored in the
        // CallInfo.
        if (_currentCall.value != null) return
        val callInfo = createCallInfo(
            CallType.GROUP, mode, isHost = false,
            targetId = groupId, targetName = groupName, targetAvatar = groupAvatar,
            state = CallState.RINGING)
        // The tip is empty, unlike a private invite, which shows voice or video invite text.
        setCurrentCall(callInfo, "")
        ringtoneManager.playCallRing(false)
    }

    /**
     * 初始化群通话成员（按 id 去重，最多 9 人）
     */
    fun initializeMembers(members: List<GroupCallMember>) {
        // Keeps the first occurrence of each id in the original order, then caps the list at 9.
        // For example, 12 unique members become the first 9.
        val result = mutableListOf<GroupCallMember>()
        val seen = mutableSetOf<Long>()
        for (member in members) {
            if (seen.add(member.id)) result.add(member)
        }
        val trimmed = if (result.size > 9) result.take(9) else result
        _uiState.value = _uiState.value.copy(members = trimmed)
    }

    /**
     * 批量添加或更新群成员
     */
    fun addMembers(newMembers: List<GroupCallMember>) {
        for (member in newMembers) {
            addOrUpdateMember(member)
        }
    }

    /**
     * An existing id is replaced in place even when the list is full. A new id is dropped without
     * notice once 9 members are present.
     */
    private fun addOrUpdateMember(member: GroupCallMember) {
        val list = _uiState.value.members.toMutableList()
        val idx = list.indexOfFirst { it.id == member.id }
        if (idx >= 0) {
            list[idx] = member
        } else {
            if (list.size >= 9) return
            list.add(member)
        }
        _uiState.value = _uiState.value.copy(members = list)
    }

    /**
     * 更新当前通话对象的名称与头像（空白值保留原值）
     */
    fun updateCurrentCallTargetInfo(targetName: String, targetAvatar: String) {
        // Blank inputs keep the old values. When nothing changes, neither flow is written. This
        // bypasses setCurrentCall, so the busy state is not touched.
        val call = _currentCall.value ?: return
        val name = if (targetName.isBlank()) call.targetName else targetName
        val avatar = if (targetAvatar.isBlank()) call.targetAvatar else targetAvatar
        if (name == call.targetName && avatar == call.targetAvatar) return
        val updated = call.copy(targetName = name, targetAvatar = avatar)
        _currentCall.value = updated
        _uiState.value = _uiState.value.copy(callInfo = updated)
    }

    // ==================== 信令消息路由 ====================

    /**
     * 处理信令消息 — 由 [GlobalStateManager] 的 RTC 消息事件驱动，路由到通话流程处理。
     */
    internal fun handleRtcMessage(msg: RtcMessage) {
        // Filter rules: with no call, only setup types pass. With a call, relevant messages and
        // setup types pass. For example, with no call a type 102 is dropped, and during a private
        // call with peer 7 a type 106 from user 9 is dropped.
        val currentCall = _currentCall.value

        // 呼叫建立类消息即使与当前通话无关也需处理
        val isTopType = msg.type == 101
            || msg.type == 100
            || msg.type == 200
            || msg.type == 212

        // Types 200 and 212 pass the filter but have no branch below, so they are no-ops.
        if (currentCall != null) {
            if (!isRelevantMessage(currentCall, msg) && !isTopType) return
        } else {
            if (!isTopType) return
        }

        // Message types without a branch are ignored.
        when (msg.type) {
            100, 101 -> onRtcSetup(msg)
            102 -> onRtcAccept(msg)
            103 -> onRtcReject(msg)
            104 -> endCall(str(RtcStringKey.CALL_END_PEER_CANCELLED))
            105 -> onRtcFailed(msg)
            106 -> endCall(str(RtcStringKey.CALL_END_PEER_HANGUP))
            201 -> onGroupRtcAccept(msg)
            202 -> onGroupRtcReject(msg)
            203 -> onGroupRtcFailed(msg)
            204 -> endCall(str(RtcStringKey.CALL_ENDED_GROUP_CANCELLED))
            205 -> onGroupRtcQuit(msg)
            207 -> onGroupRtcJoin(msg)
            211 -> onGroupRtcDevice(msg)
        }
    }

    /**
     * 判断消息是否与当前通话相关
     */
    private fun isRelevantMessage(currentCall: CallInfo, msg: RtcMessage): Boolean {
        // A private call accepts messages from the peer or from this user's own other devices. A
        // group call accepts only messages carrying a matching groupId, so a null groupId is never
        // relevant.
        return when (currentCall.callType) {
            CallType.PRIVATE -> {
                msg.sendId == currentCall.targetId
                        || msg.sendId == currentUserId
            }
            CallType.GROUP -> {
                // 所有群通话消息都按 groupId == targetId 过滤
                msg.groupId != null && msg.groupId == currentCall.targetId
            }
        }
    }

    // ==================== 公开 API ====================

    /**
     * 是否有活跃通话
     */
    fun hasActiveCall(): Boolean {
        // No call counts as inactive, and so does a call whose state is ENDED.
        val call = _currentCall.value ?: return false
        return call.state != CallState.ENDED
    }

    /**
     * 是否处于忙碌状态（不允许接入新通话）
     */
    fun isBusy(): Boolean {
        // Every state other than IDLE and ENDED counts as busy.
        val call = _currentCall.value ?: return false
        return call.state in listOf(CallState.CALLING, CallState.RINGING, CallState.CONNECTING, CallState.CONNECTED)
    }

    // ==================== 悬浮窗 ====================

    /**
     * 显示前台通知栏：构造 [FloatingParams] 后委托给 [RtcPlatformBridge] 启动前台服务。
     */
    fun showFloatingWindow() {
        // Does nothing without a call. Setting the flag makes the duration timer re-post the
        // notification every second.
        val params = buildFloatingParams() ?: return
        ringtoneManager.stopCallRing()
        systemFloatingShown = true
        platformBridge.startForegroundService(params)
    }

    /**
     * 隐藏前台通知栏 — 委托 [RtcPlatformBridge] 停止服务。
     */
    fun hideFloatingWindow() {
        // Clearing the flag stops the per-second notification refreshes.
        systemFloatingShown = false
        platformBridge.stopForegroundService()
    }

    /**
     * 构造前台通知栏参数 — 快照当前通话状态。
     */
    private fun buildFloatingParams(): FloatingParams? {
        // A snapshot of the call at this moment. The elapsed seconds come from callDuration, so
        // the timer rebuilds it to keep the notification current.
        val call = _currentCall.value ?: return null
        return FloatingParams(
            call.callType == CallType.GROUP,
            call.targetId,
            call.targetName,
            call.targetAvatar,
            call.callMode == CallMode.VIDEO,
            call.state == CallState.CONNECTED,
            callDuration,
            call.isHost
        )
    }

    /** 停止铃声 */
    fun stopRingtone() {
        // Stops only the ringing tone. The call state is untouched.
        ringtoneManager.stopCallRing()
    }

    /** 音频路由已切换时更新 UI 状态 */
    fun notifyAudioDeviceChanged() {
        // Reads the speaker flag back from the engine after an external route change. audioRoute
        // itself is left as it was.
        _uiState.value = _uiState.value.copy(
            isSpeakerOn = agoraRtcClient.isSpeakerphoneOn,
        )
    }

    /** 有线耳机插拔时更新 UI 状态；拔出时若正走耳机则回到听筒 */
    fun updateHeadsetStatus(available: Boolean, name: String?) {
        // Unplugging while on HEADSET switches only the UI route to EARPIECE. The engine is not
        // called here.
        val route = if (!available && _uiState.value.audioRoute == AudioRoute.HEADSET) AudioRoute.EARPIECE else _uiState.value.audioRoute
        _uiState.value = _uiState.value.copy(headsetAvailable = available, headsetName = name, audioRoute = route)
    }

    // ==================== 内部方法 ====================

    private fun initializeAgora(context: Context, mode: CallMode) {
        // Callers set currentAppId before this, since the engine is initialized with it.
        appContext = context.applicationContext
        // A call started while the last one's delayed cleanup waits tears the old engine down now,
        // so the new call joins from a fresh engine that the cleanup no longer destroys.
        if (engineCleanupJob?.isActive == true) {
            // Cancelling stops the pending destroy, and the old engine is then destroyed right
            // away before it is re-initialized.
            engineCleanupJob?.cancel()
            agoraRtcClient.destroy()
        }
        // Each initialization replaces all the callbacks below, so only the latest call's handlers
        // stay attached.
        agoraRtcClient.initialize(context, currentAppId)
        // A successful join clears both timers, marks the call CONNECTED and starts the duration
        // timer from 0.
        agoraRtcClient.onJoinChannelSuccess = {
            Log.d(TAG, "[Agora] 加入频道成功")
            timeoutJob?.cancel()
            disconnectJob?.cancel()
            updateCallState(CallState.CONNECTED)
            _uiState.value = _uiState.value.copy(tip = null)
            startDurationTimer()
        }
        // A remote join also marks CONNECTED. updateCallState stops the ringtone and enables the
        // proximity sensor only on the first transition.
        agoraRtcClient.onRemoteUserJoined = { uid ->
            Log.d(TAG, "[Agora] 远端用户加入 uid=$uid")
            updateCallState(CallState.CONNECTED)
            _uiState.value = _uiState.value.copy(tip = null)
        }
        // In a private call, any remote user leaving ends the call. In a group call that user is
        // removed, with a null uid treated as 0, and the call ends if this user is left alone.
        agoraRtcClient.onRemoteUserOffline = { uid, reason ->
            Log.d(TAG, "[Agora] 远端用户离线 uid=$uid")
            val callInfo = _currentCall.value
            if (callInfo != null) {
                if (callInfo.callType == CallType.PRIVATE) {
                    endCall(str(RtcStringKey.CALL_END_PEER_HANGUP))
                } else {
                    removeMember((uid ?: 0).toLong())
                    checkAndExitIfAlone()
                }
            }
        }
        // Errors are logged, and only codes 109 and 110 end the call.
        agoraRtcClient.onError = { err, msg ->
            Log.e(TAG, "[Agora] 错误 code=$err msg=$msg")
            if (err == 109 || err == 110) {
                endCall("Token 已过期")
            }
        }
        // The connection state arrives as a string. Only "disconnected" and "failed" are acted on.
        agoraRtcClient.onConnectionStateChange = { state ->
            when (state) {
                "disconnected" -> onAgoraDisconnected()
                "failed" -> endCall(str(RtcStringKey.CALL_ENDED_CONNECTION_FAILED))
            }
        }
        // Only logged. The first remote frame does not change any state.
        agoraRtcClient.onFirstRemoteVideoDecoded = { uid ->
            Log.d(TAG, "[Agora] 远端首帧 uid=$uid")
        }
        // Each call starts with speaker and mic on and the camera on only for video. The UI flags
        // are set to match.
        agoraRtcClient.setSpeakerphoneOn(true)
        _uiState.value = _uiState.value.copy(
            isMicEnabled = true,
            isCameraEnabled = mode == CallMode.VIDEO,
            isSpeakerOn = true,
            audioRoute = AudioRoute.SPEAKER
        )
    }

    /**
     * 加入声网频道
     */
    private fun joinAgoraChannel(callInfo: CallInfo) {
        // Without an initialized engine the join is skipped with only a log line, and the call is
        // not ended here.
        if (!agoraRtcClient.isInitialized()) {
            Log.e(TAG, "Agora 未初始化，无法加入频道")
            return
        }

        val channelName = callInfo.agoraChannelName ?: ""
        val token = callInfo.agoraToken
        val uid = callInfo.agoraUid
        val isVideo = callInfo.callMode == CallMode.VIDEO

        // A blank or missing channel name ends the call, since there is nothing to join.
        if (channelName.isBlank()) {
            Log.e(TAG, "[Agora] 服务端未返回 channelName，无法加入频道")
            endCall("服务端未返回频道名称")
            return
        }

        // The token itself is never logged, only whether it is present.
        Log.d(TAG, "[Agora] joinChannel: channel=$channelName uid=$uid token=${if (token != null) "***" else "null"} isVideo=$isVideo")
        val res = agoraRtcClient.joinChannel(token, channelName, uid, isVideo)
        // A non-zero return code ends the call, with a hint built by AgoraRtcClient.rtcErrorHint.
        if (res != 0) {
            Log.e(TAG, "加入 Agora 频道失败: code=$res channel=$channelName")
            endCall("加入通话频道失败: ${AgoraRtcClient.rtcErrorHint(res)}")
        }
    }

    private fun createCallInfo(
        callType: CallType,
        callMode: CallMode,
        isHost: Boolean,
        targetId: Long,
        targetName: String,
        targetAvatar: String,
        state: CallState
    ): CallInfo {
        // For user 42 calling group 7, the id becomes "42_group_7_" followed by the current
        // milliseconds. A private call omits "group_". The timestamp lets startCall tell two calls
        // to the same target apart.
        val prefix = if (callType == CallType.GROUP) "group_" else ""
        return CallInfo(
            callId = "${currentUserId}_${prefix}${targetId}_${System.currentTimeMillis()}",
            callType = callType,
            callMode = callMode,
            isHost = isHost,
            targetId = targetId,
            targetName = targetName,
            targetAvatar = targetAvatar,
            state = state
        )
    }

    /**
     * Order matters: the call flow is set first, then the global busy flag, then the UI copy that
     * includes the tip.
     */
    private fun setCurrentCall(callInfo: CallInfo, statusText: String) {
        _currentCall.value = callInfo
        updateBusyState(callInfo)
        _uiState.value = _uiState.value.copy(callInfo = callInfo, tip = statusText)
    }

    /**
     * With no current call the copy yields null, which also clears the global busy flag.
     */
    private fun updateCallState(newState: CallState) {
        val oldState = _currentCall.value?.state
        _currentCall.value = _currentCall.value?.copy(state = newState)
        updateBusyState(_currentCall.value)
        _uiState.value = _uiState.value.copy(callInfo = _currentCall.value)

        // CONNECTED 时停铃声和启动接近传感器
        if (newState == CallState.CONNECTED && oldState != CallState.CONNECTED) {
            // Runs only on the first move into CONNECTED, because repeated CONNECTED updates from
            // the callbacks would otherwise repeat it.
            ringtoneManager.stopCallRing()
            // 启动接近传感器（语音通话黑屏）
            if (_currentCall.value?.callMode == CallMode.VOICE) {
                // The proximity sensor is enabled only for voice calls.
                proximitySensorManager.enable()
            }
        }
    }

    /**
     * For null input the group flag is false and the target id is 0.
     */
    private fun updateBusyState(callInfo: CallInfo?) {
        val isBusy = callInfo != null && callInfo.state !in listOf(CallState.ENDED, CallState.IDLE)
        globalStateManager.setCallBusy(isBusy, callInfo?.callType == CallType.GROUP, callInfo?.targetId ?: 0L)
    }

    fun endCall(reason: String) {
        // The call is cleared first, so callbacks and timers that re-read _currentCall see no call
        // from this point on.
        _currentCall.value = null
        updateBusyState(null)
        _uiState.value = _uiState.value.copy(callInfo = null, tip = reason)

        ringtoneManager.stopCallRing()
        // The hangup sound plays on every endCall, including rejects and failures.
        ringtoneManager.playHangupSound()
        systemFloatingShown = false
        // The foreground notification is always stopped, and the flag is cleared so the duration
        // timer does not restart it.
        platformBridge.stopForegroundService()

        // 停止接近传感器
        proximitySensorManager.disable()

        // All three jobs are cancelled so that no pending timeout or grace period can end a later
        // call.
        durationJob?.cancel()
        disconnectJob?.cancel()
        timeoutJob?.cancel()
        signalingManager.stopHeartbeat()

        // 清空当前来电
        globalStateManager.clearCurrentIncomingCall()
        // Clears the action lock at once, so the next call's actions are not refused.
        isLocked = false

        // 稍候让 UI 展示结束原因，再销毁引擎并重置状态。
        engineCleanupJob = scope.launch {
            // The 1500 ms delay leaves the end reason visible before the UI state resets.
            // initializeAgora cancels this job and destroys the engine itself if a new call starts
            // sooner.
            delay(1500)
            agoraRtcClient.destroy()
            callDuration = 0
            // A call started during the delay keeps its UI state.
            if (_currentCall.value == null) {
                _uiState.value = CallUiState()
            }
        }
    }

    /**
     * 从通知「拒绝」按钮等调用：与应用内拒绝行为一致。
     * - 当前通话与 [peerId] 匹配且为待接听（RINGING）：走 [rejectCall]；
     * - 不是当前私聊通话：直接 [SignalingManager.rejectPrivateCall] 并清空当前来电；
     * - 已接听中：拒绝后结束当前通话。
     */
    suspend fun rejectPrivateFromNotification(peerId: Long): Unit {
        // Non-positive peer ids are ignored.
        if (peerId <= 0L) return
        ringtoneManager.stopCallRing()
        val call = _currentCall.value
        // The notification is for a call that is not the current private call with this peer, so
        // only the reject request is sent and the global incoming-call record is cleared.
        if (call == null || call.callType != CallType.PRIVATE || call.targetId != peerId) {
            signalingManager.rejectPrivateCall(peerId)
            globalStateManager.clearCurrentIncomingCall()
            return
        }
        // A ringing call goes through rejectCall, which takes the lock and may therefore be
        // refused within a 2 s window.
        if (call.state == CallState.RINGING) {
            rejectCall()
            return
        }
        // 已接听：点拒绝结束当前通话
        signalingManager.rejectPrivateCall(peerId)
        endCall(str(RtcStringKey.CALL_END_YOU_REJECTED))
    }

    /**
     * 尝试获取操作锁，2 秒后自动释放
     */
    private fun tryLock(): Boolean {
        // For example, an action at 0 s returns true, one at 1 s returns false, and one at 2.1 s
        // returns true again. endCall also clears the flag earlier.
        if (isLocked) return false
        isLocked = true
        scope.launch { delay(2000); isLocked = false }
        return true
    }

    /**
     * 更新群成员设备状态
     */
    private fun updateMemberDeviceState(memberId: Long, isMuted: Boolean, isCameraOn: Boolean) {
        // Updates only an existing member, and writes the UI state only when one was found.
        val list = _uiState.value.members.toMutableList()
        val idx = list.indexOfFirst { it.id == memberId }
        if (idx >= 0) {
            list[idx] = list[idx].copy(isMuted = isMuted, isCameraOn = isCameraOn)
            _uiState.value = _uiState.value.copy(members = list)
        }
    }

    /**
     * 移除群成员
     */
    private fun removeMember(memberId: Long) {
        // Removes every entry with this id, and writes the UI state only if something was removed.
        val list = _uiState.value.members.toMutableList()
        val removed = list.removeAll { it.id == memberId }
        if (removed) {
            _uiState.value = _uiState.value.copy(members = list)
        }
    }

    // ==================== 工具 ====================

    private fun showTip(msg: String, delayMs: Long) {
        // When the delay ends, the tip is cleared whatever tip is shown at that time.
        _uiState.value = _uiState.value.copy(tip = msg)
        scope.launch { delay(delayMs); _uiState.value = _uiState.value.copy(tip = null) }
    }

    /**
     * Each start resets the count to 0. After 125 ticks the text reads "02:05".
     */
    private fun startDurationTimer() {
        durationJob?.cancel()
        callDuration = 0
        durationJob = scope.launch {
            while (isActive) {
                delay(1000)
                callDuration++
                _uiState.value = _uiState.value.copy(durationText = formatDuration(callDuration))
                if (systemFloatingShown) {
                    buildFloatingParams()?.let { platformBridge.startForegroundService(it) }
                }
            }
        }
    }

    /**
     * Only one timeout exists at a time, and each call here replaces the previous one.
     */
    private fun startTimeout(timeoutMs: Long, onTimeout: suspend () -> Unit) {
        timeoutJob?.cancel()
        timeoutJob = scope.launch { delay(timeoutMs); onTimeout() }
    }

    /**
     * Minutes are not wrapped into hours: 3725 s formats as "62:05".
     */
    private fun formatDuration(seconds: Long): String {
        return "%02d:%02d".format(seconds / 60, seconds % 60)
    }

    // 字符串池快捷方式。经 RtcStringProvider 读取通话相关文案。
    internal fun str(key: RtcStringKey): String = stringProvider.get(key)
    /**
     * Looks up text by key with a single format argument, which fills error details into end
     * reasons.
     */
    private fun str(key: RtcStringKey, formatArg: String): String = stringProvider.get(key, formatArg)

    companion object {
        // Log tag for all of this manager's engine and signaling log lines.
        private const val TAG = "JalveVan.CallManager"
    }
}
