/*
 * Runs a live-room screen. It enters a room through LiveApi and keeps the room state, chat list,
 * muted user ids and audience list as StateFlows. Socket messages from MessageDispatcher are
 * folded into those flows by numeric type code. Outgoing chat, mute and unmute commands are built
 * as nested maps, turned into JSON with Moshi and sent raw over the WebSocketManager. Your own
 * chat lines appear at once and their server echo is skipped for a limited time. Sending, muting
 * and unmuting do nothing until load has stored a joinInfo, because they read the room id from it.
 */
package com.jalvevan.feature.live.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.WsMessageData
import com.jalvevan.core.network.api.LiveApi
import com.jalvevan.core.network.websocket.WebSocketManager
import com.squareup.moshi.Moshi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LiveRoomViewModel @Inject constructor(
    private val liveApi: LiveApi,
    private val tokenManager: TokenManager,
    private val webSocketManager: WebSocketManager,
    private val messageDispatcher: MessageDispatcher,
    private val moshi: Moshi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LiveRoomUiState())
    val uiState: StateFlow<LiveRoomUiState> = _uiState

    /**
     * With no replay or buffer, emit waits for the current collectors. If nothing is collecting at
     * that moment, the event is lost.
     */
    private val _events = MutableSharedFlow<LiveRoomEvent>()
    val events: SharedFlow<LiveRoomEvent> = _events

    private val _chatMessages = MutableStateFlow<List<LiveChatMessage>>(emptyList())
    val chatMessages: StateFlow<List<LiveChatMessage>> = _chatMessages

    private val _mutedUserIds = MutableStateFlow<Set<Long>>(emptySet())
    val mutedUserIds: StateFlow<Set<Long>> = _mutedUserIds

    private val _audienceList = MutableStateFlow<List<LiveAudienceInfo>>(emptyList())
    val audienceList: StateFlow<List<LiveAudienceInfo>> = _audienceList

    /**
     * Local counter that supplies ids for system lines and optimistic chat lines. It is separate
     * from the ids carried by server messages.
     */
    private var nextLocalMessageId = 1L
    /**
     * Holds the text of chat lines sent from this device that still wait for their echo. Entries
     * are keyed by text only, so two sends of the same words share one entry.
     */
    private val recentlySentContents = mutableSetOf<String>()
    /**
     * Holds one expiry job per pending text in recentlySentContents.
     */
    private val dedupJobs = mutableMapOf<String, Job>()

    /**
     * The collector lives as long as viewModelScope, and every incoming message is handled on this
     * one coroutine.
     */
    init {
        viewModelScope.launch {
            messageDispatcher.liveChatMessageFlow.collect { msg ->
                handleLiveChatMessage(msg)
            }
        }
    }

    /**
     * Message types other than 300 to 306 fall through the when and are ignored.
     */
    private fun handleLiveChatMessage(msg: WsMessageData) {
        val myUserId = tokenManager.getUserId()
        when (msg.type) {
            300 -> {
                // 自己发送的消息去重：如果是自己发的且内容匹配，跳过
                if (msg.sendId == myUserId && recentlySentContents.remove(msg.content)) {
                    dedupJobs.remove(msg.content)?.cancel()
                    return
                }
                // isMuted is taken when the line arrives, so muting someone later does not flag
                // their older lines.
                _chatMessages.update { current ->
                    current + LiveChatMessage(
                        id = msg.id,
                        userId = msg.sendId,
                        senderName = msg.sendNickName ?: "用户${msg.sendId}",
                        senderAvatar = msg.sendHeadImage,
                        content = msg.content,
                        type = 300,
                        isSystem = false,
                        isMuted = msg.sendId in _mutedUserIds.value,
                    )
                }
            }
            // Server system lines keep the server id, unlike those made by addSystemMessage.
            301 -> {
                _chatMessages.update { current ->
                    current + LiveChatMessage(
                        id = msg.id,
                        userId = 0,
                        senderName = "系统",
                        senderAvatar = null,
                        content = msg.content,
                        type = 301,
                        isSystem = true,
                    )
                }
            }
            // The target user is recvId, or sendId if recvId is null. Adding an id that is already
            // in the set changes nothing.
            302 -> {
                // recvId = target user
                val mutedUserId = msg.recvId ?: msg.sendId
                _mutedUserIds.update { it + mutedUserId }
                addSystemMessage("${msg.sendNickName ?: "用户$mutedUserId"} 已被禁言")
            }
            303 -> {
                val unmutedUserId = msg.recvId ?: msg.sendId
                _mutedUserIds.update { it - unmutedUserId }
                addSystemMessage("${msg.sendNickName ?: "用户$unmutedUserId"} 已解除禁言")
            }
            304 -> {
                // 在线人数更新，content = viewerCount
                val viewerCount = msg.content.toLongOrNull() ?: return
                updateViewerCount(viewerCount)
            }
            305 -> {
                // 用户进入直播间
                val nickName = msg.sendNickName ?: "用户${msg.sendId}"
                addSystemMessage("$nickName 进入了直播间")
                // A repeated join by the same userId adds a second welcome line but no second
                // audience entry.
                _audienceList.update { current ->
                    if (current.none { it.userId == msg.sendId }) {
                        current + LiveAudienceInfo(
                            userId = msg.sendId,
                            userName = nickName,
                            avatar = msg.sendHeadImage,
                        )
                    } else current
                }
            }
            306 -> {
                // 用户离开直播间
                val nickName = msg.sendNickName ?: "用户${msg.sendId}"
                addSystemMessage("$nickName 离开了直播间")
                // Removes every audience entry with that userId. An unknown id leaves the list
                // unchanged.
                _audienceList.update { current ->
                    current.filter { it.userId != msg.sendId }
                }
            }
        }
    }

    /**
     * Uses type 301 and the local id counter, so these lines look the same as server system lines
     * in the chat list.
     */
    private fun addSystemMessage(content: String) {
        _chatMessages.update { current ->
            current + LiveChatMessage(
                id = nextLocalMessageId++,
                userId = 0,
                senderName = "系统",
                senderAvatar = null,
                content = content,
                type = 301,
                isSystem = true,
            )
        }
    }

    /**
     * The state is returned unchanged when no room is loaded or the count is equal, so StateFlow
     * emits nothing. A push of 10 while the room shows 10 changes nothing.
     */
    private fun updateViewerCount(viewerCount: Long) {
        _uiState.update { state ->
            val info = state.joinInfo
            if (info != null && info.room.viewerCount != viewerCount) {
                state.copy(joinInfo = info.copy(room = info.room.copy(viewerCount = viewerCount)))
            } else state
        }
    }

    /**
     * Returns early when the same room is already loaded. Two calls before the first finishes both
     * go ahead, because joinInfo is still null.
     */
    fun load(roomId: Long) {
        val current = _uiState.value
        if (current.joinInfo?.room?.id == roomId) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching { liveApi.enterRoom(roomId) }
                .onSuccess { resp ->
                    _uiState.update {
                        // joinInfo is stored even when isSuccess is false, and in that case the
                        // server message becomes the error.
                        it.copy(
                            isLoading = false,
                            joinInfo = resp.data,
                            errorMessage = if (resp.isSuccess) null else resp.message,
                        )
                    }
                    // Replaces the audience list with the host first, then the signed-in user if
                    // they are not the host. Any join entries that arrived earlier are dropped.
                    resp.data?.let { joinInfo ->
                        addSystemMessage("欢迎来到直播间")
                        // 初始化观众列表（包含自己和房主）
                        val initialAudience = mutableListOf<LiveAudienceInfo>()
                        // 房主
                        initialAudience.add(
                            LiveAudienceInfo(
                                userId = joinInfo.room.anchorId,
                                userName = joinInfo.room.anchorNickName ?: "主播",
                                avatar = joinInfo.room.anchorHeadImage,
                            )
                        )
                        // 自己（如果不是房主）
                        val myUserId = tokenManager.getUserId()
                        if (myUserId != null && myUserId != joinInfo.room.anchorId) {
                            val myNickName = tokenManager.getNickName() ?: "我"
                            initialAudience.add(
                                LiveAudienceInfo(
                                    userId = myUserId,
                                    userName = myNickName,
                                    avatar = tokenManager.getHeadImage(),
                                )
                            )
                        }
                        _audienceList.value = initialAudience
                    }
                }
                .onFailure { error ->
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = error.message ?: "加载直播间失败")
                    }
                }
        }
    }

    /**
     * Does one request per call, so the caller has to repeat it. Failures and unsuccessful
     * responses are ignored.
     */
    fun heartbeat(roomId: Long) {
        viewModelScope.launch {
            runCatching { liveApi.heartbeat(roomId) }
                .onSuccess { resp ->
                    val data = resp.data
                    if (resp.isSuccess && data != null) {
                        updateViewerCount(data.viewerCount)
                    }
                }
        }
    }

    /**
     * Returns without a local line when there is no signed-in user id or no room is loaded.
     */
    fun sendChatMessage(content: String) {
        val myUserId = tokenManager.getUserId() ?: return
        val myNickName = tokenManager.getNickName() ?: "我"
        val myAvatar = tokenManager.getHeadImage()
        val state = _uiState.value
        val roomId = state.joinInfo?.room?.id ?: return

        // 乐观更新：本地立即显示
        val localMessage = LiveChatMessage(
            id = nextLocalMessageId++,
            userId = myUserId,
            senderName = myNickName,
            senderAvatar = myAvatar,
            content = content,
            type = 300,
            isSystem = false,
            isMuted = myUserId in _mutedUserIds.value,
        )
        _chatMessages.update { current -> current + localMessage }

        // 去重：记录已发送内容
        recentlySentContents.add(content)
        // Cancelling the earlier job restarts the window from the latest send. Sending "hi" at 0 s
        // and again at 5 s keeps "hi" pending until 15 s.
        dedupJobs[content]?.cancel()
        dedupJobs[content] = viewModelScope.launch {
            delay(SELF_MSG_DEDUP_TTL)
            recentlySentContents.remove(content)
            dedupJobs.remove(content)
        }

        // 发送 WS
        val cmdMsg = mapOf(
            "cmd" to MessageDispatcher.CMD_LIVE_CHAT,
            "data" to mapOf(
                "roomId" to roomId,
                "type" to 300,
                "content" to content,
            ),
        )
        // The adapter for Any writes the nested maps as a JSON object, for example
        // {"cmd":…,"data":{"roomId":…,"type":300,"content":…}}.
        val json = moshi.adapter<Any>(Any::class.java).toJson(cmdMsg)
        webSocketManager.sendRaw(json)
    }

    /**
     * The local mute set is updated before the command is sent and is not rolled back. The
     * server's 302 echo then adds the same id again, which changes nothing.
     */
    fun muteUser(mutedUserId: Long) {
        val roomId = _uiState.value.joinInfo?.room?.id ?: return
        _mutedUserIds.update { it + mutedUserId }
        val cmdMsg = mapOf(
            "cmd" to MessageDispatcher.CMD_LIVE_CHAT,
            "data" to mapOf(
                "roomId" to roomId,
                "type" to 302,
                "mutedUserId" to mutedUserId,
                "action" to "mute",
            ),
        )
        val json = moshi.adapter<Any>(Any::class.java).toJson(cmdMsg)
        webSocketManager.sendRaw(json)
        Log.i(TAG, "User muted: $mutedUserId")
    }

    /**
     * Mirrors muteUser with type 303 and the "unmute" action, removing the id locally first.
     */
    fun unmuteUser(unmutedUserId: Long) {
        val roomId = _uiState.value.joinInfo?.room?.id ?: return
        _mutedUserIds.update { it - unmutedUserId }
        val cmdMsg = mapOf(
            "cmd" to MessageDispatcher.CMD_LIVE_CHAT,
            "data" to mapOf(
                "roomId" to roomId,
                "type" to 303,
                "mutedUserId" to unmutedUserId,
                "action" to "unmute",
            ),
        )
        val json = moshi.adapter<Any>(Any::class.java).toJson(cmdMsg)
        webSocketManager.sendRaw(json)
        Log.i(TAG, "User unmuted: $unmutedUserId")
    }

    /**
     * isHost decides whether the room is closed or just left. On success isExiting stays true and
     * the screen is told to exit. On any failure isExiting is reset and an error is shown.
     */
    fun exitRoom(roomId: Long, isHost: Boolean) {
        viewModelScope.launch {
            _uiState.update { it.copy(isExiting = true, errorMessage = null) }
            runCatching {
                if (isHost) liveApi.closeRoom(roomId) else liveApi.leaveRoom(roomId)
            }.onSuccess { resp ->
                if (resp.isSuccess) {
                    _events.emit(LiveRoomEvent.Exit)
                } else {
                    _uiState.update { it.copy(isExiting = false, errorMessage = resp.message ?: "退出直播间失败") }
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isExiting = false, errorMessage = error.message ?: "退出直播间失败") }
            }
        }
    }

    /**
     * SELF_MSG_DEDUP_TTL is used as a delay, so 10_000 is ten seconds.
     */
    companion object {
        private const val TAG = "LiveRoomViewModel"

        // 自己发送消息的去重记录保留时长（毫秒）
        private const val SELF_MSG_DEDUP_TTL = 10_000L
    }
}
