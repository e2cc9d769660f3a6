/*
 * Loads one chat screen's data into a shared MutableStateFlow<ChatBoxUiState>, using a chat id
 * supplied on demand by chatIdProvider. loadChat is the main path: it finds the local chat
 * (opening one from group or friend records if missing), publishes the header, loads the messages,
 * clears unread counts, then either loads the friend profile or the group state, pinned link and
 * top message. The other public methods load the draft, a friend, a group or a remote group
 * refresh on their own. Every method launches into the injected scope and writes to the state flow
 * through update, so concurrent launches merge their field changes rather than replacing the whole
 * state. The callbacks passed in let the owning screen logic handle avatar observation, message
 * decoration and member lists.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.util.Log

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.model.friend.SearchUserResponse
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatInfo
import com.jalvevan.feature.chat.presentation.chatbox.state.UserInfo
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatBoxChatLoader(
    private val scope: CoroutineScope,
    private val uiState: MutableStateFlow<ChatBoxUiState>,
    private val chatRepository: ChatRepository,
    private val tokenManager: TokenManager,
    private val groupRepository: GroupRepository,
    private val friendRepository: FriendRepository,
    private val friendApi: FriendApi,
    private val globalStateManager: GlobalStateManager,
    private val context: Context,
    private val chatIdProvider: () -> String,
    private val setOwnerId: (Long) -> Unit,
    private val startFriendAvatarObservationForGroupChat: () -> Unit,
    private val cancelFriendAvatarObservation: () -> Unit,
    private val resetShowMessages: () -> Unit,
    private val fillMessageSenderInfo: suspend (Message) -> Message,
    private val loadGroupTopMessageById: suspend (Long, Long, Message?) -> Unit,
    private val updateGroupMembersIncludingQuit: (Long) -> Unit,
    private val loadFriend: (Long) -> Unit
) {

    /**
     * Each call starts an independent coroutine, and nothing here cancels one already running, so
     * two quick calls can interleave their state updates.
     */
    fun loadChat() {
        scope.launch {
            // Avatar observation from any previously shown chat is stopped first; it is restarted
            // later only if the chat turns out to be a group.
            cancelFriendAvatarObservation()
            // The id is read once, and the same value is used for every repository call below,
            // even if the provider changes meanwhile.
            val chatId = chatIdProvider()
            var chat = chatRepository.getChat(chatId)

            if (chat == null) {
                val isGroupChatId = chatId.startsWith(ChatConstants.CHAT_ID_PREFIX_GROUP)
                if (isGroupChatId) {
                    // The numeric part is parsed after the prefix, e.g. "GROUP_42" gives 42; text
                    // that does not parse becomes 0, which then finds no group.
                    val groupId = chatId.removePrefix("GROUP_").toLongOrNull() ?: 0L
                    // Only a Result.Success counts as found; an error or loading result is treated
                    // like a missing group.
                    val group = (groupRepository.getGroupById(groupId) as? Result.Success)?.data
                    if (group == null) {
                        Log.e("JalveVan", "[聊天加载] 未找到群聊信息: groupId=$groupId")
                    } else {
                        chatRepository.openChat(
                            type = "GROUP",
                            targetId = group.id,
                            showName = group.getShowName(),
                            headImage = group.headImageThumb ?: group.headImage ?: "",
                            isDnd = group.isDnd,
                            isTop = group.isTop
                        )
                        // The chat is re-read after openChat so that the rest of the method works
                        // on the stored record.
                        chat = chatRepository.getChat(chatId)
                    }
                } else if (chatId.startsWith("PRIVATE_")) {
                    // Same parsing as the group branch, e.g. "PRIVATE_7" gives 7 and an unparsable
                    // suffix gives 0.
                    val friendId = chatId.removePrefix("PRIVATE_").toLongOrNull() ?: 0L
                    val friend = friendRepository.getFriendById(friendId)
                    if (friend == null) {
                        Log.e("JalveVan", "[聊天加载] 未找到好友信息: friendId=$friendId")
                    } else {
                        chatRepository.openChat(
                            type = "PRIVATE",
                            targetId = friend.id,
                            showName = friend.showName,
                            headImage = friend.headImage ?: "",
                            isDnd = friend.isDnd,
                            isTop = friend.isTop
                        )
                        chat = chatRepository.getChat(chatId)
                    }
                }

                // 仍无法获取会话时清空消息列表并结束加载
                if (chat == null) {
                    // Stops the loading indicator with an empty list; isGroup still reflects the
                    // id prefix so the screen can pick its layout.
                    uiState.update { state ->
                        state.copy(
                            messages = emptyList(),
                            groupMemberMap = emptyMap(),
                            isGroup = isGroupChatId,
                            isLoading = false
                        )
                    }
                    return@launch
                }
            }

            // The chat type is compared by its enum name, so only a type named GROUP takes the
            // group path.
            val isGroup = chat.type.name == "GROUP"
            val targetId = chat.targetId
            // With no logged-in user id, 0 is used, so the owner check below can only match a
            // group whose ownerId is 0.
            val currentUserId = tokenManager.getUserId() ?: 0L

            // The header and unread count are published before messages load; groupMemberMap is
            // cleared so members from a previous chat are not shown.
            uiState.update { state ->
                state.copy(
                    chatInfo = ChatInfo(
                        name = chat.showName,
                        headImage = chat.headImage,
                        targetId = chat.targetId
                    ),
                    unreadCount = chat.unreadCount,
                    groupId = if (isGroup) targetId else null,
                    groupMemberMap = emptyMap(),
                    isGroup = isGroup
                )
            }

            if (isGroup) {
                startFriendAvatarObservationForGroupChat()
            }

            // A failure to load messages is logged and yields an empty list, and the method
            // continues with read marking and group loading.
            val loadedMessages = try {
                chatRepository.getMessagesWithTimeTips(chatId)
            } catch (e: Exception) {
                Log.e("ChatBoxViewModel", "加载消息失败", e)
                emptyList()
            }
            // Each message is decorated on its own; if decoration throws, that message is kept
            // undecorated instead of dropping the list.
            val messages = loadedMessages.map { msg ->
                try {
                    fillMessageSenderInfo(msg)
                } catch (e: Exception) {
                    Log.e("ChatBoxViewModel", "fillMessageSenderInfo failed", e)
                    msg
                }
            }
            uiState.update {
                it.copy(
                    messages = messages,
                    showMessages = true,
                    newMessageSize = 0,
                    groupMemberMap = null,
                    isLoading = false,
                    isRefreshing = false
                )
            }
            // Called only after the new message list is in the state.
            resetShowMessages()

            val finalIsGroup = isGroup
            val finalTargetId = targetId
            val finalOwnerId = currentUserId

            if (finalIsGroup) {
                // Launches its own coroutine and is not awaited, so the remote group refresh runs
                // alongside the steps below.
                refreshGroupInfo(finalTargetId)
            }

            // The server is told only when unread messages exist, but local counters are cleared
            // in either case. If the server call throws, the local reset, the at-mention reset and
            // the chat list refresh are skipped, and the exception is only logged.
            try {
                if (chat.unreadCount > 0) {
                    if (finalIsGroup) {
                        chatRepository.markGroupAsReadApi(finalTargetId)
                    } else {
                        chatRepository.markPrivateAsReadApi(finalTargetId)
                    }
                }
                chatRepository.resetLocalUnreadCount(chatId)
                chatRepository.resetAtMessage(chatId)
                uiState.update { it.copy(unreadCount = 0) }
                globalStateManager.notifyRefreshChats()
            } catch (e: Exception) {
                Log.e("ChatBoxViewModel", "[标记已读] 失败: ${e.message}", e)
            }

            // For private chats the friend profile load ends this path; everything below is
            // group-only.
            if (!finalIsGroup) {
                loadFriend(finalTargetId)
                return@launch
            }

            val group = groupRepository.getGroupById(finalTargetId).getOrNull()
            if (group != null) {
                // Ownership is decided by comparing the group's ownerId with the current user id
                // read above.
                val isOwner = group.ownerId == finalOwnerId
                setOwnerId(group.ownerId)

                uiState.update { state ->
                    state.copy(
                        isOwner = isOwner,
                        memberCount = group.memberCount,
                        isRefreshing = false,
                        groupQuit = group.quit,
                        isAllMuted = group.isAllMuted,
                        groupDissolve = group.dissolve,
                        groupIsBanned = group.isBanned,
                        groupBanReason = group.reason ?: ""
                    )
                }
            }

            // Member sync happens even when the local group lookup returned null.
            groupRepository.syncGroupMembers(finalTargetId)

            // Every exit from here on calls updateGroupMembersIncludingQuit, whether or not the
            // API payload arrived.
            val result = groupRepository.getGroupInfoFromApi(finalTargetId)
            val payload = result.getOrNull()
            if (payload == null) {
                updateGroupMembersIncludingQuit(finalTargetId)
                return@launch
            }

            uiState.update { state ->
                state.copy(
                    groupPinnedLinkTitle = payload.pinnedLinkTitle?.trim(),
                    groupPinnedLinkUrl = payload.pinnedLinkUrl?.trim()
                )
            }

            // A pinned message id takes precedence: the id and any embedded message are handed to
            // loadGroupTopMessageById, and groupTopMessage is not set here.
            if (payload.messageId != null) {
                loadGroupTopMessageById(finalTargetId, payload.messageId!!, payload.message)
                updateGroupMembersIncludingQuit(finalTargetId)
                return@launch
            }

            // With neither an id nor a message, any top message from an earlier load is cleared.
            if (payload.message == null) {
                uiState.update { it.copy(groupTopMessage = null) }
                updateGroupMembersIncludingQuit(finalTargetId)
                return@launch
            }

            // An embedded message without an id is decorated and shown directly; unlike the list
            // above, a failure in fillMessageSenderInfo here is not caught.
            val topMessage = fillMessageSenderInfo(payload.message!!)
            uiState.update { it.copy(groupTopMessage = topMessage) }
            updateGroupMembersIncludingQuit(finalTargetId)
        }
    }

    /**
     * Any failure reading the draft is swallowed; a null draft leaves the current input text
     * untouched rather than clearing it.
     */
    fun loadDraftForce() {
        scope.launch {
            val draft = try {
                val chatId = chatIdProvider()
                chatRepository.getDraft(chatId)
            } catch (e: Exception) {
                null
            }
            if (draft != null) {
                uiState.update { it.copy(inputText = draft) }
            }
        }
    }

    /**
     * Nothing changes unless the response has code 200 and non-null data; network and parsing
     * errors are only logged.
     */
    fun loadFriend(friendId: Long) {
        scope.launch {
            try {
                val response = friendApi.findUser(friendId)
                if (response.code == 200 && response.data != null) {
                    val user = response.data!!
                    // The friend avatar prefers the full image over the thumbnail, the reverse of
                    // the group avatar choice in loadChat.
                    val friendAvatar = user.headImage ?: user.headImageThumb
                    val existingFriend = friendRepository.getFriendById(friendId)
                    val originalName = user.nickName ?: user.userName ?: "未知用户"
                    // The header shows a non-empty local remark name if the user is a stored
                    // friend, otherwise the account nickname, then the user name, then a
                    // placeholder; e.g. a remark of "" falls back to the nickname.
                    val displayName = if (existingFriend != null) {
                        val remarkName = existingFriend.remarkNickName
                        if (!remarkName.isNullOrEmpty()) remarkName else originalName
                    } else {
                        originalName
                    }
                    // userInfo keeps the original name while chatInfo gets the display name.
                    // chatInfo is only copied if present, so calling this before loadChat has set
                    // a header changes no title. A null avatar keeps the existing header image.
                    uiState.update { state ->
                        state.copy(
                            userInfo = UserInfo(
                                id = user.id,
                                nickName = originalName,
                                headImage = friendAvatar,
                                isOnline = false,
                                lastOnlineTime = ""
                            ),
                            companyName = user.companyName ?: "",
                            chatInfo = state.chatInfo?.copy(
                                name = displayName,
                                headImage = friendAvatar ?: state.chatInfo.headImage
                            )
                        )
                    }
                    // Persists the fetched profile in a separate coroutine after the state has
                    // already been updated.
                    updateFriendInfo(friendId, user)
                }
            } catch (e: Exception) {
                Log.e("ChatBoxViewModel", "加载好友信息失败", e)
            }
        }
    }

    /**
     * Refreshes group flags from local data; the avatar observation depends on isGroup already
     * being set in the state, normally by loadChat.
     */
    fun loadGroup(groupId: Long) {
        scope.launch {
            try {
                if (uiState.value.isGroup) {
                    startFriendAvatarObservationForGroupChat()
                }
                val group = groupRepository.getGroupById(groupId).getOrNull()
                if (group != null) {
                    val currentUserId = tokenManager.getUserId() ?: 0L
                    val isOwner = group.ownerId == currentUserId
                    uiState.update { state ->
                        state.copy(
                            groupId = groupId,
                            isOwner = isOwner,
                            memberCount = group.memberCount,
                            isRefreshing = false,
                            groupQuit = group.quit,
                            isAllMuted = group.isAllMuted,
                            groupDissolve = group.dissolve,
                            groupIsBanned = group.isBanned,
                            groupBanReason = group.reason ?: ""
                        )
                    }
                    // Members are synced only when the group was found, but the member list is
                    // rebuilt either way on the next line.
                    groupRepository.syncGroupMembers(groupId)
                }
                updateGroupMembersIncludingQuit(groupId)
            } catch (e: Exception) {
                Log.e("ChatBoxViewModel", "加载群组信息失败", e)
            }
        }
    }

    /**
     * Ids of 0 or below, such as the 0 from an unparsable chat id, are ignored.
     */
    fun refreshGroupInfo(groupId: Long) {
        scope.launch {
            if (groupId <= 0L) {
                return@launch
            }
            // Only errors are acted on, and only by logging; success and loading results leave the
            // state unchanged here, so any effect of the refresh must reach the screen by other
            // means.
            val result = groupRepository.refreshGroupInfo(groupId)
            when (result) {
                is Result.Success -> {
                }
                is Result.Error -> {
                    Log.e("ChatBoxViewModel", "[群信息刷新] 刷新失败: groupId=$groupId, error=${result.exception?.message}")
                }
                is Result.Loading -> {
                }
            }
        }
    }

    /**
     * 更新好友信息（包括昵称和头像）
     * 使用接口返回数据更新本地数据库
     */
    private fun updateFriendInfo(friendId: Long, userInfo: SearchUserResponse) {
        // A stored friend gets their friend record and the chat updated; an unknown user gets only
        // the chat updated, so no friend record is created.
        scope.launch {
            try {
                val friendAvatar = userInfo.headImage ?: userInfo.headImageThumb
                // The fallback placeholder here differs from the one used in loadFriend, so the
                // stored name can differ from the one shown in the header.
                val friendName = userInfo.nickName ?: userInfo.userName ?: "用户"

                // 检查本地是否存在该好友
                val existingFriend = friendRepository.getFriendById(friendId)

                if (existingFriend != null) {
                    // 好友存在，更新好友信息
                    friendRepository.updateFriendInfo(
                        friendId = friendId,
                        nickName = friendName,
                        headImage = friendAvatar
                    )

                    // 同时更新会话信息
                    val newDisplayName = existingFriend.remarkNickName?.takeIf { it.isNotEmpty() } ?: friendName
                    // The chat name uses a non-empty remark first, matching the display name
                    // chosen in loadFriend.
                    chatRepository.updateChatFromFriend(
                        friendId = friendId,
                        showName = newDisplayName,
                        headImage = friendAvatar ?: ""
                    )
                } else {
                    // 好友不存在，只更新会话信息
                    chatRepository.updateChatFromUser(
                        userId = friendId,
                        showName = friendName,
                        headImage = friendAvatar ?: ""
                    )
                }
            } catch (e: Exception) {
                // Failures in either repository update are logged only, and the header state set
                // by loadFriend remains as it is.
                Log.e("ChatBoxViewModel", "更新好友信息失败", e)
            }
        }
    }

}
