/*
 * Drives the chat screen for one chat at a time: it holds a single ChatBoxUiState flow and builds
 * helper objects lazily, each sharing that flow and reading back from this class through lambdas.
 * Those lambdas supply the current chat id, the group member map and sender-info filling, so the
 * helpers always see the latest values. Startup runs from init when the saved state carries a chat
 * id, or from setChatId later. Loading the chat and observing its messages come first, and the
 * connection, loading and top-message observers are started only once. Separate flows serve the
 * sticker panels: album stickers, custom stickers and search results, each with its own loading
 * flag.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.constants.MessageType
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.database.entity.MessageEntity
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.core.network.model.friend.SearchUserResponse
import com.jalvevan.core.network.model.rtc.GroupCallInfo
import com.jalvevan.core.network.model.sticker.CustomStickerAddRequest
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.content.StickerJsonContent
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import com.jalvevan.feature.chat.presentation.chatbox.components.InputMode
import com.jalvevan.feature.chat.presentation.chatbox.coordinator.ChatScrollCoordinator
import com.jalvevan.feature.chat.presentation.chatbox.location.ChatLocationUtils
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import com.jalvevan.feature.profile.data.FavoriteRepository
import com.jalvevan.feature.sticker.StickerManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 聊天框ViewModel
 */
@HiltViewModel
class ChatBoxViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val chatRepository: ChatRepository,
    internal val tokenManager: TokenManager,
    private val fileUploadManager: FileUploadManager,
    internal val groupRepository: GroupRepository,
    private val friendRepository: FriendRepository,
    private val friendApi: FriendApi,
    private val webSocketManager: WebSocketManager,
    private val messageCacheManager: MessageCacheManager,
    private val messageDao: MessageDao,
    private val globalStateManager: GlobalStateManager,
    private val rtcApi: RtcApi,
    @ApplicationContext private val context: Context,
    private val favoriteRepository: FavoriteRepository,
    private val stickerManager: StickerManager,
) : ViewModel() {

    /**
     * Read from the saved-state key "chatId". An empty value means init starts nothing and
     * setChatId must supply the chat. It stays mutable because setChatId replaces it, and helpers
     * read it only through chatIdProvider lambdas, so they follow each switch.
     */
    internal var currentChatId: String = savedStateHandle.get<String>("chatId") ?: ""

    /**
     * The one state flow for the screen: every helper below gets this same MutableStateFlow and
     * writes to it with update. The current user id falls back to 0 when the token manager has
     * none.
     */
    internal val _uiState = MutableStateFlow(ChatBoxUiState(currentUserId = tokenManager.getUserId() ?: 0L))
    val uiState: StateFlow<ChatBoxUiState> = _uiState.asStateFlow()

    /** 表情相册素材（随相册切换刷新） */
    private val _emojiAlbumStickers = MutableStateFlow<List<StickerEntity>>(emptyList())
    val emojiAlbumStickers: StateFlow<List<StickerEntity>> = _emojiAlbumStickers.asStateFlow()
    /**
     * True only while loadEmojiAlbumStickers is fetching; it is set before the fetch and cleared
     * after it in the same coroutine.
     */
    private val _emojiAlbumStickersLoading = MutableStateFlow(false)
    val emojiAlbumStickersLoading: StateFlow<Boolean> = _emojiAlbumStickersLoading.asStateFlow()

    /** 自定义表情 */
    private val _emojiCustomStickers = MutableStateFlow<List<CustomStickerEntity>>(emptyList())
    val emojiCustomStickers: StateFlow<List<CustomStickerEntity>> = _emojiCustomStickers.asStateFlow()
    /**
     * Set around each loadEmojiCustomStickers fetch; the refreshes after a delete, top or add
     * replace the list without touching this flag.
     */
    private val _emojiCustomLoading = MutableStateFlow(false)
    val emojiCustomLoading: StateFlow<Boolean> = _emojiCustomLoading.asStateFlow()

    /** 搜索结果（由搜索栏 query 驱动） */
    private val _stickerSearchResults = MutableStateFlow<List<StickerEntity>>(emptyList())
    val stickerSearchResults: StateFlow<List<StickerEntity>> = _stickerSearchResults.asStateFlow()
    /**
     * True from the end of the 300 ms debounce until the search result has been applied.
     */
    private val _stickerSearchLoading = MutableStateFlow(false)
    val stickerSearchLoading: StateFlow<Boolean> = _stickerSearchLoading.asStateFlow()
    /** 搜索请求异常（非业务错误码），用于区分“无结果”与“接口异常” */
    private val _stickerSearchError = MutableStateFlow(false)
    val stickerSearchError: StateFlow<Boolean> = _stickerSearchError.asStateFlow()

    /**
     * Exposed straight from the sticker manager, so this ViewModel keeps no copy of the album
     * list.
     */
    val stickerAlbums = stickerManager.albums

    /**
     * Cancelled on every query change, so only the newest query's debounce and request can write
     * the search flows.
     */
    private var stickerSearchJob: Job? = null
    /**
     * Cancelled when another album is chosen, so a slower fetch for an earlier album cannot
     * overwrite the newer list.
     */
    private var emojiAlbumStickersJob: Job? = null

    /**
     * Built on first use, which happens from init or later, after every field of the class has
     * been set. resolveIsGroup also checks the chat id prefix, so a group chat counts as one
     * before its chat info has set isGroup.
     */
    private val sendActions by lazy {
        ChatBoxViewModelSendActions(
            scope = viewModelScope,
            _uiState = _uiState,
            context = context,
            generateId = { generateId() },
            chatRepository = chatRepository,
            fileUploadManager = fileUploadManager,
            getCurrentChatId = { currentChatId },
            resolveIsGroup = {
                _uiState.value.isGroup || currentChatId.startsWith(ChatConstants.CHAT_ID_PREFIX_GROUP)
            }
        )
    }

    /**
     * Collects the message list for the current chat. The member map and chat id are read at call
     * time through lambdas. The last cleared unread message id lives in this class, and the
     * observer reads and writes it only through the getter and setter pair.
     */
    private val messagesObserver by lazy {
        ChatBoxMessagesObserver(
            scope = viewModelScope,
            uiState = _uiState,
            tokenManager = tokenManager,
            chatRepository = chatRepository,
            globalStateManager = globalStateManager,
            groupMemberMapProvider = { _groupMemberMap.value },
            chatIdProvider = { currentChatId },
            resolveGroupSenderAvatar = { sendId, head -> resolveGroupSenderAvatar(sendId, head) },
            scrollToBottom = { scrollToBottom() },
            scrollToMessageById = { scrollToMessageById(it) },
            lastClearedUnreadMessageIdGetter = { lastClearedUnreadMessageId },
            lastClearedUnreadMessageIdSetter = { lastClearedUnreadMessageId = it }
        )
    }

    /**
     * Loads chat, group and friend data and calls back into this class. Through those callbacks it
     * sets the owner id, starts or cancels the friend-avatar collection, resets the shown window,
     * fills sender info, loads the top message and starts the member collection.
     */
    private val chatLoader by lazy {
        ChatBoxChatLoader(
            scope = viewModelScope,
            uiState = _uiState,
            chatRepository = chatRepository,
            tokenManager = tokenManager,
            groupRepository = groupRepository,
            friendRepository = friendRepository,
            friendApi = friendApi,
            globalStateManager = globalStateManager,
            context = context,
            chatIdProvider = { currentChatId },
            setOwnerId = { _ownerId.value = it },
            startFriendAvatarObservationForGroupChat = { startFriendAvatarObservationForGroupChat() },
            cancelFriendAvatarObservation = { observeFriendAvatarsJob?.cancel() },
            // A message still highlighted from a jump asked for before the load's reset is asked for again.
            resetShowMessages = { resetShowMessages(); _uiState.value.highlightedMessageId?.let { scrollToMessageById(it) } },
            fillMessageSenderInfo = { fillMessageSenderInfo(it) },
            loadGroupTopMessageById = { groupId, messageId, fallback -> loadGroupTopMessageById(groupId, messageId, fallback) },
            updateGroupMembersIncludingQuit = { updateGroupMembersIncludingQuit(it) },
            loadFriend = { loadFriend(it) }
        )
    }

    /**
     * The top-message callback is wrapped in viewModelScope.launch because loadGroupTopMessageById
     * suspends and the observer calls it from plain code.
     */
    private val statusObserver by lazy {
        ChatBoxStatusObserver(
            scope = viewModelScope,
            uiState = _uiState,
            webSocketManager = webSocketManager,
            globalStateManager = globalStateManager,
            loadReaded = { loadReaded(it) },
            loadGroupTopMessageById = { groupId, messageId ->
                viewModelScope.launch { loadGroupTopMessageById(groupId, messageId) }
            }
        )
    }

    /**
     * Scroll and jump handling; it can read messages from the DAO and turn entities into filled
     * domain messages with the two conversion lambdas.
     */
    private val scrollActions by lazy {
        ChatBoxScrollActions(
            scope = viewModelScope,
            uiState = _uiState,
            tokenManager = tokenManager,
            messageDao = messageDao,
            chatIdProvider = { currentChatId },
            entityToDomainMessage = { entityToDomainMessage(it) },
            fillMessageSenderInfo = { fillMessageSenderInfo(it) },
            findMessageIdxById = { findMessageIdx(it) }
        )
    }

    private val menuActions by lazy {
        ChatBoxMenuActions(
            scope = viewModelScope,
            uiState = _uiState,
            context = context,
            tokenManager = tokenManager,
            chatRepository = chatRepository,
            globalStateManager = globalStateManager,
            favoriteRepository = favoriteRepository
        )
    }

    /**
     * Works only on the shared state, so it needs nothing else.
     */
    private val ocrActions by lazy { ChatBoxOcrActions(_uiState) }

    private val mediaActions by lazy {
        ChatBoxMediaActions(
            scope = viewModelScope,
            _uiState = _uiState,
            context = context
        )
    }

    /**
     * The providers default to user id 0 and an empty nickname when the token manager has none.
     * Selection rules and exiting the mode are routed back to this class.
     */
    private val multiSelectActions by lazy {
        ChatBoxMultiSelectActions(
            scope = viewModelScope,
            uiState = _uiState,
            context = context,
            chatRepository = chatRepository,
            chatIdProvider = { currentChatId },
            currentUserIdProvider = { tokenManager.getUserId() ?: 0L },
            currentUserNickNameProvider = { tokenManager.getNickName() ?: "" },
            isSelectable = { isSelectableMultiSelectMessage(it) },
            exitMultiSelectMode = { exitMultiSelectMode() },
            showForwardSelector = { showForwardSelector(it) },
            currentChatShowNameProvider = { _uiState.value.chatInfo?.showName ?: "" },
            isGroupProvider = { _uiState.value.isGroup }
        )
    }

    /**
     * Derived values for the screen (title, shown messages, input tip, @ candidates) plus group
     * call info through rtcApi.
     */
    private val computedProvider by lazy {
        ChatBoxComputedProvider(
            uiState = _uiState,
            groupMemberMapProvider = { _groupMemberMap.value },
            context = context,
            tokenManager = tokenManager,
            globalStateManager = globalStateManager,
            rtcApi = rtcApi,
        )
    }

    /**
     * Excludes members whose quit flag is set; _groupMemberMap below keeps them, so messages from
     * members who left still find a name and avatar.
     */
    private val _groupMembers = MutableStateFlow<List<GroupMember>>(emptyList())
    val groupMembers: StateFlow<List<GroupMember>> = _groupMembers.asStateFlow()
    private val _groupMemberMap = MutableStateFlow<Map<Long, GroupMember>>(emptyMap())
    val groupMemberMap: StateFlow<Map<Long, GroupMember>> = _groupMemberMap.asStateFlow()
    /**
     * Written by chatLoader through its setOwnerId callback.
     */
    private var _ownerId = MutableStateFlow(0L)
    val ownerId: StateFlow<Long> = _ownerId.asStateFlow()
    /**
     * -1 means nothing cleared yet; only messagesObserver reads or writes it, through the lambdas
     * passed to it.
     */
    private var lastClearedUnreadMessageId = -1L
    private val draftActions by lazy {
        ChatBoxDraftActions(
            scope = viewModelScope,
            uiState = _uiState,
            chatRepository = chatRepository,
            chatIdProvider = { currentChatId }
        )
    }

    /**
     * These jobs are kept so each restart cancels the previous collector, leaving only one per
     * stream.
     */
    private var observeMessagesJob: Job? = null
    private var observeFriendAvatarsJob: Job? = null
    private var observeGroupMembersJob: Job? = null
    /**
     * The connection, loading and top-message observers do not depend on the chat id, so they are
     * started once: in init, or on the first setChatId when init had no id.
     */
    private var statusObserversStarted = false

    init {
        // With no chat id nothing is loaded or observed until setChatId runs.
        if (currentChatId.isNotEmpty()) {
            loadChat()
            observeMessages()
            observeConnectionState()
            observeLoadingState()
            observeGroupTopMessage()
            statusObserversStarted = true
        }
    }

    /**
     * Database rows store @ targets as comma-separated text; entries that are not numbers are
     * dropped, so "12,abc,34" gives [12, 34] and null gives an empty list. Sender name and avatar
     * are not set here; fillMessageSenderInfo adds them.
     */
    internal fun entityToDomainMessage(entity: MessageEntity): Message {
        return Message(
            id = entity.id,
            chatId = entity.chatId,
            sendId = entity.sendId,
            recvId = entity.recvId,
            groupId = entity.groupId,
            type = entity.type,
            content = entity.content,
            sendTime = entity.sendTime,
            status = MessageStatus.fromValue(entity.status),
            selfSend = entity.selfSend,
            readedCount = entity.readedCount,
            atUserIds = entity.atUserIds?.split(",")?.mapNotNull { it.toLongOrNull() } ?: emptyList(),
            quoteMessageId = entity.quoteMessageId,
            localPath = entity.localPath,
            receipt = entity.receipt
        )
    }

    /**
     * Adds display data from what is already in state. Own messages get "我" and the token's
     * avatar. Group messages take name and avatar from the member map, with
     * resolveGroupSenderAvatar supplying a friend's avatar when the member's is blank. Private
     * chats use the chat info's name and the user's avatar, then the chat's. A quote also gets its
     * sender name if it lacks one. Any exception returns the message unchanged.
     */
    internal suspend fun fillMessageSenderInfo(message: Message): Message {
        return try {
            val currentUserId = tokenManager.getUserId() ?: 0L
            val currentState = _uiState.value
            val (senderName, headImage) = if (message.selfSend) {
                "我" to tokenManager.getHeadImage()
            } else {
                when {
                    currentState.isGroup -> {
                        val memberInfo = _groupMemberMap.value[message.sendId]
                        val senderName = memberInfo?.getShowName()
                        val headImage =
                            resolveGroupSenderAvatar(message.sendId, memberInfo?.headImage)
                        senderName to headImage
                    }
                    else -> {
                        val senderName = currentState.chatInfo?.showName
                        val headImage = currentState.userInfo?.headImage ?: currentState.chatInfo?.headImage
                        senderName to headImage
                    }
                }
            }
            val inlineQuote = message.quoteMessage
            // When the message carries no inline quote, the quoted message is looked up by id in
            // the currently loaded list; a quote outside that list stays unresolved.
            val fromList = message.quoteMessageId?.let { qid ->
                currentState.messages.firstOrNull { it.id == qid }
            }
            val quoteForLayout = inlineQuote ?: fromList
            val quoteWithSender = quoteForLayout?.let { quote ->
                if (quote.senderName != null) {
                    quote
                } else {
                    // Quote senders follow the same rule as message senders: the current user is
                    // "我", group chats use the member map, private chats the chat's show name.
                    val qName = when {
                        quote.sendId == currentUserId -> "我"
                        currentState.isGroup -> _groupMemberMap.value[quote.sendId]?.getShowName()
                        else -> currentState.chatInfo?.showName
                    }
                    quote.copy(senderName = qName)
                }
            }
            // When no quote could be found, the message keeps its own quoteMessage, which is then
            // null.
            message.copy(
                senderName = senderName,
                senderAvatar = headImage,
                quoteMessage = quoteWithSender ?: message.quoteMessage
            )
        } catch (e: Exception) {
            message
        }
    }

    /**
     * Returns the position in uiState.messages, or -1 for a null id or an id not present.
     */
    internal fun findMessageIdx(messageId: Long?): Int {
        if (messageId == null) return -1
        return _uiState.value.messages.indexOfFirst { it.id == messageId }.takeIf { it >= 0 } ?: -1
    }

    private fun generateId(): Long {
        return sendActions.generateId()
    }

    private fun markAsRead() {
        readedMessage()
    }

    /**
     * Trims the URL and maps an empty result to null, so "  " gives null and " a.png " gives
     * "a.png".
     */
    internal fun nonBlankAvatar(url: String?): String? = url?.trim()?.takeIf { it.isNotEmpty() }

    private fun observeConnectionState() {
        statusObserver.observeConnectionState()
    }

    private fun observeGroupTopMessage() {
        statusObserver.observeGroupTopMessage()
    }

    private fun observeLoadingState() {
        statusObserver.observeLoadingState()
    }

    /**
     * Cancels the previous collector first, so after a chat switch only the new chat's messages
     * reach the state.
     */
    private fun observeMessages() {
        observeMessagesJob?.cancel()
        observeMessagesJob = messagesObserver.observeMessages()
    }

    private fun refreshAtMessage() {
        val chatInfo = _uiState.value.chatInfo
    }

    private fun refreshGroupInfo(groupId: Long) {
        chatLoader.refreshGroupInfo(groupId)
    }

    /**
     * Prefers the group id already in state. Otherwise, for a group chat id, the text left after
     * removing "GROUP_" is parsed, and text that is not a number gives null.
     */
    private fun resolveCurrentGroupId(): Long? {
        return _uiState.value.groupId ?: if (currentChatId.startsWith(ChatConstants.CHAT_ID_PREFIX_GROUP)) {
            currentChatId.removePrefix("GROUP_").toLongOrNull()
        } else {
            null
        }
    }

    /**
     * The member's own avatar wins. Otherwise the friend map filled by
     * startFriendAvatarObservationForGroupChat is used; that map stores "" for friends without
     * one, which nonBlankAvatar turns into null.
     */
    private fun resolveGroupSenderAvatar(sendId: Long, memberHead: String?): String? {
        return nonBlankAvatar(memberHead)
            ?: nonBlankAvatar(_uiState.value.friendHeadImageByUserId[sendId])
    }

    /**
     * 软键盘退格只删掉末尾一个字符时，若文本中存在「#…;」表情占位，则把占位整块删除。
     */
    private fun resolveTerminalEmojiBackspace(old: String, proposed: String): String {
        // These three guards pass through anything that is not the removal of exactly the last
        // character: typing, pasting, or deleting mid-text. Old "abc" with proposed "ac" fails the
        // second guard and is returned as it is.
        if (proposed.length >= old.length) return proposed
        if (!old.startsWith(proposed)) return proposed
        if (proposed != old.dropLast(1)) return proposed

        // The cut point is the last '#' in the old text, when a placeholder runs from it to the
        // end. For example old "hi#smile;" with proposed "hi#smile" returns "hi", dropping the
        // whole placeholder, while "hi#smile; ok" loses only its last character.
        val placeholderStart = old.lastIndexOf('#')
        if (placeholderStart < 0) return proposed
        val afterStart = old.substring(placeholderStart)
        // matches needs the whole tail, from the last '#' to the end, to be one placeholder with a
        // non-empty name free of '#' and ';'. So "#;" or "#a;b" keep the single-character
        // deletion.
        val hasPlaceholder = Regex("#[^#;]+;").matches(afterStart)
        if (!hasPlaceholder) return proposed

        // 把「#…;」一整块删掉，而非只删最后一个字符
        return old.substring(0, placeholderStart)
    }

    private fun sendMediaMessage(msgType: Int, path: String, content: String) {
        sendActions.sendMediaMessage(msgType, path, content)
    }

    private suspend fun sendMessageRequest(message: Message): Result<Message> {
        return sendActions.sendMessageRequest(message)
    }

    /**
     * Messages with an id of zero or below are never selectable; for the rest, the type decides
     * through MessageType.
     */
    internal fun isSelectableMultiSelectMessage(message: Message): Boolean {
        if (message.id <= 0L) return false
        return MessageType.isMultiSelectSelectableType(message.type)
    }

    private fun loadChat() {
        chatLoader.loadChat()
    }

    private fun loadDraftForce() {
        chatLoader.loadDraftForce()
    }

    /** 根据置顶 messageId 从本地补齐数据库内一条消息（不展示查看历史）。 */
    internal suspend fun loadGroupTopMessageById(
        groupId: Long,
        messageId: Long,
        fallbackMessage: Message? = null
    ) {
        // The message is looked for in state first, then in the database by message id, group chat
        // id and user id, and last the given fallback is used. If none is found, top is null and
        // the banner is cleared. With no valid user id the banner is cleared without a database
        // lookup.
        val fromState = _uiState.value.messages.firstOrNull { it.id == messageId }
        val top = if (fromState != null) {
            fillMessageSenderInfo(fromState)
        } else {
            val userId = tokenManager.getUserId() ?: 0L
            if (userId <= 0L) {
                _uiState.update { it.copy(groupTopMessage = null) }
                return
            }
            val chatId = ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId)
            messageDao.getMessageByIdAndChatId(messageId, chatId, userId)?.let {
                fillMessageSenderInfo(entityToDomainMessage(it))
            } ?: fallbackMessage?.let { fillMessageSenderInfo(it) }
        }
        _uiState.update { it.copy(groupTopMessage = top) }
    }

    /**
     * The three steps run in order in one coroutine. If marking as read fails, the @ reset and the
     * refresh notice are skipped, and if the @ reset fails, the notice is skipped; a failing
     * notice is ignored.
     */
    fun readedMessage() {
        viewModelScope.launch {
            // 标记为已读
            try {
                chatRepository.markAsRead(currentChatId)
            } catch (_: Exception) {
                return@launch
            }
            // 重置未读@消息
            try {
                chatRepository.resetAtMessage(currentChatId)
            } catch (_: Exception) {
                return@launch
            }
            // 通知首页刷新本地数据
            try {
                globalStateManager.notifyRefreshChats()
            } catch (_: Exception) {
            }
        }
    }

    /** 群聊时监听好友列表，用于补齐群成员头像 */
    private fun startFriendAvatarObservationForGroupChat() {
        // Each emission replaces the whole userId-to-avatar map, and friends without an avatar are
        // stored as "".
        observeFriendAvatarsJob?.cancel()
        observeFriendAvatarsJob = viewModelScope.launch {
            friendRepository.observeFriends().collect { friends ->
                _uiState.update { state ->
                    state.copy(friendHeadImageByUserId = friends.associate { it.id to it.headImage.orEmpty() })
                }
            }
        }
    }

    private fun updateFriendInfo(friendId: Long, response: SearchUserResponse) {
        chatLoader.loadFriend(friendId)
    }

    /**
     * Runs on every emission of the member list: the map keeps every member for lookups, and the
     * list keeps only those still in the group.
     */
    private suspend fun updateGroupMembers(members: List<GroupMember>) {
        _groupMemberMap.value = members.associateBy { it.userId }
        _groupMembers.value = members.filter { !it.quit }
        // Messages already shown were filled before the members were known: give them their senders.
        val filled = _uiState.value.messages.map { fillMessageSenderInfo(it) }
        _uiState.update { it.copy(messages = filled) }
        // The rows grew by their names: a message just jumped to is asked for again.
        _uiState.value.highlightedMessageId?.let { scrollToMessageById(it) }
    }

    /** 监听群成员（含已退群成员），刷新成员映射 */
    private fun updateGroupMembersIncludingQuit(groupId: Long) {
        // Restarting cancels the earlier collection, so only one group's members feed the map.
        observeGroupMembersJob?.cancel()
        observeGroupMembersJob = viewModelScope.launch {
            groupRepository.observeGroupMembersIncludingQuit(groupId).collect { updateGroupMembers(it) }
        }
    }

    private suspend fun uploadAndSendImageSuspend(context: Context, imageUri: Uri) {
        sendActions.uploadAndSendImage(context, imageUri)
    }

    fun createAtText(): String {
        return computedProvider.createAtText()
    }

    /** 删除单条自定义表情 */
    fun deleteCustomSticker(id: Long) {
        viewModelScope.launch {
            val deleted = stickerManager.deleteCustomSticker(id)
            if (deleted) {
                // 删除成功后，直接刷新一次列表
                _emojiCustomStickers.value = stickerManager.getCustomStickers()
                Toast.makeText(
                    context,
                    context.getString(R.string.emoji_custom_delete_success),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun deleteLastChar() {
        // The empty check reads a snapshot, while the edit itself reads the text inside update.
        val current = _uiState.value.inputText
        if (current.isEmpty()) return
        _uiState.update {
            // Without a ';' there can be no complete placeholder, so a plain single-character
            // delete is enough. Only a placeholder that ends the text goes whole: for example
            // "ok#smile;" becomes "ok", while "ok#", "abc" or "ok#smile; a" lose one character.
            val text = if(it.inputText.contains(";")){
                val dropIndex = it.inputText.lastIndexOf('#')
                // The second condition leaves a '#' that ends the text to the plain one-character
                // delete.
                if(dropIndex>=0 && dropIndex<it.inputText.length-1){
                    val afterStart = it.inputText.substring(dropIndex)
                    val hasPlaceholder = Regex("#[^#;]+;").matches(afterStart)
                    if(hasPlaceholder){
                        // 把「#…;」一整块删掉，而非只删最后一个字符
                        it.inputText.substring(0, dropIndex)
                    }else{
                        it.inputText.dropLast(1)
                    }
                }else{
                    it.inputText.dropLast(1)
                }
            }else{
                it.inputText.dropLast(1)
            }

            it.copy(inputText = text)
        }
    }

    fun deleteMessage(messageId: Long) {
        menuActions.deleteMessage(messageId)
    }

    fun deleteSelectedMessages() {
        multiSelectActions.deleteSelectedMessages()
    }

    fun addAtUser(userId: Long, userName: String) {
        menuActions.addAtUser(userId, userName)
    }

    fun appendTextFromImageOcr(text: String) {
        ocrActions.appendTextFromImageOcr(text)
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun clearQuote() {
        menuActions.clearQuote()
    }

    fun clearScrollToIndex() {
        scrollActions.clearScrollToIndex()
    }

    fun clearSelectedMessage() {
        menuActions.clearSelectedMessage()
    }

    /**
     * Closing the picker returns the panel to the tools mode and forgets any starting coordinate.
     */
    fun closeLocationPicker() {
        _uiState.update {
            it.copy(inputMode = InputMode.TOOLS, showLocationPicker = false, locationPickerInitialCoordinate = null)
        }
    }

    fun copyMessageContent(): String {
        return menuActions.copyMessageContent()
    }

    fun dismissImageOcr() {
        ocrActions.dismissImageOcr()
    }

    fun downloadAndOpenFile(fileUrl: String, fileName: String) {
        mediaActions.downloadAndOpenFile(fileUrl, fileName)
    }

    fun downloadSelectedFile() {
        mediaActions.downloadSelectedFile()
    }

    fun enterMultiSelectMode(initialMessageId: Long? = null) {
        menuActions.enterMultiSelectMode(initialMessageId)
    }

    fun exitMultiSelectMode() {
        menuActions.exitMultiSelectMode()
    }

    fun flushDraftNow() {
        draftActions.flushDraftNow()
    }

    fun forwardMessages(messages: Set<Long>? = null, multipleFlag: Boolean = false) {
        menuActions.forwardMessages(messages, multipleFlag)
    }

    fun forwardSelectedMessages() {
        multiSelectActions.forwardSelectedMessages()
    }

    /** 群聊@候选 (userId, showNickName, headImage) */
    fun getAtUserItems(): List<ChatBoxViewModel.AtUserItem> {
        // Passes the AtUserItem constructor as the factory, so the provider builds this class's
        // items.
        return computedProvider.getAtUserItems(::AtUserItem)
    }

    suspend fun getGroupCallInfo(groupId: Long): Result<GroupCallInfo?> {
        return computedProvider.getGroupCallInfo(groupId)
    }

    fun getMessageSize(): Int {
        return computedProvider.getMessageSize()
    }

    /** 输入框上方灰色提示文案 */
    fun getNotAllowInputTip(): String {
        return computedProvider.getNotAllowInputTip()
    }

    fun getQuoteMessageText(): String {
        return computedProvider.getQuoteMessageText()
    }

    fun getShowMessages(): List<Message> {
        return computedProvider.getShowMessages()
    }

    fun getTitle(): String {
        return computedProvider.getTitle()
    }

    fun hideAtSelector() {
        menuActions.hideAtSelector()
    }

    fun hideForwardSelector() {
        menuActions.hideForwardSelector()
    }

    fun hideImagePreview() {
        mediaActions.hideImagePreview()
    }

    fun hideLocationPreview() {
        _uiState.update { it.copy(previewLocation = null) }
    }

    fun hideMessageMenu() {
        menuActions.hideMessageMenu()
    }

    fun hideQuoteMenu() {
        menuActions.hideQuoteMenu()
    }

    fun hideTopMessage() {
        // Without a resolvable group id nothing happens. Unlike removeTopMessage, there is no
        // owner or manager check here.
        val groupId = resolveCurrentGroupId() ?: return
        viewModelScope.launch {
            try {
                val result = groupRepository.hideTopMessage(groupId)
                // The banner is cleared locally only on success; a failure is logged and the
                // banner stays.
                if (result.isSuccess) {
                    _uiState.update { it.copy(groupTopMessage = null) }
                } else {
                    val errorMessage = (result as? Result.Error)?.exception?.message ?: "未知错误"
                    Log.e(TAG, "[置顶消息] 隐藏失败: $errorMessage")
                }
            } catch (e: Exception) {
                Log.e(TAG, "[置顶消息] 隐藏异常", e)
            }
        }
    }

    fun hideVideoPlayer() {
        mediaActions.hideVideoPlayer()
    }

    fun highlightMessage(messageId: Long) {
        scrollActions.highlightMessage(messageId)
    }

    fun insertEmoji(emojiCode: String) {
        // moveCursorToEnd is a one-shot signal: set together with the new text and reset 50 ms
        // later by the coroutine below. isEmpty uses the trimmed text, so adding an emoji code
        // that is only spaces keeps it true.
        _uiState.update {
            val newText = it.inputText + emojiCode
            it.copy(
                inputText = newText,
                isEmpty = newText.trim().isEmpty(),
                moveCursorToEnd = true
            )
        }
        // 50ms 后复位光标标记
        viewModelScope.launch {
            delay(50)
            _uiState.update { it.copy(moveCursorToEnd = false) }
        }
    }

    fun isBusy(): Boolean {
        return computedProvider.isBusy()
    }

    /** 进入表情键盘或切换相册时加载对应贴纸 */
    fun loadEmojiAlbumStickers(albumId: Long) {
        // Because the earlier job is cancelled, its lines that set the list and clear the loading
        // flag may never run; the new job sets the flag again and clears it when it finishes.
        emojiAlbumStickersJob?.cancel()
        emojiAlbumStickersJob = viewModelScope.launch {
            _emojiAlbumStickersLoading.value = true
            _emojiAlbumStickers.value = stickerManager.getStickers(albumId)
            _emojiAlbumStickersLoading.value = false
        }
    }

    fun loadEmojiCustomStickers() {
        // Not cancellable or deduplicated; overlapping calls each set and clear the loading flag.
        viewModelScope.launch {
            _emojiCustomLoading.value = true
            _emojiCustomStickers.value = stickerManager.getCustomStickers()
            _emojiCustomLoading.value = false
        }
    }

    fun loadFriend(friendId: Long) {
        chatLoader.loadFriend(friendId)
    }

    fun loadGroup(groupId: Long) {
        chatLoader.loadGroup(groupId)
    }

    fun loadReaded(chatId: Long) {
        viewModelScope.launch {
        }
    }

    fun locateMessage(message: Message) {
        scrollActions.locateMessage(message)
    }

    fun mergeForwardSelectedMessages() {
        multiSelectActions.mergeForwardSelectedMessages()
    }

    fun onAtComplete(selectedUsers: List<Long>) {
        menuActions.onAtComplete(selectedUsers)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any voice playback when the ViewModel is destroyed.
        stopVoice()
    }

    fun onClickToBottom() {
        scrollActions.onClickToBottom()
    }

    fun onDeleteMessage(message: Message) {
        menuActions.onDeleteMessage(message)
    }

    fun onForwardMessage(message: Message) {
        menuActions.onForwardMessage(message)
    }

    fun onKeyboardInput() {
        _uiState.update { it.copy(inputMode = InputMode.TEXT, showRecord = false) }
    }

    fun onLeaveChat() {
        // Playback stops and the draft is flushed at once, before the read-marking coroutine
        // starts. That coroutine follows the same stop-on-failure chain as readedMessage.
        stopVoice()
        flushDraftNow()
        //重置未读消息计数
        viewModelScope.launch {
            try {
                chatRepository.markAsRead(currentChatId)
            } catch (_: Exception) {
                return@launch
            }
            // 重置未读@消息
            try {
                chatRepository.resetAtMessage(currentChatId)
            } catch (_: Exception) {
                return@launch
            }
            // 通知首页刷新本地数据
            try {
                globalStateManager.notifyRefreshChats()
            } catch (_: Exception) {
            }
        }
    }

    fun onLongPressHead(message: Message) {
        menuActions.onLongPressHead(message)
    }

    fun onQuoteMessage(message: Message?) {
        menuActions.onQuoteMessage(message)
    }

    fun onRecorderInput() {
        _uiState.update { it.copy(inputMode = InputMode.TEXT, showRecord = true) }
    }

    fun onResendMessage(message: Message) {
        sendActions.onResendMessage(message)
    }

    fun onScrollToBottom() {
        // The lock makes repeated calls within 500 ms do nothing; onScrollToTop shares the same
        // lock.
        if (_uiState.value.lockScrollEvent) return

        _uiState.update { it.copy(isInBottom = true, newMessageSize = 0, lockScrollEvent = true) }
        // Returning to the bottom shrinks the shown window back to its initial size through
        // resetShowMessages.
        resetShowMessages()
        // 500ms 后解除防抖锁
        viewModelScope.launch {
            delay(500)
            _uiState.update { it.copy(lockScrollEvent = false) }
        }

    }

    /**
     * 累积分页：下拉时，在原有基础上递增显示更多消息
     *
     * 注意：
     * - 只递增显示数量限制，不重新加载数据
     */
    fun onScrollToTop() {
        // Only the number of shown messages grows; the list itself is not reloaded. Nothing
        // happens while the scroll lock is set or when the window already covers every loaded
        // message. The new limit comes from ChatScrollCoordinator.
        val state = _uiState.value
        val listSize = state.messages.size

        // 防抖：如果正在处理滚动事件，忽略此次请求
        if (state.lockScrollEvent) return

        // 防越界：如果当前限制已经覆盖列表所有元素，不再处理
        if (state.displayLimit >= listSize) return

        // 累积增加显示数量（委托给协调器）
        val newDisplayLimit = ChatScrollCoordinator.computeLoadMoreDisplayLimit(state.displayLimit, listSize)

        // 更新显示数量（不重新加载数据）
        _uiState.update {
            // isInBottom is cleared because loading older messages means the user has left the
            // bottom.
            it.copy(
                displayLimit = newDisplayLimit,
                isInBottom = false,
                lockScrollEvent = true
            )
        }

        // 数据更新后刷新列表
        refreshAtMessage()

        // 500ms 后解除防抖锁
        viewModelScope.launch {
            delay(500)
            _uiState.update { it.copy(lockScrollEvent = false) }
        }
    }

    fun onSendRecord(voicePath: String, duration: Int) {
        sendActions.onSendRecord(voicePath, duration)
    }

    fun onShowEmoChatTab() {
        switchChatTabBox("emo")
    }

    fun onShowToolsChatTab() {
        switchChatTabBox("tools")
    }

    /** 表情搜索栏输入：300ms 防抖后请求 */
    fun onStickerSearchQueryChange(query: String) {
        stickerSearchJob?.cancel()
        if (query.isBlank()) {
            _stickerSearchResults.value = emptyList()
            _stickerSearchLoading.value = false
            _stickerSearchError.value = false
            return
        }
        stickerSearchJob = viewModelScope.launch {
            // Each keystroke cancels the earlier job during this delay, so typing "c", "ca" and
            // "cat" within 300 ms each sends only "cat". A blank query clears results, loading and
            // error at once, with no request.
            delay(300)
            _stickerSearchLoading.value = true
            _stickerSearchError.value = false
            // The query is trimmed before it is sent; the error flag is reset first so a new
            // search starts clean.
            val result = stickerManager.searchStickersResult(query.trim())
            result.onSuccess { list ->
                _stickerSearchResults.value = list
            }
            // A failed request sets the error flag and empties the results, so the panel can tell
            // a failure apart from a search that found nothing.
            result.onFailure {
                _stickerSearchError.value = true
                _stickerSearchResults.value = emptyList()
            }
            _stickerSearchLoading.value = false
        }
    }

    fun openImageOcr(message: Message, fromQuoteMenu: Boolean) {
        ocrActions.openImageOcr(message, fromQuoteMenu)
    }

    fun openLocationPicker(initialInfo: LocationMessageUtils.LocationMessageInfo? = null) {
        _uiState.update {
            it.copy(
                locationPickerInitialCoordinate = initialInfo,
                showLocationPicker = true
            )
        }
    }

    fun playVoice(url: String) {
        mediaActions.playVoice(url)
    }

    /**
     * Height is mainHeight minus 50, minus the stored keyboard height when the keyboard is shown
     * or a non-text panel is open. With the default 1000 and a 300 keyboard that gives 650; text
     * mode with no keyboard gives 950.
     */
    fun reCalChatMainHeight(mainHeight: Int = 1000, keyboardHeight: Int = 0) {
        val state = _uiState.value
        var filterHeight = mainHeight - 50
        if (state.isShowKeyBoard || state.inputMode != InputMode.TEXT) {

            filterHeight -= state.keyboardHeight
            // A panel such as emoji or tools open while the keyboard is hidden also scrolls to the
            // bottom.
            if (state.inputMode != InputMode.TEXT) {
                if (!state.isShowKeyBoard) {
                    scrollToBottom()
                }
            }
        }
        _uiState.update { it.copy(chatMainHeight = filterHeight) }
    }

    /**
     * isGroup is read when the coroutine runs; the repository result is not inspected here.
     */
    fun recallMessage(messageId: Long) {
        viewModelScope.launch {
            val isGroup = _uiState.value.isGroup
            chatRepository.recallMessage(messageId, isGroup)
        }
    }

    fun removeAtUser(userId: Long, userName: String) {
        menuActions.removeAtUser(userId, userName)
    }

    fun removeTopMessage() {
        val groupId = resolveCurrentGroupId() ?: return
        // Only the owner or a manager may remove the top message; for others the call returns
        // silently.
        if (!_uiState.value.isOwner && !_uiState.value.isManager) return
        viewModelScope.launch {
            try {
                val result = groupRepository.removeTopMessage(groupId)
                if (result.isSuccess) {
                    _uiState.update { it.copy(groupTopMessage = null) }
                } else {
                    val errorMessage = (result as? Result.Error)?.exception?.message ?: "未知错误"
                    Log.e(TAG, "[置顶消息] 移除失败: $errorMessage")
                }
            } catch (e: Exception) {
                Log.e(TAG, "[置顶消息] 移除异常", e)
            }
        }
    }

    fun resendMessage(message: Message) {
        sendActions.resendMessage(message)
    }

    /**
     * 重置显示数据（委托给协调器）
     */
    fun resetShowMessages() {
        val currentMessages = _uiState.value.messages
        val defaultDisplayCount = ChatScrollCoordinator.computeInitialDisplayLimit(currentMessages.size)

        _uiState.update {
            it.copy(
                displayLimit = defaultDisplayCount,
                isInBottom = true,
                newMessageSize = 0
            )
        }
        refreshAtMessage()
    }

    fun scrollToBottom() {
        scrollActions.scrollToBottom()
    }

    fun scrollToMessage(messageId: Long) {
        scrollActions.scrollToMessage(messageId)
    }

    fun scrollToMessageById(targetId: Long) {
        scrollActions.scrollToMessageById(targetId)
    }

    fun scrollToMsgIdx(targetIndex: Int) {
        scrollActions.scrollToMsgIdx(targetIndex)
    }

    fun selectToHere(messageId: Long) {
        multiSelectActions.selectToHere(messageId)
    }

    /**
     * The quote id is read before the state is cleared. The input, quote and @ users are reset and
     * the draft cleared before the location is resolved, so a later failure leaves them cleared
     * and only sets an error.
     */
    fun sendCurrentLocationMessage() {
        val currentQuoteMessage = _uiState.value.quoteMessage
        val quoteId = currentQuoteMessage?.messageId

        _uiState.update {
            it.copy(
                isReceipt = false,
                inputText = "",
                inputMode = InputMode.TEXT,
                quoteMessage = null,
                showLocationPicker = false,
                locationPickerInitialCoordinate = null,
                atUserIds = emptyList()
            )
        }
        markAsRead()
        draftActions.clearDraftAfterSend()

        viewModelScope.launch {
            try {
                // The device location is requested once, aiming for 20 m accuracy with a 10 s
                // timeout.
                val location = ChatLocationUtils.resolveOnce(
                    context = context,
                    acceptableAccuracyMeters = 20f,
                    timeoutMs = 10000L
                )
                // An accuracy of zero or below is stored as null; the place name comes from
                // reverse geocoding the same coordinates.
                val locationInfo = LocationMessageUtils.LocationMessageInfo(
                    lat = location.latitude,
                    lon = location.longitude,
                    accuracy = location.accuracy.takeIf { it > 0f }?.toDouble(),
                    placeName = ChatLocationUtils.reverseGeocodePlaceName(
                        context = context,
                        lat = location.latitude,
                        lon = location.longitude
                    )
                )
                sendActions.sendLocationMessage(locationInfo, quoteId)
            } catch (e: Exception) {
                // An exception without a message falls back to the location-permission-denied
                // text.
                val errorMessage = e.message ?: context.getString(R.string.chat_location_permission_denied)
                _uiState.update {
                    it.copy(error = errorMessage)
                }
            }
        }
    }

    fun sendFileMessage(url: String, fileName: String, fileSize: Long) {
        sendActions.sendFileMessage(url, fileName, fileSize)
    }

    fun sendImageMessage(imagePath: String) {
        sendActions.sendImageMessage(imagePath)
    }

    /**
     * Same state reset as sendCurrentLocationMessage, but the chosen location is sent immediately
     * with no lookup.
     */
    fun sendSelectedLocationMessage(info: LocationMessageUtils.LocationMessageInfo) {
        val currentQuoteMessage = _uiState.value.quoteMessage
        val quoteId = currentQuoteMessage?.messageId

        _uiState.update {
            it.copy(
                isReceipt = false,
                inputText = "",
                inputMode = InputMode.TEXT,
                quoteMessage = null,
                showLocationPicker = false,
                locationPickerInitialCoordinate = null,
                atUserIds = emptyList()
            )
        }
        markAsRead()
        draftActions.clearDraftAfterSend()

        sendActions.sendLocationMessage(info, quoteId)
    }

    fun sendStickerMessage(sticker: StickerJsonContent) {
        sendActions.sendStickerMessage(sticker)
    }

    /**
     * The picked @ users' names (createAtText) follow the text, and the whole is trimmed before the
     * check. An empty text is still sent when @ users are selected, and the quote id is read before
     * the state is cleared.
     */
    fun sendTextMessage() {
        // The combined text is trimmed, so " hi " is sent as "hi".
        val text = (_uiState.value.inputText + SendCreateAtText(this)()).trim()
        if (text.isEmpty() && _uiState.value.atUserIds.isEmpty()) return
        val currentQuoteMessage = _uiState.value.quoteMessage
        // Goes through the two-argument overload below, which checks the text again before
        // delegating to sendActions.
        sendTextMessage(text, currentQuoteMessage?.messageId)
        // The input is cleared right after the send is handed off, without waiting for the request
        // to finish.
        _uiState.update {
            it.copy(isReceipt = false, inputText = "", quoteMessage = null, atUserIds = emptyList())
        }
        draftActions.clearDraftAfterSend()
    }

    fun sendVoiceMessage(voiceUrl: String, duration: Int) {
        sendActions.sendVoiceMessage(voiceUrl, duration)
    }

    /**
     * For a new id the message collector and any pending draft save are cancelled before
     * currentChatId changes. Because the draft helper reads the id through chatIdProvider, a save
     * running later would otherwise see the new id. For the same id, only the input is cleared and
     * the draft reloaded.
     */
    fun setChatId(chatId: String) {
        if (chatId != currentChatId) {
            // chatId变化，重置加载状态
            observeMessagesJob?.cancel()
            observeMessagesJob = null
            draftActions.cancelPendingDraftSave()
            currentChatId = chatId
            _uiState.update { it.copy(inputText = "") }
            loadChat()
            observeMessages()
            // Covers the case where init had no chat id, so these observers were never started.
            if (!statusObserversStarted) {
                observeConnectionState()
                observeLoadingState()
                observeGroupTopMessage()
                statusObserversStarted = true
            }
            loadDraftForce()
        } else {
            // chatId相同，清空输入并重新加载草稿
            _uiState.update { it.copy(inputText = "") }
            loadDraftForce()
        }
    }

    fun setInputMode(mode: InputMode) {
        _uiState.update { it.copy(inputMode = mode) }
    }

    fun setQuoteMessage(message: Message) {
        onQuoteMessage(message)
    }

    fun showAtSelector() {
        menuActions.showAtSelector()
    }

    /**
     * By default it forwards the message currently selected through the menu, or an empty list
     * when none is selected.
     */
    fun showForwardSelector(messages: List<Message> = listOfNotNull(_uiState.value.selectedMessage)) {
        menuActions.showForwardSelector(messages)
    }

    fun showImagePreview(imageUrl: String) {
        mediaActions.showImagePreview(imageUrl)
    }

    fun showLocationPreview(info: LocationMessageUtils.LocationMessageInfo) {
        _uiState.update {
            it.copy(
                previewLocation = info
            )
        }
    }

    fun showMessageMenu(message: Message, x: Float = 0f, y: Float = 0f, anchorBottomY: Float = 0f) {
        menuActions.showMessageMenu(message, x, y, anchorBottomY)
    }

    fun showQuoteMenu(message: Message?, x: Float = 0f, y: Float = 0f, anchorBottomY: Float = 0f) {
        menuActions.showQuoteMenu(message, x, y, anchorBottomY)
    }

    fun showVideoPlayer(videoUrl: String, thumbUrl: String?) {
        mediaActions.showVideoPlayer(videoUrl, thumbUrl)
    }

    fun stopVoice() {
        mediaActions.stopVoice()
    }

    /**
     * "emo" maps to the emoji panel, "tools" to the tools panel, and any other value to text mode.
     */
    fun switchChatTabBox(tab: String) {
        val mode:InputMode = when(tab){
            "emo"->{
                InputMode.EMOJI
            }
            "tools"->{
                InputMode.TOOLS
            }
            else ->{
                InputMode.TEXT
            }
        }
        _uiState.update {it.copy(inputMode = mode)}
    }

    fun toggleFavoriteMessage(message: Message) {
        menuActions.toggleFavoriteMessage(message)
    }

    fun toggleMessageSelection(messageId: Long) {
        multiSelectActions.toggleMessageSelection(messageId)
    }

    fun toggleReceipt() {
        _uiState.update { it.copy(isReceipt = !it.isReceipt) }
    }

    /** 置顶某条自定义表情 */
    fun topCustomSticker(id: Long) {
        // Same pattern as deleteCustomSticker: the list is refreshed and a toast shown only when
        // the manager reports success.
        viewModelScope.launch {
            val ok = stickerManager.topCustomSticker(id)
            if (ok) {
                // 置顶成功后刷新列表
                _emojiCustomStickers.value = stickerManager.getCustomStickers()
                Toast.makeText(
                    context,
                    context.getString(R.string.emoji_custom_top_success),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun topMessage(message: Message) {
        // Only group messages with a positive id can be pinned, and only by the owner or a
        // manager. The group id comes from the message, else from resolveCurrentGroupId. This
        // method does not change the state on success.
        if (_uiState.value.isGroup && message.id > 0L) {
            if (!_uiState.value.isOwner && !_uiState.value.isManager) return
            val groupId = message.groupId ?: resolveCurrentGroupId() ?: return

            viewModelScope.launch {
                try {
                    val result = groupRepository.setTopMessage(groupId, message.id)
                    if (!result.isSuccess) {
                        val errorMessage = (result as? Result.Error)?.exception?.message ?: "未知错误"
                        Log.e(TAG, "[置顶消息] 设置失败: $errorMessage")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "[置顶消息] 异常", e)
                }
            }
        }
    }

    fun updateInputText(text: String) {
        // 处理软键盘退格：整块删除「#…;」表情占位
        val normalized = resolveTerminalEmojiBackspace(_uiState.value.inputText, text)
        _uiState.update { it.copy(inputText = normalized) }
        draftActions.onInputTextChanged(normalized)
    }

    fun updateIsInBottom(isInBottom: Boolean) {
        // State is written only when the value actually changes.
        if (_uiState.value.isInBottom != isInBottom) {
            _uiState.update { it.copy(isInBottom = isInBottom) }
        }
    }

    fun updateKeyboardHeight(height: Int, isShow: Boolean) {

        // The height and visibility are stored first, because reCalChatMainHeight reads them from
        // state; the recalculation uses the default main height of 1000.
        _uiState.update { it.copy(keyboardHeight = height, isShowKeyBoard = isShow) }
        reCalChatMainHeight()
    }

    /**
     * @param uri 图片
     */
    fun uploadAndAddCustomSticker(uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isUploading = true) }
            try {
                // 复用已有的图片上传能力
                val uploadResult = fileUploadManager.uploadImage(
                    uri = uri,
                )
                // The original URL falls back to the plain URL. With neither, an error is set and
                // no sticker is added.
                uploadResult.onSuccess { uploadRes ->
                    val originUrl = uploadRes.originUrl ?: uploadRes.url
                    if (originUrl == null) {
                        _uiState.update {
                            it.copy(error = context.getString(com.jalvevan.feature.R.string.emoji_custom_add_failed))
                        }
                        return@onSuccess
                    }
                    // The thumbnail falls back to the original URL.
                    val thumbUrl = uploadRes.thumbUrl ?: originUrl

                    // The name is sent empty, and an unknown width or height is sent as 0.
                    val req = CustomStickerAddRequest(
                        name = "",
                        imageUrl = originUrl,
                        thumbUrl = thumbUrl,
                        width = uploadRes.width ?: 0,
                        height = uploadRes.height ?: 0
                    )
                    // When the manager reports failure, the same add-failed error is shown and the
                    // list is not refreshed.
                    val success = stickerManager.addCustomSticker(req)
                    if (!success) {
                        _uiState.update {
                            it.copy(error = context.getString(com.jalvevan.feature.R.string.emoji_custom_add_failed))
                        }
                        return@onSuccess
                    }
                    // 添加成功后刷新自定义列表
                    _emojiCustomStickers.value = stickerManager.getCustomStickers()
                    Toast.makeText(
                        context,
                        context.getString(com.jalvevan.feature.R.string.emoji_custom_add_success),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                uploadResult.onFailure {
                    _uiState.update {
                        it.copy(error = context.getString(com.jalvevan.feature.R.string.emoji_custom_add_failed))
                    }
                }
            } finally {
                // Runs after either result branch, whatever path the upload took.
                _uiState.update { it.copy(isUploading = false) }
            }
        }
    }

    fun uploadAndSendFile(context: Context, fileUri: Uri) {
        sendActions.uploadAndSendFile(context, fileUri)
    }

    fun uploadAndSendImage(context: Context, imageUri: Uri) {
        sendActions.uploadAndSendImage(context, imageUri)
    }

    fun uploadAndSendImagesInOrder(context: Context, imageUris: List<Uri>) {
        sendActions.uploadAndSendImagesInOrder(context, imageUris)
    }

    fun uploadAndSendVideo(context: Context, videoUri: Uri) {
        sendActions.uploadAndSendVideo(context, videoUri)
    }

    fun uploadAndSendVoice(voicePath: File, duration: Int) {
        sendActions.uploadAndSendVoice(voicePath, duration)
    }

    /** 从当前消息列表中解析消息下标，未找到返回 -1 */
    private fun findMessageIdx(message: Message): Int {
        val messages = _uiState.value.messages
        return if (message.id > 0L) {
            // 已发送成功的消息，通过 id 在已有的消息里面找
            messages.indexOfFirst { it.id == message.id }
        } else {
            -1
        }
    }

    /**
     * Blank text is still sent when @ users are selected, so an @ with no words can go out.
     */
    fun sendTextMessage(text: String, quoteMessageId: Long? = null) {
        if (text.isBlank() && _uiState.value.atUserIds.isEmpty()) return
        sendActions.sendTextMessage(text, quoteMessageId)
    }

    private fun processReqQueue() {
    }

    /** 群聊@候选：userId, 展示名, 头像 */
    data class AtUserItem(val userId: Long, val showNickName: String, val headImage: String?)

    companion object {
        /**
         * Tag for Log output from this class.
         */
        private const val TAG = "ChatBoxViewModel"
    }
}
