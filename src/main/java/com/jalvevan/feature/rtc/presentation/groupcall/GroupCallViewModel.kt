/*
 * Drives a group call screen for both the host who starts the call and an invitee who receives it.
 * It reads navigation arguments, and for an invitee it also pulls inviter and member details from
 * the global incoming call, then hands call setup to CallManager. CallManager's uiState is exposed
 * unchanged and fed to CallStateCollector. That collector shares exitEventSent with
 * rejectGroupCall and cancelGroupCall, so those three paths emit at most one exit between them.
 * initialize must be called once the user id and ICE servers are known. Invite rights and the
 * invitable member list load asynchronously into StateFlows, and toasts and exits go out through
 * one-slot SharedFlows.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.core.network.model.rtc.RtcGroupMemberResponse
import com.jalvevan.core.ui.R
import com.jalvevan.feature.group.domain.repository.GroupRepository
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.ProximitySensorManager
import com.jalvevan.feature.rtc.data.SignalingManager
import com.jalvevan.feature.rtc.data.model.AudioRoute
import com.jalvevan.feature.rtc.data.model.CallMode
import com.jalvevan.feature.rtc.data.model.CallState
import com.jalvevan.feature.rtc.data.model.CallUiState
import com.jalvevan.feature.rtc.data.model.GroupCallMember
import com.jalvevan.feature.rtc.data.model.IceServer
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import java.net.URLDecoder
import javax.inject.Inject

/**
 * 群通话 ViewModel
 *
 * 分层职责：
 * - CallManager：通话流程、媒体控制
 * - GroupCallViewModel：业务编排（成员管理、邀请、群信息、退出决策）
 */
@HiltViewModel
class GroupCallViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val callManager: CallManager,
    private val globalStateManager: GlobalStateManager,
    private val tokenManager: TokenManager,
    private val rtcApi: RtcApi,
    private val groupRepository: GroupRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val TAG = "JalveVan"
    }

    /**
     * With no stored user id this is 0, which then matches no real member id in the self and
     * manager checks below.
     */
    val currentUserId: Long = tokenManager.getUserId() ?: 0L

    // 从Navigation参数获取
    val groupId: Long = savedStateHandle["groupId"] ?: 0L
    /**
     * Only the exact value "video" selects CallMode.VIDEO; any other value, or a missing argument,
     * gives voice.
     */
    private val mode: String = savedStateHandle["mode"] ?: "voice"
    /**
     * A missing argument is treated as the host path, which also makes wasCallActive start false.
     */
    val isHost: Boolean = savedStateHandle["isHost"] ?: true

    // 调试日志：检查 groupId 是否正确获取
    init {
        // The property above has already defaulted to 0 here, so a missing argument ends up
        // rejected by every later gid <= 0 check.
        if (savedStateHandle.get<Long>("groupId") == null) {
            android.util.Log.e(TAG, "[群通话VM] savedStateHandle.get<Long>(\"groupId\") 为 null")
        }

    }

    private val memberIdsStr: String = savedStateHandle["memberIds"] ?: ""

    // 群组信息
    var groupName: String = try {
        // The name arrives URL-encoded; a decode failure leaves it empty, and for an invitee the
        // incoming call's name may replace it in the next init block.
        java.net.URLDecoder.decode(savedStateHandle["groupName"] ?: "", "UTF-8")
    } catch (e: Exception) { "" }
        private set
    private var groupAvatar: String = savedStateHandle["groupAvatar"] ?: ""

    // 被邀请方专用：从当前来电事件解析的邀请人信息
    var inviterId: String = ""
        private set
    var inviterName: String = ""
        private set
    var inviterAvatar: String = ""
        private set

    // 被邀请方专用：从当前来电事件解析的初始成员列表
    private var initialMembers: List<GroupCallMember> = emptyList()

    // 房主专用：存储 userInfosJson 供 startGroupCall 使用
    private var hostUserInfosJson: String = "[]"

    // 邀请功能
    private val _allGroupMembers = MutableStateFlow<List<RtcGroupMemberResponse>>(emptyList())
    /**
     * Filled only by loadGroupMembers, which runs each time the invite dialog is opened.
     */
    val allGroupMembers: StateFlow<List<RtcGroupMemberResponse>> = _allGroupMembers.asStateFlow()

    /** null = 加载中，true = 允许邀请，false = 禁止邀请 */
    private val _isAllowInvite = MutableStateFlow<Boolean?>(null)
    /**
     * Written only by loadGroupInfo; every failure path there sets false, so null means the load
     * has not finished yet.
     */
    val isAllowInvite: StateFlow<Boolean?> = _isAllowInvite.asStateFlow()

    // UI状态（监听CallManager）
    private val _groupUiState = MutableStateFlow(GroupCallUiState())
    val groupUiState: StateFlow<GroupCallUiState> = _groupUiState.asStateFlow()

    /**
     * The same flow CallManager publishes, also collected by CallStateCollector in init.
     */
    val uiState: StateFlow<CallUiState> = callManager.uiState

    // 退出事件
    internal val _exitEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * _exitEvent is internal so CallStateCollector can emit into it. Its one-slot buffer lets
     * tryEmit succeed without suspending; with no subscriber at that moment the event is not kept.
     */
    val exitEvent: SharedFlow<Unit> = _exitEvent.asSharedFlow()

    /** 防止 exitEvent 重复发射的幂等标志 */
    internal var exitEventSent = false

    /**
     * Makes initialize run its body only once per view model instance.
     */
    private var isInitialized = false

    /** 是否曾经进入过通话 */
    var wasCallActive = !isHost
        /**
         * Invitees start as true; the host becomes true only inside initialize or startGroupCall.
         */
        private set

    // Toast 事件（群通话特有：无权限邀请等场景）
    private val _toastEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /**
     * Uses the same one-slot, non-suspending tryEmit pattern as exitEvent.
     */
    val toastEvent: SharedFlow<String> = _toastEvent.asSharedFlow()

    val maxMembers = 9

    /**
     * 加载群组详情，判断当前用户是否有邀请权限（群主、管理员或群已开启允许邀请）
     */
    private fun loadGroupInfo() {
        // The gid <= 0 check also catches the 0 default used for a missing navigation argument; in
        // that case isAllowInvite stays null.
        val gid = groupId
        if (gid <= 0L) {
            android.util.Log.e(TAG, "[群通话VM] 加载群信息失败: groupId 无效")
            return
        }
        viewModelScope.launch {
            try {
                // getOrNull turns a failed Result into null, so a repository failure is handled
                // the same as a missing group: invites denied.
                val group = groupRepository.getGroupById(gid).getOrNull()
                if (group == null) {
                    android.util.Log.e(TAG, "[群通话VM] 群信息不存在")
                    _isAllowInvite.value = false
                    return@launch
                }
                val isAdmin = group.ownerId == currentUserId
                val isManager = try {
                    // first() takes a single snapshot of the member flow; a failure here only
                    // removes the manager path, not the whole check.
                    groupRepository.observeGroupMembers(gid).first()
                        .find { it.userId == currentUserId }?.isManager ?: false
                } catch (e: Exception) {
                    android.util.Log.w(TAG, "[群通话VM] 获取群成员失败，无法判断 isManager: ${e.message}")
                    false
                }
                // Any one of the three grants invites. For example, a user who is neither owner
                // nor manager in a group with isAllowInvite true gets true.
                val isAllow = isAdmin || isManager || group.isAllowInvite
                _isAllowInvite.value = isAllow
            } catch (e: Exception) {
                android.util.Log.e(TAG, "[群通话VM] 加载群信息异常: ${e.message}", e)
                _isAllowInvite.value = false
            }
        }
    }

    init {
        // 只有被邀请方才从来电事件解析成员和邀请信息
        if (!isHost) {
            // The incoming call is used only if it is a group call for this same groupId;
            // otherwise the invitee keeps the navigation values and an empty initial member list.
            val incomingCall = globalStateManager.currentIncomingCall
            if (incomingCall?.isGroup == true && incomingCall.groupId == groupId) {
                this.groupName = incomingCall.groupName ?: this.groupName
                this.groupAvatar = incomingCall.groupAvatar ?: this.groupAvatar
                this.inviterId = incomingCall.inviterId?.toString() ?: ""
                // An inviter id that is not present becomes an empty string, which initialize
                // later parses to 0 and ignores.
                this.inviterName = incomingCall.inviterName ?: incomingCall.callerName
                this.inviterAvatar = incomingCall.inviterAvatar ?: incomingCall.callerAvatar
                incomingCall.memberInfosJson?.let { json ->
                    try {
                        val arr = JSONArray(json)
                        // initialMembers is assigned only after the whole map finishes, so one
                        // malformed element throws and leaves the list empty.
                        initialMembers = (0 until arr.length()).map { i ->
                            val obj = arr.getJSONObject(i)
                            val id = obj.getLong("id")
                            val raw = obj.optString("nickName", "")
                            // Falls back from a blank nickName to userName, then to a fixed prefix
                            // plus the id. With id 42 and both fields blank, the result is that
                            // prefix followed by 42.
                            val nick = raw.takeIf { !it.isBlank() }
                                ?: obj.optString("userName", "").takeIf { !it.isBlank() }
                                ?: "用户$id"
                            // isMuted is the inverse of isMicroPhone, whose default is true, so a
                            // member with no mic field starts unmuted.
                            GroupCallMember(
                                id,
                                nick,
                                obj.optString("headImage", ""),
                                !obj.optBoolean("isMicroPhone", true),
                                obj.optBoolean("isCamera", false)
                            )
                        }
                    } catch (e: Exception) {
                        android.util.Log.e(TAG, "[群通话VM] 解析成员列表失败: ${e.message}")
                        e.printStackTrace()
                    }
                }
            }
        }

        // 监听通话状态，通话结束时发出退出事件
        viewModelScope.launch {
            // One BooleanRef per collection keeps hadCallInfo across emissions; the collection
            // lasts as long as viewModelScope.
            val hadCallInfo = Ref.BooleanRef()
            uiState.collect(CallStateCollector(hadCallInfo, this@GroupCallViewModel))
        }
    }

    /**
     * 加载群成员列表
     *
     * 使用 RTC 接口获取群成员，并过滤掉已退出的成员。
     */
    private fun loadGroupMembers() {
        val gid = groupId
        if (gid <= 0L) {
            android.util.Log.e(TAG, "[群通话VM] 加载群成员失败: groupId=$gid 无效")
            return
        }
        viewModelScope.launch {
            try {
                val response = rtcApi.getGroupMembers(gid)
                val members = response.data
                if (response.isSuccess && members != null) {
                    // Members flagged quit are dropped before the list reaches the invite dialog.
                    val filtered = members.filter { !it.quit }
                    _allGroupMembers.value = filtered
                } else {
                    // On failure the previous list stays in place; it is not cleared.
                    android.util.Log.e(TAG, "[群通话VM] 加载群成员失败: ${response.message}")
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "[群通话VM] 加载群成员异常: ${e.message}", e)
            }
        }
    }

    // ============== 初始化 ==============

    fun initialize(userId: Long, iceServers: List<IceServer>, userInfosJson: String = "[]") {
        // The flag is set before any work, so a later call is ignored even if this one returns
        // early.
        if (isInitialized) return
        isInitialized = true

        // 保存 userInfos（房主发起需要）
        hostUserInfosJson = userInfosJson

        // 检查是否已有活跃的通话
        val hasActiveCall = callManager.hasActiveCall()
        // Both the active-call check and the current call info are read before anything is
        // reinitialized.
        val currentCallInfo = callManager.currentCall.value

        // Same group: rejoin the running call. Group info is still loaded so invite rights are
        // checked.
        if (hasActiveCall && currentCallInfo != null) {
            // 检查是否是同一个群
            if (currentCallInfo.targetId == groupId) {
                // Rejoining the same group: CallManager is reinitialized and invite rights
                // reloaded, but no start or receive runs and the member list is not rebuilt.
                wasCallActive = true
                // 是同一个群，重新初始化并同步UI
                callManager.initialize(context, userId, iceServers)
                loadGroupInfo()
                return
            } else {
                // 是其他通话，拒绝新的群通话
                android.util.Log.e(TAG, "[群通话VM] 当前通话中，无法发起新通话")
                // Busy with another call: shows the busy toast and exits without setting up
                // anything.
                _toastEvent.tryEmit(context.getString(R.string.call_error_busy))
                _exitEvent.tryEmit(Unit)
                return
            }
        }

        // 1. 初始化RTC引擎
        callManager.initialize(context, userId, iceServers)

        // 加载群信息
        loadGroupInfo()

        // 2. 判断是发起还是被邀请
        if (isHost) {
            // 房主：发起群通话
            if (groupId <= 0L) {
                // The host cannot start without a valid group, so the screen exits right away.
                android.util.Log.e(TAG, "[群通话VM] groupId 无效: $groupId")
                _exitEvent.tryEmit(Unit)
                return
            }
            wasCallActive = true
            viewModelScope.launch {
                // startGroupCall suspends on network work, so it runs in viewModelScope and
                // initialize returns at once.
                startGroupCall()
            }
        } else {
            // 被邀请方：用 initialMembers 构建成员列表
            wasCallActive = true

            // 添加发起者（若不存在于成员列表中）
            val inviterIdLong = inviterId.toLongOrNull() ?: 0L
            // The inviter is put first only when its id parses above 0 and is not already listed.
            // For example, inviter 7 with members [3, 5] gives [7, 3, 5], and the current user is
            // then appended at the end.
            val withInviter = if (inviterIdLong > 0 && initialMembers.none { it.id == inviterIdLong }) {
                listOf(
                    GroupCallMember(
                        id = inviterIdLong,
                        nickName = inviterName.takeIf { !it.isBlank() } ?: context.getString(R.string.user_default),
                        headImage = inviterAvatar,
                        isMuted = false,
                        isCameraOn = false
                    )
                ) + initialMembers
            } else initialMembers

            // 添加自己
            val withSelf = if (withInviter.none { it.id == currentUserId }) {
                // The current user is added last under the localized "me" label when not already
                // in the list.
                withInviter + GroupCallMember(
                    id = currentUserId,
                    nickName = context.getString(R.string.group_me),
                    headImage = "",
                    isMuted = false,
                    isCameraOn = false
                )
            } else withInviter

            // 初始化 CallManager 本地成员列表
            if (withSelf.isNotEmpty()) {
                // The local member list is set before receiveGroupCall, so the call info it
                // publishes has members to match.
                callManager.initializeMembers(withSelf)
            }

            // 设置被邀请方通话信息
            callManager.receiveGroupCall(
                groupId = groupId,
                groupName = groupName,
                groupAvatar = groupAvatar,
                inviterId = inviterId.toLongOrNull() ?: 0L,
                inviterName = inviterName,
                inviterAvatar = inviterAvatar,
                mode = if (mode == "video") CallMode.VIDEO else CallMode.VOICE
            )
        }
    }

    // ============== 发起群通话（仅房主） ==============

    /**
     * 发起群通话
     */
    private suspend fun startGroupCall() {
        val gid = groupId
        // This repeats the groupId guard because startGroupCall can be reached separately from
        // initialize's own check.
        if (gid <= 0L) {
            android.util.Log.e(TAG, "[群通话VM] 无法发起群通话: groupId=$gid 无效")
            _exitEvent.tryEmit(Unit)
            return
        }

        wasCallActive = true

        // 解析 initialize 传入的 userInfosJson
        val userInfos = try {
            val json = hostUserInfosJson
            // Parses the userInfosJson saved by initialize; the default "[]" yields an empty list.
            val arr = JSONArray(json)
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                SignalingManager.GroupCallUserInfo(
                    id = obj.getLong("id"),
                    nickName = obj.optString("nickName", ""),
                    headImage = obj.optString("headImage", ""),
                    isCamera = obj.optBoolean("isCamera", false),
                    isMicroPhone = obj.optBoolean("isMicroPhone", true),
                    isShareScreen = obj.optBoolean("isShareScreen", false)
                )
            }
        } catch (e: Exception) {
            // Any parse error discards the whole list, not just the bad entry.
            android.util.Log.e(TAG, "[群通话VM] 解析 userInfosJson 失败: ${e.message}")
            emptyList()
        }

        // Returns before touching CallManager, so no members are set and no call is started.
        if (userInfos.isEmpty()) {
            android.util.Log.e(TAG, "[群通话VM] 用户信息为空，无法发起群通话")
            return
        }

        // 从 userInfos 构建本地成员列表
        val localMembers = userInfos.map { ui ->
            GroupCallMember(
                id = ui.id,
                nickName = ui.nickName,
                headImage = ui.headImage,
                isMuted = !ui.isMicroPhone,
                isCameraOn = ui.isCamera
            )
        }
        // The local list is built from the same userInfos that startGroupCall sends, with isMuted
        // inverted from isMicroPhone.
        callManager.initializeMembers(localMembers)

        val callMode = if (mode == "video") CallMode.VIDEO else CallMode.VOICE
        callManager.startGroupCall(
            context = context,
            groupId = gid,
            groupName = groupName,
            groupAvatar = groupAvatar,
            userInfos = userInfos,
            mode = callMode
        )
    }

    // ============== 通话控制 ==============

    fun acceptGroupCall() {
        // Clearing the global incoming call keeps it from being read again as a pending invite.
        wasCallActive = true
        // 清除全局来电状态
        globalStateManager.clearCurrentIncomingCall()
        viewModelScope.launch {
            callManager.acceptGroupCall(context, groupId)
        }
    }

    /**
     * Unlike acceptGroupCall, the incoming call is cleared before the reject request is sent.
     */
    fun rejectGroupCall() {
        // 清除全局来电状态
        globalStateManager.clearCurrentIncomingCall()
        viewModelScope.launch {
            // The exit waits until the reject call returns; exitEventSent keeps this from doubling
            // an exit already started by CallStateCollector.
            callManager.rejectGroupCall(groupId)
            if (!exitEventSent) {
                exitEventSent = true
                _exitEvent.tryEmit(Unit)
            }
        }
    }

    fun cancelGroupCall() {
        viewModelScope.launch {
            // Same once-only exit guard as rejectGroupCall, used by the host before the call
            // connects.
            callManager.cancelGroupCall(groupId)
            if (!exitEventSent) {
                exitEventSent = true
                _exitEvent.tryEmit(Unit)
            }
        }
    }

    /**
     * No exit event is emitted here; leaving the screen depends on CallStateCollector reacting to
     * the state CallManager then publishes.
     */
    fun quitGroupCall() {
        // 主动退出群通话
        callManager.quitGroupCall(groupId)
    }

    // ============== 媒体控制 ==============

    fun toggleMic() = callManager.toggleMic()
    /**
     * Media controls forward straight to CallManager and keep no state in this view model.
     */
    fun toggleCamera() = callManager.toggleCamera()
    fun switchCamera() = callManager.switchCamera()
    fun setAudioRoute(route: AudioRoute) = callManager.setAudioRoute(route)
    fun cycleAudioRoute() = callManager.cycleAudioRoute()

    /**
     * 暴露 CallManager 的 ProximitySensorManager 给 UI 层
     */
    fun getProximitySensorManager(): ProximitySensorManager = callManager.proximitySensorManager

    /**
     * 启动本地视频预览
     */
    fun startLocalVideo(container: ViewGroup) {
        callManager.startLocalVideo(container)
    }

    /**
     * The index is passed through unchanged; its meaning is left to CallManager.
     */
    fun setupRemoteVideo(container: ViewGroup, index: Int) {
        callManager.setupRemoteVideo(container, index)
    }

    /**
     * 设置群通话成员的远端视频
     */
    fun setGroupRemoteVideo(container: ViewGroup, userId: Long) {
        callManager.setGroupRemoteVideo(container, userId)
    }

    /**
     * 是否处于呼叫中、连接中或已连接状态
     */
    fun isReady(): Boolean {
        // Returns true for CALLING, CONNECTING and CONNECTED; false when there is no callInfo at
        // all.
        val state = uiState.value.callInfo?.state
        return state == CallState.CONNECTED || state == CallState.CONNECTING || state == CallState.CALLING
    }

    /**
     * Only CONNECTED counts, so a call that is still ringing or connecting is not "chatting".
     */
    fun isChating(): Boolean = uiState.value.callInfo?.state == CallState.CONNECTED

    /**
     * Tracks whether callInfo exists, regardless of which state it is in.
     */
    fun isCallActive(): Boolean = uiState.value.callInfo != null

    fun isVideoMode(): Boolean = mode == "video"

    // ============== 邀请功能 ==============

    /**
     * 显示邀请弹窗
     *
     * 无权限邀请时（非群主、非管理员且群未开启允许邀请）显示提示并阻止打开弹窗。
     * [isAllowInvite] 由 [loadGroupInfo] 异步填充；为 null 时尚未加载完成，暂不阻止。
     */
    fun showInviteDialog() {
        // Only an explicit false blocks the dialog.
        if (_isAllowInvite.value == false) {
            android.util.Log.w(TAG, "[群通话VM] 无权限邀请成员（非群主且群未开启允许邀请）")
            _toastEvent.tryEmit("您没有权限邀请成员")
            return
        }
        // The member list is fetched again on every open, asynchronously, so the dialog can first
        // show the previous list.
        loadGroupMembers()
        _groupUiState.update { it.copy(showInviteDialog = true) }
    }

    fun hideInviteDialog() {
        _groupUiState.update { it.copy(showInviteDialog = false) }
    }

    /**
     * 邀请成员
     */
    fun inviteMembers(userInfos: List<SignalingManager.GroupCallUserInfo>) {
        viewModelScope.launch {
            // Local members are added only after the server invite succeeds, keeping the displayed
            // list in step with accepted invites.
            val result = callManager.inviteGroupMembers(groupId, userInfos)
            if (result.isSuccess) {
                // 立即更新本地 CallManager 状态
                val newMembers = userInfos.map { ui ->
                    GroupCallMember(
                        id = ui.id,
                        nickName = ui.nickName,
                        headImage = ui.headImage,
                        isMuted = !ui.isMicroPhone,
                        isCameraOn = ui.isCamera
                    )
                }
                callManager.addMembers(newMembers)
            }
            // A failure is only logged; no toast or UI state change follows.
            result.onFailure { e ->
                android.util.Log.e(TAG, "[群通话VM] 邀请失败: ${e.message}")
            }
        }
    }

    /**
     * 手动刷新音频设备状态检测
     */
    fun refreshAudioDeviceState() {
        callManager.notifyAudioDeviceChanged()
    }

    /**
     * 清理资源：未接通时停止铃声
     */
    fun cleanup() {
        // Anything short of CONNECTED stops the ringtone, including calls still in the calling or
        // connecting state.
        if (!isChating()) {
            callManager.stopRingtone()
        }
    }

    /**
     * 显示浮动窗口
     */
    fun showFloatingWindow() {
        callManager.showFloatingWindow()
    }

    /**
     * 隐藏浮动窗口
     */
    fun hideFloatingWindow() {
        callManager.hideFloatingWindow()
    }

    // ============== 返回键处理 ==============

    /**
     * 返回键/手势返回处理
     *
     * - 呼叫中（房主）：取消群通话
     * - 响铃中（被邀请方）：拒绝群通话
     * - 通话中：不做处理
     */
    fun onBackPressed() {
        // isChating is read fresh in each branch. A host still calling cancels the call, an
        // invitee still ringing rejects it, and a connected call is left running.
        if (isHost && !isChating()) {
            // 房主呼叫中：取消群通话
            cancelGroupCall()
        } else if (!isHost && !isChating()) {
            // 被邀请方响铃中：拒绝群通话
            rejectGroupCall()
        } else if (isChating()) {
            // 通话中：不结束通话
        }
    }

}
