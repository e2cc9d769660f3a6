/*
 * Backs the contact picker used to forward chat messages (merged or one by one) and to share a
 * user or group card. initialize loads friends into one immutable UI state held in a StateFlow,
 * and for the two forward types it also loads groups, along with recent chats.
 * toggleContactSelection and updateSearchText then edit that state. confirmAction reads the
 * selected ids and the payload stored in GlobalStateManager. Forwards release the page first and
 * send on the application scope, while card shares send one request per target in viewModelScope,
 * insert each successful reply locally through parseAndInsertSentMessage and then show a toast.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.model.ChatType
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.ui.R
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 联系人选择页 ViewModel
 * 
 * 处理合并/逐条转发和名片分享的目标选择逻辑
 */
@HiltViewModel
class ContactSelectorViewModel @Inject constructor(
    private val friendRepository: FriendRepository,
    internal val friendApi: FriendApi,
    private val globalStateManager: GlobalStateManager,
    internal val tokenManager: TokenManager,
    private val groupRepository: GroupRepository,  // 群聊仓库
    internal val chatRepository: ChatRepository,  // 聊天仓库
    @ApplicationContext internal val context: Context,
    private val applicationScope: CoroutineScope  // 应用级 CoroutineScope，用于页面关闭后的后台发送
) : ViewModel() {

    /**
     * The single source of UI state: every change goes through update with copy, so collectors of
     * uiState get whole snapshots rather than half-applied edits.
     */
    private val _uiState = MutableStateFlow(ContactSelectorUiState())
    val uiState: StateFlow<ContactSelectorUiState> = _uiState.asStateFlow()
    
    // 存储群聊ID列表（用于转发消息时区分好友和群聊）
    internal var contactSelectorGroupIds: Set<Long> = emptySet()

    /**
     * 初始化：加载联系人（好友 + 群聊）和最近会话
     */
    fun initialize(type: String, targetId: Long) {
        // Runs on viewModelScope, so the load stops if the ViewModel is cleared; isLoading goes
        // true first so the UI can show progress until the success or catch branch resets it.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            try {
                // Both branches return a (contacts, recent) pair that is destructured here; the
                // two forward types also offer groups as targets, while every other type, such as
                // the card shares, offers friends only.
                val (contacts, recentChats) = if (type == "merge_forward" || type == "forward_message") {
                    // 合并转发 或 逐条转发：加载好友 + 群聊
                    val allFriends = friendRepository.observeFriends().first()
                    // first() takes only the first emission of each observed list, so later friend
                    // or group changes are not shown until initialize runs again.
                    val allGroups = groupRepository.observeGroups().first()
                    
                    // 存储群聊ID（用于转发消息时区分好友和群聊）
                    contactSelectorGroupIds = allGroups.map { it.id }.toSet()
                    
                    // Friends come first, then groups, with no de-duplication between them; a null
                    // avatar becomes an empty string so headImage is passed as non-null.
                    val contactList = mutableListOf<ContactItem>()
                    
                    // 好友列表
                    contactList.addAll(allFriends.map { friend ->
                        ContactItem(
                            userId = friend.id,
                            headImage = friend.headImage ?: "",
                            showName = friend.showName
                        )
                    })
                    
                    // 群聊列表
                    contactList.addAll(allGroups.map { group ->
                        ContactItem(
                            userId = group.id,
                            headImage = group.headImage ?: "",
                            showName = group.name
                        )
                    })
                    
                    // Recent chats are kept only for private and group conversations and keyed by
                    // target id; distinctBy keeps the first entry per id, so if two chats share a
                    // targetId only the earlier one in the returned order survives.
                    val recentList = chatRepository.getRecentChats(50)
                        .filter { it.type == ChatType.PRIVATE || it.type == ChatType.GROUP }
                        .map { chat ->
                            ContactItem(
                                userId = chat.targetId,
                                headImage = chat.headImage ?: "",
                                showName = chat.showName
                            )
                        }
                        .distinctBy { it.userId }
                    
                    Pair(contactList, recentList)
                } else {
                    // 其他类型：只加载好友
                    contactSelectorGroupIds = emptySet()  // 清空群聊ID集合
                    
                    val allFriends = friendRepository.observeFriends().first()
                    
                    val contactList = allFriends.map { friend ->
                        ContactItem(
                            userId = friend.id,
                            headImage = friend.headImage ?: "",
                            showName = friend.showName
                        )
                    }
                    
                    // Only private chats are kept here, so a group conversation does not appear as
                    // a recent target for the non-forward types.
                    val recentList = chatRepository.getRecentChats(50)
                        .filter { it.type == ChatType.PRIVATE }
                        .map { chat ->
                            ContactItem(
                                userId = chat.targetId,
                                headImage = chat.headImage ?: "",
                                showName = chat.showName
                            )
                        }
                        .distinctBy { it.userId }
                    
                    Pair(contactList, recentList)
                }
                
                // type and targetId are stored only on success; if loading throws they keep their
                // previous values, and confirmAction later branches on whatever type the state
                // holds.
                _uiState.update {
                    it.copy(
                        type = type,
                        targetId = targetId,
                        contacts = contacts,
                        recentContacts = recentChats,
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
                // The exception message is stored as is and may be null; the contact and recent
                // lists are left unchanged.
                _uiState.update {
                    it.copy(isLoading = false, error = e.message)
                }
            }
        }
    }

    /**
     * 切换联系人选中状态
     */
    fun toggleContactSelection(userId: Long) {
        // Works on a copy so the previous state's set is not mutated; e.g. with {1, 2} selected,
        // toggling 2 gives {1} and toggling 3 gives {1, 2, 3}.
        _uiState.update { state ->
            val newSelected = state.selectedUserIds.toMutableSet()
            if (newSelected.contains(userId)) {
                newSelected.remove(userId)
            } else {
                newSelected.add(userId)
            }
            state.copy(selectedUserIds = newSelected)
        }
    }

    /**
     * 更新搜索文本
     */
    fun updateSearchText(text: String) {
        // Only stores the text; nothing in this class filters the contacts by it.
        _uiState.update { it.copy(searchText = text) }
    }

    /**
     * 确认操作（发送/逐个转发）
     * 转发的后台发送使用应用级 CoroutineScope，即使页面关闭也会继续执行
     */
    fun confirmAction(onComplete: () -> Unit = {}) {
        val state = _uiState.value
        
        // Ignores a second tap while a send is running and a confirm with nothing selected;
        // onComplete still runs so the caller can close or reset the page.
        if (state.isConfirming || state.selectedUserIds.isEmpty()) {
            onComplete()
            return
        }
        
        // Set synchronously before launching, so a quick second call sees isConfirming and returns
        // at the guard above.
        _uiState.update { it.copy(isConfirming = true) }
        
        viewModelScope.launch {
            // The state is read again inside the coroutine; every branch below uses this copy for
            // the type and the selected ids.
            val state = _uiState.value
            try {
                when (state.type) {
                    "merge_forward" -> {
                        // The forward payload is read from GlobalStateManager; a missing or empty
                        // list ends the action without sending anything.
                        val forwardMessages = globalStateManager.getForwardMessages()
                        if (forwardMessages.isNullOrEmpty()) {
                            onComplete()
                            return@launch
                        }
                        
                        // 找到第一个 Message 实例
                        val mergedForwardMsg = forwardMessages.firstOrNull { 
                            // Only the first Message item is used as the merged record; if no item
                            // is a Message, the action ends without sending.
                            it is Message
                        } as? Message ?: run {
                            onComplete()
                            return@launch
                        }
                        
                        // 解析合并消息条数
                        val messageCount = runCatching {
                            // Counts the entries of the content's messages array, e.g.
                            // {"messages":[a,b,c]} gives 3; a missing array gives 0 through
                            // optJSONArray, and content that is not valid JSON throws inside
                            // runCatching and also gives 0.
                            val messagesArray = org.json.JSONObject(mergedForwardMsg.content)
                                .optJSONArray("messages")
                            messagesArray?.length() ?: 0
                        }.getOrDefault(0)
                        
                        // Copied into a list here because the background send only receives these
                        // values, not the state flow.
                        val targetIds = state.selectedUserIds.toList()
                        
                        // ✅ 先关闭页面返回聊天
                        globalStateManager.clearForwardMessages()
                        // The payload is cleared and the page is released before any network call,
                        // so the user returns to the chat at once and send results are no longer
                        // reported through this page's state.
                        _uiState.update { it.copy(isConfirming = false) }
                        onComplete()
                        
                        // ✅ 在后台执行发送（页面已关闭，不会阻塞）
                        applicationScope.launch {
                            // applicationScope is not cancelled with viewModelScope, so the send
                            // goes on after the page closes; the ViewModel stays reachable from
                            // this coroutine until it finishes.
                            sendMergedMessages(targetIds, this@ContactSelectorViewModel, mergedForwardMsg, messageCount)
                        }
                    }
                    "forward_message" -> {
                        // ✅ 逐条转发模式：清空前先获取消息列表
                        val forwardMessages = globalStateManager.getForwardMessages()
                        if (forwardMessages.isNullOrEmpty()) {
                            onComplete()
                            return@launch
                        }
                        
                        // 过滤出 Message 实例
                        val messages = forwardMessages.filterIsInstance<Message>()
                        // filterIsInstance above dropped the non-Message items and kept the rest
                        // in order; with none left, nothing is sent.
                        if (messages.isEmpty()) {
                            onComplete()
                            return@launch
                        }
                        
                        val targetIds = state.selectedUserIds.toList()
                        
                        // ✅ 先关闭页面返回聊天
                        globalStateManager.clearForwardMessages()
                        _uiState.update { it.copy(isConfirming = false) }
                        onComplete()
                        
                        // ✅ 在后台执行转发（页面已关闭，不会阻塞）
                        applicationScope.launch {
                            // The task is built and invoked right away on the application scope
                            // with the targets, the messages and this ViewModel, after the same
                            // release-first steps as the merged branch.
                            ConfirmActionForwardTask(targetIds, messages, this@ContactSelectorViewModel)()
                        }
                    }
                    "share_user" -> {
                        // 分享用户名片
                        val userCardInfo = globalStateManager.getShareUserCardInfo()
                        // Without a stored card there is nothing to share, so the action ends
                        // without any request.
                        if (userCardInfo == null) {
                            onComplete()
                            return@launch
                        }

                        // 构造名片 content JSON
                        val cardContent = org.json.JSONObject().apply {
                            // The card JSON holds userId, nickName and headImage, and a null
                            // avatar is written as an empty string so the key is always present.
                            put("userId", userCardInfo.userId)
                            put("nickName", userCardInfo.nickName)
                            put("headImage", userCardInfo.headImage ?: "")
                        }.toString()

                        var successCount = 0
                        var failCount = 0

                        // Requests go out one target at a time; a failure for one target is
                        // counted and logged, and the loop continues with the rest.
                        state.selectedUserIds.forEach { targetUserId ->
                            try {
                                // 逐个目标转发名片
                                val forwardResponse = friendApi.forwardPrivateMessage(
                                    com.jalvevan.core.network.model.friend.ForwardMessageRequest(
                                        recvId = targetUserId,
                                        type = 5,
                                        content = cardContent
                                    )
                                )
                                // Only a successful reply is inserted locally, and the response
                                // data supplies the message id, time and status.
                                if (forwardResponse.isSuccess) {
                                    successCount++
                                    parseAndInsertSentMessage(forwardResponse.data, targetUserId, 5, cardContent)
                                } else {
                                    failCount++
                                    android.util.Log.e("ContactSelector", "[分享用户名片] 失败: ${forwardResponse.message}")
                                }
                            } catch (e: Exception) {
                                // Cancellation is rethrown so that leaving the page stops the loop
                                // instead of counting as a failed send; this branch runs on
                                // viewModelScope, unlike the forwards.
                                if (e is CancellationException) throw e
                                failCount++
                                android.util.Log.e("ContactSelector", "[分享用户名片] 发送异常: userId=$targetUserId", e)
                            }
                        }

                        // A single failure is enough to show the failure text; e.g. 3 sent and 1
                        // failed shows error_send_failed.
                        val msg = if (failCount == 0) {
                            context.getString(R.string.success_send)
                        } else {
                            context.getString(R.string.error_send_failed)
                        }
                        android.widget.Toast.makeText(
                            context, msg, android.widget.Toast.LENGTH_SHORT
                        ).show()

                        // The stored card is cleared only after every target was tried, and then
                        // the page is released.
                        globalStateManager.clearShareUserCardInfo()
                        onComplete()
                    }
                    "share_group" -> {
                        // 分享群聊名片：先获取群卡片 token，再逐个目标转发
                        val groupInfo = globalStateManager.getShareGroupInfo()
                        if (groupInfo == null) {
                            onComplete()
                            return@launch
                        }

                        // Step 1：获取群卡片 token
                        val tokenResult = groupRepository.generateGroupCardToken(groupInfo.groupId)
                        // getOrNull turns a failed token result into null, which takes the
                        // no-token path below.
                        val cardTokenData = tokenResult.getOrNull()
                        if (cardTokenData == null) {
                            // token 获取失败：直接标记所有目标失败
                            val failCount = state.selectedUserIds.size
                            // With no token, every selected target counts as failed without any
                            // request, so the failure toast is shown whenever a target was
                            // selected.
                            val msg = if (failCount == 0) {
                                context.getString(R.string.success_send)
                            } else {
                                context.getString(R.string.error_send_failed)
                            }
                            android.widget.Toast.makeText(
                                context, msg, android.widget.Toast.LENGTH_SHORT
                            ).show()
                            globalStateManager.clearShareGroupInfo()
                            onComplete()
                            return@launch
                        }

                        // 构造群名片 content JSON（含 token）
                        val cardContent = org.json.JSONObject().apply {
                            put("groupId", groupInfo.groupId)
                            put("groupName", groupInfo.groupName)
                            put("headImage", groupInfo.headImage ?: "")
                            // The token data is nested as its own object inside the card content,
                            // so every receiver gets the same token.
                            put("token", org.json.JSONObject().apply {
                                put("token", cardTokenData.token)
                                put("type", cardTokenData.type)
                                // JSONObject.NULL keeps the expiredIn key with a JSON null;
                                // putting a plain null would leave the key out instead.
                                put("expiredIn", cardTokenData.expiredIn ?: org.json.JSONObject.NULL)
                            })
                        }.toString()

                        var successCount = 0
                        var failCount = 0

                        // Step 2：对每个目标用户用 type==6 完成群聊名片转发
                        state.selectedUserIds.forEach { targetUserId ->
                            try {
                                // Same per-target loop as the user card, but it sends type 6 with
                                // the content that carries the token.
                                val forwardResponse = friendApi.forwardPrivateMessage(
                                    com.jalvevan.core.network.model.friend.ForwardMessageRequest(
                                        recvId = targetUserId,
                                        type = 6,
                                        content = cardContent  // ← 含 token
                                    )
                                )
                                if (forwardResponse.isSuccess) {
                                    successCount++
                                    parseAndInsertSentMessage(forwardResponse.data, targetUserId, 6, cardContent)
                                } else {
                                    failCount++
                                    android.util.Log.e("ContactSelector", "[分享群聊] 失败: ${forwardResponse.message}")
                                }
                            } catch (e: Exception) {
                                if (e is CancellationException) throw e
                                failCount++
                                android.util.Log.e("ContactSelector", "[分享群聊] 发送异常: userId=$targetUserId", e)
                            }
                        }

                        val msg = if (failCount == 0) {
                            context.getString(R.string.success_send)
                        } else {
                            context.getString(R.string.error_send_failed)
                        }
                        android.widget.Toast.makeText(
                            context, msg, android.widget.Toast.LENGTH_SHORT
                        ).show()

                        // Cleared after the loop whether sends succeeded or not, so a later share
                        // does not reuse this group.
                        globalStateManager.clearShareGroupInfo()
                        onComplete()
                        return@launch
                    }
                }
            } catch (e: Exception) {
                // Cancellation is passed on; any other error is logged, stored in error, and still
                // releases the page through onComplete.
                if (e is CancellationException) throw e
                android.util.Log.e("ContactSelector", "[转发] 异常", e)
                _uiState.update { it.copy(error = e.message) }
                onComplete()
            } finally {
                // Runs on every exit, including early returns and cancellation, so isConfirming is
                // reset even when a branch has already cleared it.
                _uiState.update { it.copy(isConfirming = false) }
            }
        }
    }

    /**
     * 从转发 API 响应中解析消息 ID、发送时间和状态，插入本地已发送消息记录
     *
     * @param data      转发 API 响应 data 字段，含 id、sendTime 和 status
     * @param recvId    消息接收方 ID
     * @param type      ContentType 数值
     * @param content   消息内容字符串
     */
    internal suspend fun parseAndInsertSentMessage(
        data: Any?,
        recvId: Long,
        type: Int,
        content: String
    ) {
        // Only a Map reply is used; other data, or null, inserts nothing.
        val dataMap = data as? Map<*, *> ?: return
        // Values are read as Number so Int, Long or Double all work, e.g. 123.0 becomes 123; a
        // missing id gives 0, a missing sendTime gives the current time in milliseconds, and a
        // missing status gives 1.
        val mId = (dataMap["id"] as? Number)?.toLong() ?: 0L
        val sendTime = (dataMap["sendTime"] as? Number)?.toLong() ?: System.currentTimeMillis()
        val status = (dataMap["status"] as? Number)?.toInt() ?: 1
        chatRepository.insertSentPrivateMessage(recvId, type, content, mId, sendTime, status)
    }

    companion object {
        private const val TAG = "ContactSelector"
    }
}
