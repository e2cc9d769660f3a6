/*
 * Drives a one-to-one call screen by reading the target, call mode and caller/callee role from
 * saved navigation state and handing the real work to CallManager. initialize decides whether to
 * reject the screen because a different call is busy, rebind to a call that is already connecting
 * or connected with the same target, or start a fresh session. A fresh session either loads friend
 * info and places the call, or settles the callee's display info and then accepts. The other
 * actions forward to CallManager: suspending ones are launched in viewModelScope and the rest are
 * called directly. uiState is CallManager's own flow, not a copy.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.ProximitySensorManager
import com.jalvevan.feature.rtc.data.model.AudioRoute
import com.jalvevan.feature.rtc.data.model.CallMode
import com.jalvevan.feature.rtc.data.model.CallState
import com.jalvevan.feature.rtc.data.model.CallUiState
import com.jalvevan.feature.rtc.data.model.IceServer
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class PrivateCallViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val callManager: CallManager,
    private val friendRepository: FriendRepository,
    private val globalStateManager: GlobalStateManager,
    savedStateHandle: SavedStateHandle
): ViewModel() {


    companion object {
        private const val TAG = "JalveVan"
    }

    // 最后初始化的userId
    private var lastInitializedUserId: Long? = null

    /**
     * A missing targetId becomes 0; the init block below only logs this and does not stop the view
     * model from running.
     */
    private val targetId: Long = savedStateHandle["targetId"] ?: 0L
    /**
     * The value is lowercased so that "Video" and "video" match; any other value, such as "audio",
     * later maps to CallMode.VOICE.
     */
    private val mode: String = (savedStateHandle.get<String>("mode") ?: "video").lowercase()

    val uiState: StateFlow<CallUiState> = callManager.uiState

    /**
     * With extraBufferCapacity 1, tryEmit can succeed from non-suspending code while a collector
     * is subscribed; without subscribers the event is not kept for later.
     */
    private val _exitEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val exitEvent: SharedFlow<Unit> = _exitEvent.asSharedFlow()

    private val _toastEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastEvent: SharedFlow<String> = _toastEvent.asSharedFlow()

    private var targetName: String = ""
    private var targetAvatar: String = ""
    /**
     * If the argument is missing the screen acts as the caller.
     */
    private val isHost: Boolean = savedStateHandle["isHost"] ?: true
    init {
        if (targetId <= 0) {
            android.util.Log.e(TAG, "[通话VM] targetId 无效: $targetId")
        }
    }

    /**
     * 初始化通话管理器
     */
    fun initialize(userId: Long, iceServers: List<IceServer>) {
        // This checks for an existing call first, so reopening the screen for a live call does not
        // restart it.
        val hasActiveCall = callManager.hasActiveCall()
        val currentCall = callManager.currentCall.value

        if (hasActiveCall && currentCall != null) {

            // An active call with any other target counts as busy: a toast is shown and the screen
            // exits without touching CallManager.
            if (currentCall.targetId != targetId) {
                android.util.Log.e(TAG, "[通话VM] 当前通话中，无法发起新通话")

                _toastEvent.tryEmit(context.getString(R.string.call_error_busy))

                _exitEvent.tryEmit(Unit)
                return
            }

            // A callee whose same-target call is still RINGING skips this branch and takes the
            // full path below, where it accepts. A host with a RINGING call also takes the full
            // path.
            if (isHost || currentCall.state != CallState.RINGING) {

                if (currentCall.state == CallState.CONNECTING || currentCall.state == CallState.CONNECTED) {

                    // CallManager is re-initialized so it binds to this userId, but no new start
                    // or accept happens.
                    callManager.initialize(context, userId, iceServers)
                    return
                }
            }
        }

        val previousUserId = lastInitializedUserId
        if (previousUserId != null && previousUserId < userId) {
        }
        // The user last initialized is recorded before CallManager.initialize runs.
        lastInitializedUserId = userId

        // 步骤2：初始化 CallManager（绑定到当前用户的 userId）
        callManager.initialize(context, userId, iceServers)

        // 步骤3：根据角色处理
        if (isHost) {
            // 主叫方：加载好友信息并发起通话
            viewModelScope.launch {

                // The friend lookup suspends, so it runs in viewModelScope and initialize returns
                // at once.
                loadFriendInfoAndStartCall()
            }
        } else {
            // 被叫方：补全显示信息后接受通话

            viewModelScope.launch {
                // Display info is fixed before accepting so the call card already shows the right
                // contact once the call is answered.
                ensureCalleeDisplayInfo()
                // 接受通话
                acceptCallAsCallee()
            }
        }
    }

    /**
     * 被叫方接受通话
     */
    private suspend fun acceptCallAsCallee() {
        // A failed accept is only logged; no toast or exit event is emitted.
        val acceptResult = callManager.acceptCall(context)
        if (acceptResult.isSuccess) {
        } else {
            android.util.Log.e(TAG, "[通话VM] 被叫方接听失败: ${acceptResult.exceptionOrNull()?.message}")
        }
    }

    /**
     * 确保被叫方通话卡片显示的是真实联系人信息。
     */
    private suspend fun ensureCalleeDisplayInfo() {
        val currentCall = callManager.currentCall.value ?: return
        // The global incoming call is used only if its callerId matches this screen's target.
        val incomingCall = globalStateManager.getCurrentIncomingCall()?.takeIf { it.callerId == targetId }
        val friend = friendRepository.getFriendById(targetId)

        // The first non-blank name wins: the incoming caller name, then the friend's showName,
        // then the current target name unless it equals the "unknown" placeholder. For example,
        // blank, blank and a real "Li" gives "Li", and if all are empty user_default is used.
        val displayName = listOf(
            incomingCall?.callerName.orEmpty(),
            friend?.showName.orEmpty(),
            currentCall.targetName.takeUnless { it.isBlank() || it == context.getString(R.string.unknown) }.orEmpty()
        ).firstOrNull { it.isNotBlank() } ?: context.getString(R.string.user_default)

        // Avatars follow the same priority without a placeholder filter and fall back to an empty
        // string.
        val avatarUrl = listOf(
            incomingCall?.callerAvatar.orEmpty(),
            friend?.headImage.orEmpty(),
            currentCall.targetAvatar
        ).firstOrNull { it.isNotBlank() } ?: ""

        callManager.updateCurrentCallTargetInfo(displayName, avatarUrl)
    }

    /**
     * 主叫方：加载好友信息并发起通话
     */
    private suspend fun loadFriendInfoAndStartCall() {
        // 加载好友信息
        val friend = friendRepository.getFriendById(targetId)
        // 设置默认值（如果好友信息为空）
        targetName = friend?.showName ?: context.getString(R.string.default_friend)
        // These fields must be set before startCall runs, because startCall reads them as the name
        // and avatar it passes on.
        targetAvatar = friend?.headImage ?: ""

        // 开始通话（发起通话）
        startCall()
    }

    /**
     * 开始通话
     */
    private suspend fun startCall() {
        // Only the exact lowercased "video" selects VIDEO; every other mode selects VOICE.
        val callMode = if (mode == "video") CallMode.VIDEO else CallMode.VOICE

        callManager.startCall(
            context = context,
            targetId = targetId,
            targetName = targetName,  // 使用已加载的好友信息
            targetAvatar = targetAvatar,  // 使用已加载的好友信息
            mode = callMode
        )
    }

    /**
     * 接受通话
     */
    fun acceptCall() {
        viewModelScope.launch {
            // Unlike acceptCallAsCallee, this path ignores the result of acceptCall.
            callManager.acceptCall(context)
        }
    }

    /**
     * 拒绝通话
     */
    fun rejectCall() {
        viewModelScope.launch {
            callManager.rejectCall()
        }
    }

    /**
     * 取消等待接听的呼出通话
     */
    fun cancelCall() {
        viewModelScope.launch {
            callManager.cancelCall()
        }
    }

    /**
     * 挂断通话
     */
    fun hangupCall() {
        viewModelScope.launch {
            callManager.hangupCall()
        }
    }

    /**
     * 切换麦克风
     */
    fun toggleMic() {
        callManager.toggleMic()
    }

    /**
     * 切换摄像头
     */
    fun toggleCamera() {
        callManager.toggleCamera()
    }

    /**
     * 切换前后置摄像头
     */
    fun switchCamera() {
        callManager.switchCamera()
    }

    /**
     * 循环切换音频路由
     */
    fun cycleAudioRoute() {
        callManager.cycleAudioRoute()
    }

    /**
     * 设置音频路由
     */
    fun setAudioRoute(route: AudioRoute) {
        callManager.setAudioRoute(route)
    }

    fun refreshAudioDeviceState() {
        // Tells CallManager that the audio devices changed, so it can refresh its audio device
        // state.
        callManager.notifyAudioDeviceChanged()
    }

    /** A wired headset was plugged in (with its name) or pulled out. */
    fun updateHeadsetStatus(available: Boolean, name: String?) {
        callManager.updateHeadsetStatus(available, name)
    }

    /**
     * 启动本地视频预览
     */
    fun startLocalVideo(container: ViewGroup) {
        callManager.startLocalVideo(container)
    }

    /**
     * 设置远端视频渲染
     */
    fun setupRemoteVideo(container: ViewGroup, uid: Int) {
        callManager.setupRemoteVideo(container, uid)
    }

    /**
     * 获取是否是视频模式
     */
    fun isVideoMode(): Boolean = mode == "video"

    /**
     * 获取是否已连接
     */
    fun isConnected(): Boolean = uiState.value.callInfo?.state == CallState.CONNECTED

    /**
     * 获取是否有通话进行中
     */
    fun isCallActive(): Boolean = uiState.value.callInfo != null

    /**
     * 获取是否是主叫方
     */
    fun isHostCall(): Boolean = isHost

    /**
     * 获取通话状态
     */
    fun getCallState(): CallState = uiState.value.callInfo?.state ?: CallState.IDLE

    /**
     * 获取 ProximitySensorManager
     */
    fun getProximitySensorManager(): ProximitySensorManager {
        // Returns the sensor manager owned by CallManager, so the screen and CallManager work with
        // the same instance.
        return callManager.proximitySensorManager
    }

    /**
     * 显示悬浮窗
     */
    fun showFloatingWindow() {
        callManager.showFloatingWindow()
    }

    /**
     * 隐藏悬浮窗
     */
    fun hideFloatingWindow() {
        callManager.hideFloatingWindow()
    }

    /**
     * 清理资源
     */
    override fun onCleared() {
        // Clearing the view model cancels only the coroutines it launched; it does not hang up the
        // call held by CallManager.
        super.onCleared()
        // 协程会由 viewModelScope 自动取消
    }
}
