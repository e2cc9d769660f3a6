package com.jalvevan.core.common.state

import android.content.Context
import android.util.Log
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 全局状态管理器
 *
 * 应用级单例（CommonModule 提供）：初始化/离线加载状态、各列表的刷新事件、强制登出等全局事件、
 * 来电与忙线状态，以及跨页面传递的转发消息和名片信息。
 */
class GlobalStateManager(
    @Suppress("unused") private val context: Context
) {
    companion object {
        private const val TAG = "GlobalStateManager"
    }

    /**
     * Events are fire-and-forget: notify* never suspends, a collector that is not running misses
     * the event, and when collectors fall behind the oldest pending events are dropped.
     */
    private fun <T> eventFlow() = MutableSharedFlow<T>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // ==================== 初始化状态 ====================

    private val _isAppInitialized = MutableStateFlow(false)
    val isAppInitialized: StateFlow<Boolean> = _isAppInitialized.asStateFlow()

    private val _isLoadingOfflineMessages = MutableStateFlow(false)
    val isLoadingOfflineMessages: StateFlow<Boolean> = _isLoadingOfflineMessages.asStateFlow()

    fun setAppInitialized(initialized: Boolean) {
        _isAppInitialized.value = initialized
    }

    fun setLoadingOfflineMessages(loading: Boolean) {
        _isLoadingOfflineMessages.value = loading
    }

    // ==================== 刷新事件 ====================

    /** The value is the force flag of notifyRefreshChats. */
    private val _refreshChatsEvent = eventFlow<Boolean>()
    val refreshChatsEvent: SharedFlow<Boolean> = _refreshChatsEvent.asSharedFlow()

    private val _refreshFriendsEvent = eventFlow<Unit>()
    val refreshFriendsEvent: SharedFlow<Unit> = _refreshFriendsEvent.asSharedFlow()

    private val _refreshGroupsEvent = eventFlow<Unit>()
    val refreshGroupsEvent: SharedFlow<Unit> = _refreshGroupsEvent.asSharedFlow()

    private val _refreshUserInfoEvent = eventFlow<Unit>()
    val refreshUserInfoEvent: SharedFlow<Unit> = _refreshUserInfoEvent.asSharedFlow()

    /** (groupId, topMessageId); a null topMessageId means the pinned message was removed. */
    private val _groupTopMessageEvent = eventFlow<Pair<Long, Long?>>()
    val groupTopMessageEvent: SharedFlow<Pair<Long, Long?>> = _groupTopMessageEvent.asSharedFlow()

    private val _friendRequestCount = MutableStateFlow(0)
    val friendRequestCount: StateFlow<Int> = _friendRequestCount.asStateFlow()

    fun notifyRefreshChats(force: Boolean = false) {
        _refreshChatsEvent.tryEmit(force)
    }

    fun notifyRefreshFriends() {
        _refreshFriendsEvent.tryEmit(Unit)
    }

    fun notifyRefreshGroups() {
        _refreshGroupsEvent.tryEmit(Unit)
    }

    fun notifyRefreshUserInfo() {
        _refreshUserInfoEvent.tryEmit(Unit)
    }

    fun notifyGroupTopMessageChanged(groupId: Long, topMessageId: Long?) {
        _groupTopMessageEvent.tryEmit(groupId to topMessageId)
    }

    fun updateFriendRequestCount(count: Int) {
        _friendRequestCount.value = count
    }

    // ==================== 账号事件 ====================

    private val _forceLogoutEvent = eventFlow<Unit>()
    val forceLogoutEvent: SharedFlow<Unit> = _forceLogoutEvent.asSharedFlow()

    /** The value is the ban reason sent by the server. */
    private val _userBannedEvent = eventFlow<String>()
    val userBannedEvent: SharedFlow<String> = _userBannedEvent.asSharedFlow()

    private val _userUnregisteredEvent = eventFlow<Unit>()
    val userUnregisteredEvent: SharedFlow<Unit> = _userUnregisteredEvent.asSharedFlow()

    private val _messageTipEvent = eventFlow<MessageTipEvent>()
    val messageTipEvent: SharedFlow<MessageTipEvent> = _messageTipEvent.asSharedFlow()

    fun notifyForceLogout() {
        Log.w(TAG, "notifyForceLogout")
        _forceLogoutEvent.tryEmit(Unit)
    }

    fun notifyUserBanned(reason: String) {
        _userBannedEvent.tryEmit(reason)
    }

    fun notifyUserUnregistered() {
        _userUnregisteredEvent.tryEmit(Unit)
    }

    fun notifyMessageTip(event: MessageTipEvent) {
        _messageTipEvent.tryEmit(event)
    }

    // ==================== 通话 ====================

    /**
     * 忙线拒绝事件：正在通话时又收到呼叫，由 CallManager 发出拒绝信令。
     */
    data class BusyRejectEvent(
        val isGroup: Boolean,
        val sendId: Long,
        val mode: String
    ) {
        /** The peer the reject goes to: the sender of the rejected call. */
        val targetId: Long get() = sendId
    }

    private val _busyRejectEvent = eventFlow<BusyRejectEvent>()
    val busyRejectEvent: SharedFlow<BusyRejectEvent> = _busyRejectEvent.asSharedFlow()

    private val _incomingCallEvent = eventFlow<IncomingCallEvent>()
    val incomingCallEvent: SharedFlow<IncomingCallEvent> = _incomingCallEvent.asSharedFlow()

    private val _rtcMessageEvent = eventFlow<RtcMessageEvent>()
    val rtcMessageEvent: SharedFlow<RtcMessageEvent> = _rtcMessageEvent.asSharedFlow()

    /**
     * The incoming call being offered, kept after the event so the call screens opened from it
     * can read the caller and group details.
     */
    @Volatile
    var currentIncomingCall: IncomingCallEvent? = null
        private set

    @Volatile
    private var callBusy = false

    fun notifyIncomingCall(event: IncomingCallEvent) {
        currentIncomingCall = event
        _incomingCallEvent.tryEmit(event)
    }

    fun notifyRtcMessage(event: RtcMessageEvent) {
        _rtcMessageEvent.tryEmit(event)
    }

    /**
     * Records the call context without announcing a new call (a tapped call push opens the call
     * screen itself).
     */
    fun stashIncomingCallContext(event: IncomingCallEvent) {
        currentIncomingCall = event
    }

    @JvmName("currentIncomingCallOrNull")
    fun getCurrentIncomingCall(): IncomingCallEvent? = currentIncomingCall

    fun clearCurrentIncomingCall() {
        currentIncomingCall = null
    }

    fun notifyBusyReject(isGroup: Boolean, sendId: Long, mode: String) {
        _busyRejectEvent.tryEmit(BusyRejectEvent(isGroup, sendId, mode))
    }

    fun setCallBusy(isBusy: Boolean, isGroup: Boolean, targetId: Long) {
        callBusy = isBusy
        Log.d(TAG, "setCallBusy: isBusy=$isBusy, isGroup=$isGroup, targetId=$targetId")
    }

    fun isBusy(): Boolean = callBusy

    // ==================== 转发 / 名片分享 ====================

    data class ShareUserCardInfo(
        val userId: Long,
        val nickName: String,
        val headImage: String?
    )

    data class ShareGroupInfo(
        val groupId: Long,
        val groupName: String,
        val headImage: String?
    )

    /** Messages chosen for forwarding, handed from the chat screen to the contact selector. */
    @Volatile
    var forwardMessages: List<Any>? = null
        private set

    /** Targets already chosen for the forward, if a selector recorded them. */
    @Volatile
    var forwardSelectedUserIds: Set<Long>? = null

    @Volatile
    private var shareUserCardInfo: ShareUserCardInfo? = null

    @Volatile
    private var shareGroupInfo: ShareGroupInfo? = null

    fun setForwardMessages(messages: List<Any>) {
        forwardMessages = messages
    }

    @JvmName("forwardMessagesOrNull")
    fun getForwardMessages(): List<Any>? = forwardMessages

    fun clearForwardMessages() {
        forwardMessages = null
        forwardSelectedUserIds = null
    }

    fun setShareUserCardInfo(userId: Long, nickname: String, avatar: String?) {
        shareUserCardInfo = ShareUserCardInfo(userId, nickname, avatar)
    }

    fun getShareUserCardInfo(): ShareUserCardInfo? = shareUserCardInfo

    fun clearShareUserCardInfo() {
        shareUserCardInfo = null
    }

    fun setShareGroupInfo(groupId: Long, groupName: String, groupAvatar: String?) {
        shareGroupInfo = ShareGroupInfo(groupId, groupName, groupAvatar)
    }

    fun getShareGroupInfo(): ShareGroupInfo? = shareGroupInfo

    fun clearShareGroupInfo() {
        shareGroupInfo = null
    }

    // ==================== 登出 ====================

    /**
     * Resets every held state for the next account. Pending events are not replayed, so nothing
     * of them survives either.
     */
    fun clear() {
        _isAppInitialized.value = false
        _isLoadingOfflineMessages.value = false
        _friendRequestCount.value = 0
        currentIncomingCall = null
        callBusy = false
        clearForwardMessages()
        shareUserCardInfo = null
        shareGroupInfo = null
    }
}

/**
 * 初始化各阶段的日志计时：距 startTime 的毫秒数。
 */
internal fun elapsed(startTime: Long): Long = System.currentTimeMillis() - startTime
