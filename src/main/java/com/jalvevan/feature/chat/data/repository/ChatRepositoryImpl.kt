/*
 * Keeps the signed-in user's chats, messages and drafts in local Room tables, each row scoped by
 * the owner id from TokenManager, and calls the chat and message HTTP APIs. It is also the
 * WebSocket message callback: pushes go through storeIncoming, applyRecall or short handlers that
 * update rows and post events through GlobalStateManager. A send first stores a placeholder keyed
 * by tmpId, and sendStored later rewrites it with the server's id or marks it failed. touchChat
 * creates or advances the chat row for each new message, whether it was inserted locally, pushed
 * or fetched offline. Offline fetches start from id cursors that move forward as messages are
 * stored.
 */
package com.jalvevan.feature.chat.data.repository

import android.content.Context
import android.util.Log
import com.jalvevan.core.common.constants.MessageType
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.IncomingCallEvent
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCallback
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.common.state.MessageTipEvent
import com.jalvevan.core.common.state.RtcMessageEvent
import com.jalvevan.core.common.state.WsMessageData
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.DraftDao
import com.jalvevan.core.database.dao.FavoriteDao
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.database.entity.DraftEntity
import com.jalvevan.core.database.entity.MessageEntity
import com.jalvevan.core.domain.model.Chat
import com.jalvevan.core.domain.model.ChatType
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.api.ChatApi
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.api.GroupApi
import com.jalvevan.core.network.api.MessageApi
import com.jalvevan.core.network.model.chat.MessageRequest
import com.jalvevan.core.network.model.chat.OfflineMessageResponse
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import org.json.JSONObject

/**
 * 会话与消息仓库：本地 Room（会话、消息、草稿）+ 消息接口，
 * 同时作为 WebSocket 消息回调（MessageHandlerCallback）把推送写入本地。
 *
 * Chat ids are "type_targetId" (ChatEntity.createChatId); a message's status holds the
 * MessageStatus value (server 0 unread, 1 delivered, 2 recalled, 3 read; local -1 sending,
 * -2 failed).
 */
class ChatRepositoryImpl(
    private val appContext: Context,
    internal val chatApi: ChatApi,
    private val messageApi: MessageApi,
    private val friendApi: FriendApi,
    private val groupApi: GroupApi,
    private val chatDao: ChatDao,
    private val messageDao: MessageDao,
    private val favoriteDao: FavoriteDao,
    private val draftDao: DraftDao,
    private val messageCacheManager: MessageCacheManager,
    private val tokenManager: TokenManager,
    private val messageDispatcher: MessageDispatcher,
    private val globalStateManager: GlobalStateManager,
    private val messageHandlerCoordinator: MessageHandlerCoordinator,
    private val appStateManager: AppStateManager,
    private val friendRepository: FriendRepository,
    private val groupRepository: GroupRepository
) : ChatRepository, MessageHandlerCallback {

    /**
     * Message type values used here. They are compared against message.type and against the type
     * arguments passed to touchChat and previewOf.
     */
    companion object {
        private const val TAG = "ChatRepository"

        /** A time line is put before a message that follows the previous one after this gap. */
        private const val TIME_TIP_GAP_MS = 5 * 60 * 1000L
        /**
         * A recalled message is rewritten to this type, and its content becomes the recalled id as
         * text.
         */
        private const val TYPE_RECALL = 10
        /**
         * Only injectTimeTips creates this type, and it drops any rows of this type from its input
         * before adding fresh ones.
         */
        private const val TYPE_TIME_TIP = 20
        /**
         * onSystemMessageReceived passes this to touchChat whatever the pushed type is, so that
         * previewOf reads the notice's JSON title.
         */
        private const val TYPE_SYSTEM_NOTICE = 53
    }

    /**
     * The registrations below are handed to AppStateManager, which decides when to run them. This
     * block does not call them itself, apart from the registerMessageCallback call at its end.
     */
    init {
        // AppStateManager runs these on every WebSocket login: the callback is (re)registered
        // for the logged-in user first, then offline messages are pulled.
        appStateManager.registerCallbackRefresher { registerMessageCallback() }
        // The loader turns a Result.Error back into a thrown exception, so AppStateManager sees a
        // failed offline pull as a failure and not as a returned value.
        appStateManager.registerOfflineMessagesLoader {
            val result = loadOfflineMessages()
            if (result is Result.Error) throw result.exception
        }
        // On a data clean, this user's messages, chats and drafts are wiped through
        // clearAllMessagesAndChatsForCurrentUser.
        appStateManager.registerDataCleaner { clearAllMessagesAndChatsForCurrentUser() }
        // Also registered at construction, so a user who is already logged in gets the callback
        // without waiting for the next WebSocket login.
        registerMessageCallback()
    }

    /**
     * Registers nothing while no user id is stored. The refresher registered in init calls this
     * again after a later login.
     */
    private fun registerMessageCallback() {
        val userId = tokenManager.getUserId() ?: return
        messageHandlerCoordinator.registerCallback(this, userId)
    }

    /**
     * Falls back to 0 when nobody is logged in. loadOfflineMessages rejects 0, but the other
     * methods would read and write rows under owner 0.
     */
    private fun ownerId(): Long = tokenManager.getUserId() ?: 0L

    // ==================== 映射 ====================

    private fun ChatEntity.toDomain(isOnline: Boolean = false): Chat = Chat(
        id = id,
        type = runCatching { ChatType.valueOf(type) }.getOrDefault(ChatType.PRIVATE),
        targetId = targetId,
        showName = showName,
        headImage = headImage,
        lastContent = lastContent,
        lastSendTime = lastSendTime,
        unreadCount = unreadCount,
        isDnd = isDnd,
        isTop = isTop,
        atMe = atMe,
        atAll = atAll,
        isOnline = isOnline,
        sendNickName = sendNickName,
        companyName = companyName
    )

    /**
     * Builds the domain message from its stored row. atUserIds is stored comma-joined, so "3, x,5"
     * becomes [3, 5] because entries that are not numbers are dropped. A quote that cannot be
     * parsed gives a null quoteMessage.
     */
    internal fun toDomain(entity: MessageEntity): Message = Message(
        id = entity.id,
        chatId = entity.chatId,
        tmpId = entity.tmpId,
        sendId = entity.sendId,
        recvId = entity.recvId,
        groupId = entity.groupId,
        type = entity.type,
        content = entity.content,
        sendTime = entity.sendTime,
        status = MessageStatus.fromValue(entity.status),
        selfSend = entity.selfSend,
        readedCount = entity.readedCount,
        receiptOk = entity.receiptOk,
        atUserIds = entity.atUserIds?.split(",")?.mapNotNull { it.trim().toLongOrNull() },
        quoteMessageId = entity.quoteMessageId,
        isDeleted = entity.isDeleted,
        localPath = entity.localPath,
        receipt = entity.receipt,
        quoteMessage = entity.quoteMessageJson?.let { parseQuote(it, entity.chatId) }
    )

    /**
     * Reads the quote snapshot written by WsMessageData.toEntity or sendStored. The result is
     * partial: sendTime is 0, and status defaults to 0 when the JSON has none, as sendStored's
     * snapshot does not.
     */
    private fun parseQuote(json: String, chatId: String): Message? = try {
        val o = JSONObject(json)
        // sendNickName is checked with isNull, because org.json's optString would turn a JSON null
        // into the text "null".
        Message(
            id = o.optLong("id"),
            chatId = chatId,
            sendId = o.optLong("sendId"),
            type = o.optInt("type"),
            content = o.optString("content", ""),
            sendTime = 0L,
            status = MessageStatus.fromValue(o.optInt("status", 0)),
            senderName = if (o.isNull("sendNickName")) null else o.optString("sendNickName")
        )
    } catch (e: Exception) {
        // Malformed JSON yields no quote instead of failing the whole message mapping.
        null
    }

    /**
     * Maps a domain message back to a row owned by ownerId. quoteMessage is not written into the
     * entity; only quoteMessageId is carried over.
     */
    private fun Message.toEntity(ownerId: Long): MessageEntity = MessageEntity(
        id = id,
        ownerId = ownerId,
        chatId = chatId,
        tmpId = tmpId,
        sendId = sendId,
        recvId = recvId,
        groupId = groupId,
        type = type,
        content = content,
        sendTime = sendTime,
        status = status.value,
        selfSend = selfSend,
        receipt = receipt,
        readedCount = readedCount,
        receiptOk = receiptOk,
        atUserIds = atUserIds?.joinToString(","),
        quoteMessageId = quoteMessageId,
        isDeleted = isDeleted,
        localPath = localPath
    )

    /**
     * Maps a pushed message into a row under the given chat. The quote is saved as a JSON snapshot
     * with the same keys that parseQuote reads.
     */
    private fun WsMessageData.toEntity(ownerId: Long, chatId: String, selfSend: Boolean): MessageEntity =
        MessageEntity(
            id = id,
            ownerId = ownerId,
            chatId = chatId,
            sendId = sendId,
            recvId = recvId,
            groupId = groupId,
            type = type,
            content = content,
            sendTime = sendTime,
            status = status,
            selfSend = selfSend,
            receipt = receipt,
            readedCount = readedCount,
            receiptOk = receiptOk,
            atUserIds = atUserIds?.joinToString(","),
            quoteMessageId = getEffectiveQuoteMessageId(),
            quoteMessageJson = quoteMessage?.let {
                // A missing nickname is written as a JSON null, which parseQuote turns into a null
                // senderName.
                JSONObject()
                    .put("id", it.id).put("sendId", it.sendId).put("type", it.type)
                    .put("content", it.content).put("status", it.status)
                    .put("sendNickName", it.sendNickName ?: JSONObject.NULL)
                    .toString()
            }
        )

    /**
     * Orders the messages newest first, as the chat box reads them (index 0 is the bottom of its
     * reversed list), with a time line (type 20, carrying its group's first sendTime) after the
     * oldest message of each group, so it shows above the group. A group starts with the first
     * message and after every gap of five minutes.
     */
    internal fun injectTimeTips(messages: List<Message>, chatId: String): List<Message> {
        // Old time lines are dropped first so that running this on a list that already has them
        // does not double them. The remaining messages are then ordered oldest first.
        val sorted = messages.filter { it.type != TYPE_TIME_TIP }.sortedBy { it.sendTime }
        // The extra capacity leaves room for a few time lines without growing the list.
        val result = ArrayList<Message>(sorted.size + 8)
        // Long.MIN_VALUE means no message has been seen yet, so the first message always opens a
        // group.
        var lastTime = Long.MIN_VALUE
        for (msg in sorted) {
            // The gap must be strictly greater than five minutes. For messages at 0, 4 and 10
            // minutes, lines go before 0 and before 10, because 10 − 4 = 6 minutes. A gap of
            // exactly five minutes does not start a group.
            if (lastTime == Long.MIN_VALUE || msg.sendTime - lastTime > TIME_TIP_GAP_MS) {
                // The id is the negated sendTime, which keeps time lines apart from each other.
                // Within a chat, two groups cannot start at the same time.
                result += Message(
                    id = -msg.sendTime,
                    chatId = chatId,
                    sendId = 0L,
                    type = TYPE_TIME_TIP,
                    content = msg.sendTime.toString(),
                    sendTime = msg.sendTime,
                    status = MessageStatus.DELIVERED
                )
            }
            // The gap is measured from the previous message, not from the group's start, so a
            // message every four minutes never starts a new group.
            lastTime = msg.sendTime
            result += msg
        }
        // asReversed gives a reversed view of the list, not a copy. For example, [tip0, a0, b4,
        // tip10, c10] becomes [c10, tip10, b4, a0, tip0], so each tip follows the oldest message
        // of its group.
        return result.asReversed()
    }

    /**
     * Gives the one-line text for a chat row. A recall gets a fixed string. A system notice gets
     * its JSON title, or its raw content when the content is not JSON or the title is empty. All
     * other types use MessagePreviewUtils with a throwaway Message.
     */
    private fun previewOf(type: Int, content: String): String = when {
        type == TYPE_RECALL -> appContext.getString(R.string.msg_recalled)
        type == TYPE_SYSTEM_NOTICE -> runCatching { JSONObject(content).optString("title") }.getOrNull()
            ?.takeIf { it.isNotEmpty() } ?: content
        else -> MessagePreviewUtils.getMessagePreview(
            Message(id = 0L, chatId = "", sendId = 0L, type = type, content = content, sendTime = 0L),
            appContext
        )
    }

    /** Messages that count as unread and are announced: normal (0-9) and call records (40-49). */
    private fun isCountable(type: Int) = MessageType.isNormalMessage(type) || MessageType.isActionMessage(type)

    // ==================== 会话 ====================

    override fun observeChats(): Flow<List<Chat>> = flow {
        // The owner id is read when the flow is collected, not when observeChats is called. Lists
        // that ChatListEquality treats as equal are not emitted again.
        val ownerId = ownerId()
        // combine waits for both sources to emit before it emits. The empty friend list emitted at
        // the start lets chats show at once, all marked offline until the friends load.
        emitAll(
            combine(
                chatDao.observeAllChats(ownerId),
                friendRepository.observeFriends().onStart { emit(emptyList()) }
            ) { chats, friends ->
                val online = friends.filter { it.online }.map { it.id }.toSet()
                // Only private chats can be online, and only when their target is a friend whose
                // online flag is set.
                chats.map { it.toDomain(it.type == ChatEntity.TYPE_PRIVATE && it.targetId in online) }
            }
        )
    }.distinctUntilChanged(ChatListEquality)

    /**
     * Unlike observeChats, these chats always have isOnline false.
     */
    override suspend fun getRecentChats(limit: Int): List<Chat> =
        chatDao.getRecentChats(ownerId(), limit).map { it.toDomain() }

    override suspend fun getChat(chatId: String): Chat? = chatDao.getChatById(chatId, ownerId())?.toDomain()

    /**
     * Opens a chat row from a screen that already knows the target's name and flags.
     */
    override suspend fun openChat(
        type: String,
        targetId: Long,
        showName: String,
        headImage: String,
        isDnd: Boolean,
        isTop: Boolean
    ) {
        val ownerId = ownerId()
        val chatId = ChatEntity.createChatId(type, targetId)
        val existing = chatDao.getChatById(chatId, ownerId)
        // A new row starts with an empty preview and the current time, so it sorts as recent
        // before any message arrives.
        if (existing == null) {
            chatDao.insertChat(
                ChatEntity(
                    id = chatId, ownerId = ownerId, type = type, targetId = targetId, showName = showName,
                    headImage = headImage, lastContent = "", lastSendTime = System.currentTimeMillis(),
                    isDnd = isDnd, isTop = isTop
                )
            )
        } else {
            // An existing row keeps its preview, time, unread count and @ flags. Only the name,
            // avatar and top/DND flags are overwritten.
            chatDao.insertChat(existing.copy(showName = showName, headImage = headImage, isDnd = isDnd, isTop = isTop))
        }
    }

    override suspend fun deleteChat(chatId: String) {
        chatDao.deleteChat(chatId, ownerId())
    }

    override suspend fun updateChatFromUser(userId: Long, showName: String, headImage: String) {
        // updateChatFromUser and updateChatFromFriend both update the same private chat row.
        chatDao.updateChatInfo(ChatEntity.createChatId(ChatEntity.TYPE_PRIVATE, userId), ownerId(), showName, headImage)
    }

    override suspend fun updateChatFromFriend(friendId: Long, showName: String, headImage: String) {
        // Only name and avatar change here. The row's top and DND flags are left as they are.
        chatDao.updateChatInfo(ChatEntity.createChatId(ChatEntity.TYPE_PRIVATE, friendId), ownerId(), showName, headImage)
    }

    /**
     * Clears the unread count locally only. markAsRead also tells the server.
     */
    override suspend fun resetLocalUnreadCount(chatId: String) {
        chatDao.resetUnreadCount(chatId, ownerId())
    }

    /**
     * The local count is cleared before the server call, so it stays cleared even when the server
     * call fails.
     */
    override suspend fun markAsRead(chatId: String): Result<Unit> {
        chatDao.resetUnreadCount(chatId, ownerId())
        // A chat id whose part after '_' is not a number only gets the local reset and still
        // returns success.
        val targetId = chatId.substringAfter('_').toLongOrNull() ?: return Result.Success(Unit)
        return when {
            // The kind of chat is taken from the id's prefix. A chat that is neither private nor
            // group, such as a system chat, is not reported to the server.
            chatId.startsWith(ChatEntity.TYPE_PRIVATE) -> markPrivateAsReadApi(targetId)
            chatId.startsWith(ChatEntity.TYPE_GROUP) -> markGroupAsReadApi(targetId)
            else -> Result.Success(Unit)
        }
    }

    override suspend fun markPrivateAsReadApi(friendId: Long): Result<Unit> =
        apiCall { chatApi.markPrivateAsRead(friendId).let { it.code to it.message } }

    override suspend fun markGroupAsReadApi(groupId: Long): Result<Unit> =
        apiCall { chatApi.markGroupAsRead(groupId).let { it.code to it.message } }

    /**
     * Turns a (code, message) reply into a Result. Only code 200 counts as success. Any other code
     * becomes an error carrying the server's message, which may be null.
     */
    private suspend fun apiCall(block: suspend () -> Pair<Int, String?>): Result<Unit> = try {
        val (code, message) = block()
        if (code == 200) Result.Success(Unit) else Result.Error(Exception(message))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * The current time is passed to the DAO along with the flag.
     */
    override suspend fun setChatTop(chatId: String, isTop: Boolean) {
        chatDao.setTop(chatId, ownerId(), isTop, System.currentTimeMillis())
    }

    override suspend fun setChatDnd(chatId: String, isDnd: Boolean) {
        chatDao.setDnd(chatId, ownerId(), isDnd)
    }

    override suspend fun resetAtMessage(chatId: String) {
        chatDao.resetAtMessage(chatId, ownerId())
    }

    /**
     * Writes the chat row for a new message: created when missing, last content and time moved
     * forward, unread raised for a countable message from someone else, @me/@all marked.
     */
    private suspend fun touchChat(
        ownerId: Long,
        type: String,
        targetId: Long,
        fallbackName: String,
        fallbackHead: String?,
        msgId: Long,
        msgType: Int,
        content: String,
        sendTime: Long,
        selfSend: Boolean,
        unread: Int,
        atUserIds: List<Long>?,
        sendNickName: String?
    ): ChatEntity {
        // Reads the current row first so that the update below merges with its counts and flags.
        val chatId = ChatEntity.createChatId(type, targetId)
        val existing = chatDao.getChatById(chatId, ownerId)
        // A missing row is built by newChat, which looks up friend or group details. The fallback
        // name and avatar are used only when that lookup gives nothing.
        val base = existing ?: newChat(ownerId, type, targetId, fallbackName, fallbackHead, sendTime)
        // Tip messages still move the time and add unread, but they keep the previous preview and
        // sender name.
        val isTip = MessageType.isTipMessage(msgType)
        // Equal times count as newer, and a new row always takes the message's preview. With a row
        // at 1000 and an offline message at 900, the preview and lastSendTime stay as they are,
        // but unread is still added.
        val newer = sendTime >= base.lastSendTime || existing == null
        // A list that contains the owner's id means @me; -1 in the list means @all.
        val atMe = atUserIds?.contains(ownerId) == true
        val atAll = atUserIds?.contains(-1L) == true
        // The @ flags only ever turn on here. They are cleared by resetAtMessage or cleanMessages.
        // lastAtMessageId follows the latest @ message from someone else.
        val updated = base.copy(
            lastContent = if (newer && !isTip) previewOf(msgType, content) else base.lastContent,
            lastSendTime = maxOf(base.lastSendTime, sendTime),
            sendNickName = if (newer && !isTip) sendNickName else base.sendNickName,
            unreadCount = base.unreadCount + if (selfSend) 0 else unread,
            atMe = base.atMe || (!selfSend && atMe),
            atAll = base.atAll || (!selfSend && atAll),
            lastAtMessageId = if (!selfSend && (atMe || atAll)) msgId else base.lastAtMessageId,
            updateTime = System.currentTimeMillis()
        )
        // The merged row is stored and returned, so callers can read the chat's DND flag and name
        // after the update.
        chatDao.insertChat(updated)
        return updated
    }

    /**
     * Builds a new chat row for a target seen for the first time. Missing details fall back to the
     * caller's name and avatar.
     */
    private suspend fun newChat(
        ownerId: Long, type: String, targetId: Long, fallbackName: String, fallbackHead: String?, sendTime: Long
    ): ChatEntity {
        var name = fallbackName
        var head = fallbackHead
        var isDnd = false
        var isTop = false
        var company: String? = null
        // A failed lookup is logged and does not stop the message from being stored. The row then
        // uses the fallback values.
        try {
            when (type) {
                // A friend's avatar is used only when it is set; otherwise the fallback avatar
                // stays.
                ChatEntity.TYPE_PRIVATE -> friendRepository.getFriendById(targetId)?.let {
                    name = it.showName; head = it.headImage ?: head; isDnd = it.isDnd; isTop = it.isTop
                    company = it.companyName
                }
                // Group details are used only on Result.Success. The thumbnail is preferred, and
                // companyName stays null for groups.
                ChatEntity.TYPE_GROUP -> (groupRepository.getGroupById(targetId) as? Result.Success)?.data?.let {
                    name = it.getShowName(); head = it.headImageThumb ?: it.headImage; isDnd = it.isDnd; isTop = it.isTop
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "chat info lookup failed: $type $targetId", e)
        }
        // The new row's time is the message's sendTime. touchChat then fills in the preview and
        // the unread count.
        return ChatEntity(
            id = ChatEntity.createChatId(type, targetId), ownerId = ownerId, type = type, targetId = targetId,
            showName = name, headImage = head, lastSendTime = sendTime, isDnd = isDnd, isTop = isTop,
            companyName = company
        )
    }

    // ==================== 消息 ====================

    override fun observeMessages(chatId: String): Flow<List<Message>> = flow {
        // The owner id is read when the flow is collected. The cache's flow is wrapped in
        // MessageMapFlow, along with this repository and the chat id.
        emitAll(MessageMapFlow(messageCacheManager.observeMessages(chatId, ownerId()), this@ChatRepositoryImpl, chatId))
    }

    /**
     * Returns the chat's cached messages newest first, with time lines added by injectTimeTips.
     */
    override suspend fun getMessagesWithTimeTips(chatId: String): List<Message> =
        injectTimeTips(messageCacheManager.getMessages(chatId, ownerId()).map { toDomain(it) }, chatId)

    override suspend fun searchMessages(chatId: String, keyword: String, limit: Int, offset: Int): List<Message> =
        messageDao.searchMessages(chatId, ownerId(), keyword, limit, offset).map { toDomain(it) }

    /**
     * Stores a message written on this device and moves its chat forward. Because selfSend is true
     * and unread is 0, it never raises the unread count.
     */
    override suspend fun insertLocalMessage(message: Message) {
        val ownerId = ownerId()
        messageCacheManager.addMessage(message.toEntity(ownerId))
        // A chat id without a numeric target still stores the message but leaves the chat row
        // alone.
        val (type, targetId) = splitChatId(message.chatId) ?: return
        touchChat(ownerId, type, targetId, targetId.toString(), null, message.id, message.type,
            message.content, message.sendTime, true, 0, null, null)
    }

    /**
     * The row is read first because the cache deletes by chat. An unknown id does nothing.
     */
    override suspend fun deleteLocalMessage(messageId: Long) {
        val ownerId = ownerId()
        val entity = messageDao.getMessageById(messageId, ownerId) ?: return
        messageCacheManager.deleteMessage(entity.chatId, ownerId, messageId)
    }

    override suspend fun deleteMessageByTmpId(chatId: String, tmpId: String) {
        messageCacheManager.deleteMessageByTmpId(chatId, ownerId(), tmpId)
    }

    /**
     * The row is found by tmpId alone. A tmpId that is not stored does nothing.
     */
    override suspend fun setLocalMessageFailed(chatId: String, tmpId: String) {
        val ownerId = ownerId()
        val entity = messageDao.getMessageByTmpId(tmpId, ownerId) ?: return
        messageCacheManager.updateMessage(entity.copy(status = MessageStatus.FAILED.value))
    }

    /**
     * Splits at the first '_'. "t_7" gives (t, 7). "t_x_7" and an id with no '_' give null,
     * because the rest is not a number.
     */
    private fun splitChatId(chatId: String): Pair<String, Long>? {
        val type = chatId.substringBefore('_')
        val id = chatId.substringAfter('_').toLongOrNull() ?: return null
        return type to id
    }

    /**
     * Stores the message as a sending placeholder (keyed by its tmpId), sends it, then gives the
     * placeholder the server id, or marks it failed.
     */
    override suspend fun sendMessage(message: Message): Result<Message> {
        // A tmpId set by the caller is kept, so it can match the caller's own placeholder;
        // otherwise a random UUID is used.
        val ownerId = ownerId()
        val tmpId = message.tmpId ?: UUID.randomUUID().toString()
        // The placeholder is marked SENDING, self-sent and from the owner. Only sendStored changes
        // it later.
        val local = message.copy(tmpId = tmpId, status = MessageStatus.SENDING, selfSend = true, sendId = ownerId)
        // The placeholder is stored, and the chat touched, before the network call, so it shows
        // while the send runs.
        insertLocalMessage(local)
        return sendStored(local.chatId, local)
    }

    /**
     * Sends a placeholder that was stored before its upload: its content is replaced first, then
     * the row is read back by tmpId and sent.
     */
    override suspend fun sendMessageAfterUpload(chatId: String, tmpId: String, newContent: String): Result<Message> {
        val ownerId = ownerId()
        messageCacheManager.updateContentByTmpId(chatId, ownerId, tmpId, newContent)
        // A missing placeholder gives an error, and nothing is marked failed.
        val entity = messageDao.getMessageByTmpId(tmpId, ownerId)
            ?: return Result.Error(IllegalStateException("message $tmpId not found"))
        return sendStored(chatId, toDomain(entity))
    }

    /**
     * Sends a stored placeholder and settles it. On success the row gets the server's id, status,
     * time and quote; on any failure it is marked FAILED.
     */
    private suspend fun sendStored(chatId: String, message: Message): Result<Message> {
        val ownerId = ownerId()
        val tmpId = message.tmpId ?: return Result.Error(IllegalStateException("no tmpId"))
        // A chat id that splitChatId cannot read fails before any request is made and leaves the
        // placeholder as it is.
        val (type, targetId) = splitChatId(chatId) ?: return Result.Error(IllegalArgumentException(chatId))
        return try {
            val isGroup = type == ChatEntity.TYPE_GROUP
            // Group requests carry groupId and private requests carry recvId; the other field is
            // null.
            val request = MessageRequest(
                recvId = if (isGroup) null else targetId,
                groupId = if (isGroup) targetId else null,
                content = message.content,
                type = message.type,
                atUserIds = message.atUserIds,
                quoteMessageId = message.quoteMessageId,
                receipt = message.receipt
            )
            val response = if (isGroup) messageApi.sendGroupMessage(request) else messageApi.sendPrivateMessage(request)
            val data = response.data
            // A success reply without data is treated as a failure.
            if (response.isSuccess() && data != null) {
                // This snapshot has no status key, so parseQuote reads the quote's status as 0.
                val quoteJson = data.quoteMessage?.let {
                    JSONObject().put("id", it.id).put("sendId", it.sendId).put("type", it.type)
                        .put("content", it.content).put("sendNickName", it.sendNickName ?: JSONObject.NULL).toString()
                }
                // The row is found by tmpId and gets the server id here. From then on it is read
                // by that id.
                messageDao.updateMessageByTmpId(tmpId, ownerId, data.id, data.status, quoteJson, data.sendTime)
                // The updated row is read back by its new id and pushed into the cache, so
                // observers of the chat see the change.
                messageDao.getMessageById(data.id, ownerId)?.let { messageCacheManager.updateMessage(it) }
                // The returned message is the input with the server's id, time and status. Its
                // quote is not refreshed from the reply.
                Result.Success(message.copy(id = data.id, sendTime = data.sendTime, status = MessageStatus.fromValue(data.status)))
            } else {
                // The server refused the message: the placeholder is kept as FAILED and the
                // server's message is returned as the error.
                setLocalMessageFailed(chatId, tmpId)
                Result.Error(Exception(response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A thrown error also leaves the placeholder marked FAILED.
            setLocalMessageFailed(chatId, tmpId)
            Result.Error(e)
        }
    }

    /**
     * Stores a private message that was already sent with a server id, so no placeholder or tmpId
     * is involved. The chat is then moved forward.
     */
    override suspend fun insertSentPrivateMessage(
        recvId: Long, type: Int, content: String, serverId: Long, sendTime: Long, status: Int
    ) {
        val ownerId = ownerId()
        val chatId = ChatEntity.createChatId(ChatEntity.TYPE_PRIVATE, recvId)
        messageCacheManager.addMessage(
            MessageEntity(
                id = serverId, ownerId = ownerId, chatId = chatId, sendId = ownerId, recvId = recvId,
                type = type, content = content, sendTime = sendTime, status = status, selfSend = true
            )
        )
        touchChat(ownerId, ChatEntity.TYPE_PRIVATE, recvId, recvId.toString(), null, serverId, type, content,
            sendTime, true, 0, null, null)
    }

    /**
     * The local recall is applied only after the server accepts it. A refusal or a thrown error
     * leaves the message as it is.
     */
    override suspend fun recallMessage(messageId: Long, isGroup: Boolean): Result<Unit> = try {
        val response = if (isGroup) messageApi.recallGroupMessage(messageId) else messageApi.recallPrivateMessage(messageId)
        if (response.isSuccess()) {
            applyRecall(messageId, ownerId())
            Result.Success(Unit)
        } else {
            Result.Error(Exception(response.message))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Turns the message into a recall line (type 10, status RECALLED), marks quotes of it as
     * recalled, and shows the recall as the chat's last content when it was the last message.
     */
    private suspend fun applyRecall(messageId: Long, ownerId: Long) {
        // A message that is not stored is skipped entirely, including the chat preview.
        val entity = messageDao.getMessageById(messageId, ownerId) ?: return
        // The original content is replaced by the recalled id as text and is not kept.
        messageCacheManager.updateMessage(
            entity.copy(type = TYPE_RECALL, content = messageId.toString(), status = MessageStatus.RECALLED.value)
        )
        // Rows are checked again for chat and quote id before any change, so only quotes of this
        // exact message are touched.
        for (quoting in messageDao.getMessagesByQuoteMessageId(entity.chatId, ownerId, messageId)) {
            if (quoting.chatId != entity.chatId || quoting.quoteMessageId != messageId) continue
            // Only the status in the quote snapshot is set to recalled. Rows with no snapshot, or
            // a snapshot that cannot be parsed, are skipped.
            val json = quoting.quoteMessageJson?.let {
                runCatching { JSONObject(it).put("status", MessageStatus.RECALLED.value).toString() }.getOrNull()
            } ?: continue
            messageCacheManager.updateMessage(quoting.copy(quoteMessageJson = json))
        }
        val chat = chatDao.getChatById(entity.chatId, ownerId) ?: return
        // The preview changes only when the recalled message is at least as new as the chat's last
        // time. Recalling an older message keeps the current preview.
        if (chat.lastSendTime <= entity.sendTime) {
            val text = appContext.getString(
                when {
                    // The wording depends on who sent the message: the user, a group member
                    // (groupId set) or the private peer.
                    entity.selfSend -> R.string.msg_recalled_self
                    entity.groupId != null -> R.string.msg_recalled_member
                    else -> R.string.msg_recalled_other
                }
            )
            chatDao.insertChat(chat.copy(lastContent = text))
        }
    }

    /**
     * Clears the chat's messages but keeps the chat row. Its preview, unread count and @ state are
     * reset; -1 in lastAtMessageId means no @ message.
     */
    override suspend fun cleanMessages(chatId: String): Result<Unit> = try {
        val ownerId = ownerId()
        messageCacheManager.clearChat(chatId, ownerId)
        chatDao.getChatById(chatId, ownerId)?.let {
            chatDao.insertChat(it.copy(lastContent = "", unreadCount = 0, atMe = false, atAll = false, lastAtMessageId = -1))
        }
        Result.Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Messages, chats and drafts are cleared in that order. Then the chat list is told to refresh,
     * with true as the argument.
     */
    override suspend fun clearAllMessagesAndChatsForCurrentUser(): Result<Unit> = try {
        val ownerId = ownerId()
        messageCacheManager.clearAllByOwner(ownerId)
        chatDao.clearAllByOwner(ownerId)
        draftDao.clearAllByOwner(ownerId)
        globalStateManager.notifyRefreshChats(true)
        Result.Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    // ==================== 草稿 ====================

    override suspend fun upsertDraft(chatId: String, content: String) {
        // Saves the draft text for a chat under the current owner.
        draftDao.upsertDraft(DraftEntity(chatId = chatId, ownerId = ownerId(), content = content))
    }

    override suspend fun getDraft(chatId: String): String? = draftDao.getDraft(chatId, ownerId())?.content

    override suspend fun deleteDraft(chatId: String) {
        draftDao.deleteDraft(chatId, ownerId())
    }

    /**
     * The owner id is read when the flow is collected. Each emitted list pairs a value with its
     * draft content, as DraftMapFlow gives them.
     */
    override fun observeDrafts(): Flow<List<Pair<String, String>>> = flow {
        emitAll(DraftMapFlow(draftDao.observeDrafts(ownerId())).map { it.toList() })
    }

    // ==================== 离线消息 ====================

    override suspend fun loadOfflineMessages(): Result<Unit> {
        val ownerId = ownerId()
        // Owner 0 means no one is logged in, so nothing is fetched.
        if (ownerId == 0L) return Result.Error(IllegalStateException("not logged in"))
        return try {
            // Each cursor is the larger of the saved cursor and the largest stored id. For
            // example, saved 120 and stored 150 gives 150, so messages already on the device are
            // not fetched again.
            val maxPrivateId = maxOf(tokenManager.getMaxPrivateMessageId(ownerId), messageCacheManager.getMaxPrivateMessageId(ownerId))
            val maxGroupId = maxOf(tokenManager.getMaxGroupMessageId(ownerId), messageCacheManager.getMaxGroupMessageId(ownerId))
            // The counters are handed to loadOfflineMessageJobs and logged afterwards.
            val privateCount = Ref.IntRef()
            val groupCount = Ref.IntRef()
            // coroutineScope returns only after every coroutine started in it finishes. A failure
            // there reaches the catch below.
            coroutineScope {
                loadOfflineMessageJobs(this@ChatRepositoryImpl, maxPrivateId, ownerId, privateCount, maxGroupId, groupCount)
            }
            Log.i(TAG, "[离线消息] private=${privateCount.element}, group=${groupCount.element}")
            // The chat list is refreshed once, after both kinds have been stored.
            globalStateManager.notifyRefreshChats()
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Stores one offline page: messages in one batch, then one chat update per chat (unread is
     * the count of unread countable messages from others), then the id cursor.
     */
    internal suspend fun processOfflineMessages(list: List<OfflineMessageResponse>, isGroup: Boolean, ownerId: Long) {
        // Stores one page of offline messages and advances the matching id cursor.
        val type = if (isGroup) ChatEntity.TYPE_GROUP else ChatEntity.TYPE_PRIVATE
        // Only normal, tip and action messages are stored. Other types are dropped, but their ids
        // still move the cursor further down.
        val stored = list.filter { MessageType.isNormalMessage(it.type) || MessageType.isTipMessage(it.type) || MessageType.isActionMessage(it.type) }
        val entities = stored.mapNotNull { m ->
            val targetId = if (isGroup) m.groupId else if (m.sendId == ownerId) m.recvId else m.sendId
            targetId ?: return@mapNotNull null
            MessageEntity(
                id = m.id, ownerId = ownerId, chatId = ChatEntity.createChatId(type, targetId), sendId = m.sendId,
                recvId = m.recvId, groupId = m.groupId, type = m.type, content = m.content ?: "",
                sendTime = m.sendTime, status = m.status, selfSend = m.sendId == ownerId,
                readedCount = m.readedCount, atUserIds = m.atUserIds?.joinToString(","),
                quoteMessageId = m.quoteMessageId
            )
        }
        // The whole page goes into the message store in one batch, before any chat row changes.
        messageCacheManager.addMessagesDbOnly(entities)
        val byId = stored.associateBy { it.id }
        // Each chat is touched once, using its newest message in this page.
        for ((chatId, msgs) in entities.groupBy { it.chatId }) {
            val last = msgs.maxBy { it.sendTime }
            // Unread counts only countable messages from others that are still at status 0. Two
            // unread text messages and one read text message from a peer add 2.
            val unread = msgs.count { !it.selfSend && it.status == 0 && isCountable(it.type) }
            // The conversion cannot fail here, because every chat id in this page was built from a
            // Long target.
            val targetId = chatId.substringAfter('_').toLong()
            // @ ids come from the original responses, and only from unread messages by others, so
            // @ messages that were already read do not set the flags.
            val at = msgs.filter { !it.selfSend && it.status == 0 }.flatMap { byId[it.id]?.atUserIds.orEmpty() }
            // The newest message from the peer supplies the fallback name and avatar for a new
            // private chat.
            val peer = msgs.filter { !it.selfSend }.maxByOrNull { it.sendTime }?.let { byId[it.id] }
            // selfSend is false so the computed unread is always added, even when the chat's last
            // message was the owner's.
            touchChat(ownerId, type, targetId,
                if (isGroup) appContext.getString(R.string.default_group) else peer?.sendNickName ?: targetId.toString(),
                if (isGroup) null else peer?.sendHeadImage, last.id, last.type, last.content, last.sendTime,
                false, unread, at, byId[last.id]?.sendNickName)
        }
        // An empty page returns here and leaves the cursor alone. Otherwise the cursor becomes the
        // page's largest id.
        val maxId = list.maxOfOrNull { it.id } ?: return
        if (isGroup) tokenManager.saveMaxGroupMessageId(ownerId, maxId) else tokenManager.saveMaxPrivateMessageId(ownerId, maxId)
    }

    // ==================== WebSocket 回调 ====================

    private suspend fun storeIncoming(
        message: WsMessageData, isSelfSend: Boolean, type: String, targetId: Long
    ) {
        // Stores one pushed message, moves its chat forward, advances the cursor and may post a
        // message tip.
        val ownerId = ownerId()
        val chatId = ChatEntity.createChatId(type, targetId)
        messageCacheManager.addMessage(message.toEntity(ownerId, chatId, isSelfSend))
        val isGroup = type == ChatEntity.TYPE_GROUP
        // The fallback name is the group default, the target id when the owner sent the message,
        // or else the sender's nickname. Only group chats keep a sender nickname beside the
        // preview.
        val chat = touchChat(
            ownerId, type, targetId,
            fallbackName = if (isGroup) appContext.getString(R.string.default_group) else if (isSelfSend) targetId.toString() else message.sendNickName ?: targetId.toString(),
            fallbackHead = if (isGroup || isSelfSend) null else message.sendHeadImage,
            msgId = message.id, msgType = message.type, content = message.content, sendTime = message.sendTime,
            selfSend = isSelfSend, unread = if (isCountable(message.type)) 1 else 0,
            atUserIds = message.atUserIds, sendNickName = if (isGroup) message.sendNickName else null
        )
        // Cursors only move forward, so an older push arriving late does not move them back.
        if (isGroup) {
            val max = tokenManager.getMaxGroupMessageId(ownerId)
            if (message.id > max) tokenManager.saveMaxGroupMessageId(ownerId, message.id)
        } else {
            val max = tokenManager.getMaxPrivateMessageId(ownerId)
            if (message.id > max) tokenManager.saveMaxPrivateMessageId(ownerId, message.id)
        }
        // A tip is posted only for countable messages from others in chats without DND. It uses
        // the chat's name after the update.
        if (!isSelfSend && !chat.isDnd && isCountable(message.type)) {
            globalStateManager.notifyMessageTip(
                MessageTipEvent(chatId, chat.showName, message.type, previewOf(message.type, message.content), isGroup)
            )
        }
    }

    override suspend fun onPrivateMessageReceived(message: WsMessageData, isSelfSend: Boolean, friendId: Long) {
        storeIncoming(message, isSelfSend, ChatEntity.TYPE_PRIVATE, friendId)
    }

    override suspend fun onGroupMessageReceived(message: WsMessageData, isSelfSend: Boolean, groupId: Long) {
        storeIncoming(message, isSelfSend, ChatEntity.TYPE_GROUP, groupId)
    }

    /** The recalled message's id is in content (a number); the notice's own id is the fallback. */
    override suspend fun onPrivateRecallReceived(message: WsMessageData, friendId: Long) {
        // A recall notice whose content is not a number recalls the message with the notice's own
        // id.
        applyRecall(message.content.trim().toLongOrNull() ?: message.id, ownerId())
    }

    override suspend fun onGroupRecallReceived(message: WsMessageData, groupId: Long) {
        applyRecall(message.content.trim().toLongOrNull() ?: message.id, ownerId())
    }

    /**
     * A read notice from the server clears the local unread count only.
     */
    override suspend fun onGroupReadedReceived(groupId: Long) {
        chatDao.resetUnreadCount(ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId), ownerId())
    }

    override suspend fun onPrivateReadedReceived(friendId: Long) {
        chatDao.resetUnreadCount(ChatEntity.createChatId(ChatEntity.TYPE_PRIVATE, friendId), ownerId())
    }

    override suspend fun onSystemReadedReceived() {
        val ownerId = ownerId()
        // Every chat of the owner is read, and each system chat has its unread count cleared.
        chatDao.getRecentChats(ownerId, Int.MAX_VALUE)
            .filter { it.type == ChatEntity.TYPE_SYSTEM }
            .forEach { chatDao.resetUnreadCount(it.id, ownerId) }
    }

    /** The friend has read my messages up to maxId (all of them when null). */
    override suspend fun onPrivateReceiptReceived(friendId: Long, maxId: Long?) {
        val ownerId = ownerId()
        // The chat id is rebuilt from the friend id, and the owner id is passed twice along with
        // maxId.
        messageDao.markMessagesAsRead(ChatEntity.createChatId(ChatEntity.TYPE_PRIVATE, friendId), ownerId, ownerId, maxId)
    }

    override suspend fun onGroupReceiptReceived(groupId: Long, messageId: Long, readedCount: Int, receiptOk: Boolean) {
        // Stores the group's read count and receipt state on the message.
        messageDao.updateMessageReceipt(messageId, ownerId(), readedCount, receiptOk)
    }

    override suspend fun onFriendRequestReceived(content: String) {
        friendRepository.syncFriendRequests()
    }

    override suspend fun onFriendRequestHandled(requestId: Long, approved: Boolean) {
        friendRepository.syncFriendRequests()
    }

    /** A system notice is stored in the chat SYSTEM_<sendId> as {"title","coverUrl","intro"}. */
    override suspend fun onSystemMessageReceived(message: WsMessageData) {
        // Stores a system notice and raises unread for its chat.
        val ownerId = ownerId()
        val chatId = ChatEntity.createChatId(ChatEntity.TYPE_SYSTEM, message.sendId)
        // The title becomes "" when missing, so previewOf falls back to the raw JSON. The intro
        // falls back to the message content.
        val content = JSONObject()
            .put("title", message.title ?: "")
            .put("coverUrl", message.coverUrl ?: JSONObject.NULL)
            .put("intro", message.intro ?: message.content)
            .toString()
        // The row is stored without selfSend or receiver fields.
        messageCacheManager.addMessage(
            MessageEntity(
                id = message.id, ownerId = ownerId, chatId = chatId, sendId = message.sendId, type = message.type,
                content = content, sendTime = message.sendTime, status = message.status
            )
        )
        val name = appContext.getString(R.string.system_notification)
        // Unread always goes up by 1, whatever the type.
        touchChat(ownerId, ChatEntity.TYPE_SYSTEM, message.sendId, name, null, message.id, TYPE_SYSTEM_NOTICE,
            content, message.sendTime, false, 1, null, null)
        // The tip is posted whatever the chat's DND flag is.
        globalStateManager.notifyMessageTip(MessageTipEvent(chatId, name, message.type, message.title ?: message.content))
    }

    override suspend fun onGroupCreated(content: String) {
        groupRepository.upsertGroupFromPush(content)
    }

    override suspend fun onGroupDeleted(groupId: Long) {
        chatDao.deleteChat(ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId), ownerId())
    }

    override suspend fun onGroupTopMessageChanged(groupId: Long, content: String?) {
        // Content that is empty or not a number gives a null message id.
        globalStateManager.notifyGroupTopMessageChanged(groupId, content?.trim()?.toLongOrNull())
    }

    override suspend fun onFriendAdded(content: String) {
        friendRepository.addFriendFromJson(content)
    }

    override suspend fun onFriendOnlineStatusChanged(content: String) {
        friendRepository.updateOnlineStatusFromPush(content)
    }

    override suspend fun onFriendDeleted(friendId: Long) {
        friendRepository.softDeleteFriendFromPush(friendId)
    }

    override suspend fun onPrivateRtcMessage(message: WsMessageData, friendId: Long) {
        // A message counts as self-sent when its sender is the owner.
        val selfSend = message.sendId == ownerId()
        // Every RTC message is forwarded, self-sent or not. Only the ones below also announce a
        // call.
        globalStateManager.notifyRtcMessage(message.toRtcEvent(selfSend))
        // 100 voice / 101 video invite from the peer: announce the call unless one is running.
        if (!selfSend && (message.type == 100 || message.type == 101) && !globalStateManager.isBusy()) {
            // The call mode is video for type 101 and voice for type 100.
            globalStateManager.notifyIncomingCall(
                IncomingCallEvent(
                    callerId = message.sendId,
                    callerName = message.sendNickName ?: "",
                    callerAvatar = message.sendHeadImage ?: "",
                    mode = if (message.type == 101) "video" else "voice"
                )
            )
        }
    }

    override suspend fun onGroupRtcMessage(message: WsMessageData, groupId: Long) {
        val selfSend = message.sendId == ownerId()
        globalStateManager.notifyRtcMessage(message.toRtcEvent(selfSend))
        // 200 set-up and 212 invite carry the call's member infos (JSON array) in content.
        if (!selfSend && (message.type == 200 || message.type == 212) && !globalStateManager.isBusy()) {
            // A failed group lookup leaves the group's name and avatar null in the event.
            val group = (groupRepository.getGroupById(groupId) as? Result.Success)?.data
            // Member infos are passed on only when the content starts with "["; otherwise the
            // field is null.
            globalStateManager.notifyIncomingCall(
                IncomingCallEvent(
                    callerId = message.sendId,
                    callerName = message.sendNickName ?: "",
                    callerAvatar = message.sendHeadImage ?: "",
                    mode = "video",
                    isGroup = true,
                    groupId = groupId,
                    groupName = group?.getShowName(),
                    groupAvatar = group?.headImageThumb ?: group?.headImage,
                    inviterId = message.sendId,
                    inviterName = message.sendNickName,
                    inviterAvatar = message.sendHeadImage,
                    memberInfosJson = message.content.takeIf { it.startsWith("[") }
                )
            )
        }
    }

    private fun WsMessageData.toRtcEvent(selfSend: Boolean) = RtcMessageEvent(
        type = type, sendId = sendId, recvId = recvId, groupId = groupId, content = content,
        sendNickName = sendNickName, headImage = sendHeadImage, selfSend = selfSend
    )

    /**
     * A null flag is left unchanged, so each caller sets only one of them.
     */
    private suspend fun setChatFlag(type: String, targetId: Long, top: Boolean?, dnd: Boolean?) {
        val chatId = ChatEntity.createChatId(type, targetId)
        val ownerId = ownerId()
        top?.let { chatDao.setTop(chatId, ownerId, it, System.currentTimeMillis()) }
        dnd?.let { chatDao.setDnd(chatId, ownerId, it) }
    }

    override suspend fun onFriendTopChanged(friendId: Long, isTop: Boolean) {
        setChatFlag(ChatEntity.TYPE_PRIVATE, friendId, isTop, null)
        globalStateManager.notifyRefreshFriends()
    }

    override suspend fun onFriendDndChanged(friendId: Long, isDnd: Boolean) {
        setChatFlag(ChatEntity.TYPE_PRIVATE, friendId, null, isDnd)
        globalStateManager.notifyRefreshFriends()
    }

    override suspend fun onGroupTopChanged(groupId: Long, isTop: Boolean) {
        setChatFlag(ChatEntity.TYPE_GROUP, groupId, isTop, null)
        globalStateManager.notifyRefreshGroups()
    }

    override suspend fun onGroupDndChanged(groupId: Long, isDnd: Boolean) {
        setChatFlag(ChatEntity.TYPE_GROUP, groupId, null, isDnd)
        globalStateManager.notifyRefreshGroups()
    }

    /**
     * Only the group data is refreshed. The chat row is not changed.
     */
    override suspend fun onGroupAllMutedChanged(groupId: Long, isAllMuted: Boolean) {
        globalStateManager.notifyRefreshGroups()
    }

    override suspend fun onGroupMemberMutedChanged(groupId: Long, isMuted: Boolean) {
        globalStateManager.notifyRefreshGroups()
    }

    /** MessageHandlerCoordinator already raises the banned event. */
    override suspend fun onUserBanned(reason: String) {
        // Only logs the ban here.
        Log.w(TAG, "user banned: $reason")
    }

    /**
     * Only passes the event on to GlobalStateManager.
     */
    override suspend fun onUserUnregistered() {
        globalStateManager.notifyUserUnregistered()
    }
}
