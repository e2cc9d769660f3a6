/*
 * Keeps up to ten recently used chat message lists in memory in front of MessageDao and publishes
 * a shared timestamp whenever that cache changes. Readers either call getMessages, which serves a
 * copy of the cached list or loads the newest 100 rows, or collect observeMessages, which combines
 * the DAO's live query with the timestamp. Writers change the database and the cached list, then
 * call notifyUpdate. Every cache read and change in the suspend methods holds the one Mutex. The
 * exception is observeMessages, which rewrites the cache from inside its combine step.
 */
package com.jalvevan.core.database.cache

import android.util.LruCache
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.MessageEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 消息缓存管理器
 *
 * 查询缓存，提高消息加载性能
 *
 * 缓存策略：
 * - 热数据缓存（LRU，最多 10 个会话）
 * - 每个会话最多 100 条消息
 */
@Singleton
class MessageCacheManager @Inject constructor(
    private val messageDao: MessageDao
) {
    
    // 热数据消息缓存（最多 10 个会话，每个会话最多 100 条消息）
    private val hotMessageCache = object : LruCache<String, MutableList<MessageEntity>>(10) {
        // sizeOf is not overridden, so LruCache counts each chat list as one unit and holds at
        // most ten chats. The least recently used chat is dropped with no further action.
        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: MutableList<MessageEntity>,
            newValue: MutableList<MessageEntity>?
        ) {
            // 缓存项被移除时不做处理
        }
    }
    
    // 用于通知 Flow 更新的共享状态
    private val _cacheUpdates = MutableStateFlow(0L)
    /**
     * This flow is shared by every chat. A change to any chat makes every active observeMessages
     * flow emit again.
     */
    private val cacheUpdates: StateFlow<Long> = _cacheUpdates.asStateFlow()
    
    // 使用互斥锁保证并发安全
    private val mutex = Mutex()
    
    /**
     * 生成缓存 key（会话ID + 用户ID）
     */
    private fun getCacheKey(ownerId: Long, chatId: String): String {
        // Produces keys such as "5_abc" for owner 5 and chat "abc". clearAllByOwner finds an
        // owner's keys by this prefix, so the owner id must stay first and be followed by the
        // underscore.
        return "${ownerId}_${chatId}"
    }
    
    /**
     * 从缓存加载消息（如果缓存存在则直接返回，否则从数据库加载并缓存）
     */
    suspend fun getMessages(
        chatId: String,
        ownerId: Long
    ): List<MessageEntity> = mutex.withLock {
        // The whole lookup and load run under the mutex, so two callers that miss on the same chat
        // load it one after the other.
        val cacheKey = getCacheKey(ownerId, chatId)
        
        // 1. 检查缓存
        val cached = hotMessageCache.get(cacheKey)
        // An empty cached list counts as a miss, so the database is queried again.
        if (cached != null && cached.isNotEmpty()) {
            // Hands back a copy, so later changes to the cached list do not reach the caller.
            cached.toList()
        } else {
            // 2. 缓存未命中，从数据库加载
            loadAndCacheMessages(chatId, ownerId, limit = 100)
        }
    }
    
    /**
     * 从数据库加载消息并缓存（内部方法，调用时必须已持有锁）
     */
    private suspend fun loadAndCacheMessages(
        chatId: String,
        ownerId: Long,
        limit: Int
    ): List<MessageEntity> {
        val cacheKey = getCacheKey(ownerId, chatId)
        // Runs with the mutex already held by getMessages, so it must not lock it again. Mutex is
        // not reentrant.
        val messages = messageDao.getRecentMessages(chatId, ownerId, limit)
        
        android.util.Log.d("JalveVan", "[消息缓存] 从数据库加载消息: chatId=$chatId, limit=$limit, loaded=${messages.size}")
        
        // An empty result is returned but not cached, so the next getMessages call queries the
        // database again.
        if (messages.isNotEmpty()) {
            // 缓存消息（最多保留 100 条）
            val cacheList = messages.take(100)
            // take(100) caps the cache even if a larger limit is passed.
            updateHotCache(cacheKey, cacheList)
        }
        
        return messages
    }
    
    /**
     * 观察消息变化（同时刷新热缓存）
     * 逻辑：
     * 1. 初始状态：使用数据库监听到的消息
     * 2. 缓存更新后：主动查询数据库获取最新列表
     */
    fun observeMessages(
        chatId: String,
        ownerId: Long
    ): Flow<List<MessageEntity>> {
        android.util.Log.d("JalveVan", "[消息缓存] observeMessages: chatId=$chatId, ownerId=$ownerId")
        // The DAO flow supplies the first list. Once the shared timestamp is nonzero, each
        // emission from either source reloads up to 1000 rows and replaces this chat's cache with
        // the first 100.
        val cacheKey = getCacheKey(ownerId, chatId)
        
        // 使用 combine 来响应缓存更新事件
        return messageDao.observeMessages(chatId, ownerId)
            .combine(cacheUpdates) { dbMessages, cacheUpdate ->
                // 只有在真正的缓存更新时才主动查数据库
                // 初始状态 (cacheUpdate = 0L) 时直接使用数据库监听结果
                val messages = if (cacheUpdate > 0L) {
                    // 缓存已更新，主动查询以获取最新完整列表
                    messageDao.getRecentMessages(chatId, ownerId, 1000).also { loaded ->
                        android.util.Log.d("JalveVan", "[消息缓存] cacheUpdate=$cacheUpdate, 主动查询数据库: ${loaded.size} 条消息, chatId=$chatId")
                    }
                } else {
                    // 使用数据库消息
                    dbMessages.also { msgs ->
                        android.util.Log.d("JalveVan", "[消息缓存] 数据库消息数=${msgs.size}, chatId=$chatId")
                    }
                }
                
                // 更新缓存（每次都要更新，即使缓存已经存在）
                if (messages.isNotEmpty()) {
                    // This refreshes the cache on every emission, including emissions caused by
                    // other chats' updates.
                    val cacheList = messages.take(100)
                    updateHotCache(cacheKey, cacheList)
                }
                
                android.util.Log.d("JalveVan", "[消息缓存] 返回 ${messages.size} 条消息, 第一条ID=${messages.firstOrNull()?.id}, 最后一条ID=${messages.lastOrNull()?.id}, chatId=$chatId")
                
                // The list always comes from the database, never from the hot cache. The cache is
                // only written here.
                messages
            }
            .distinctUntilChanged { old, new ->
                // 只有在消息内容真正变化时才更新UI
                // 通过比较消息ID列表和状态来判断
                val oldIds = old.map { it.id }
                // The lambda returns true for lists it treats as equal, and distinctUntilChanged
                // then drops the new list. For example, if the ids match and only readedCount
                // changes from 0 to 1, the lambda returns false and the list is emitted.
                val newIds = new.map { it.id }
                val isSameSize = old.size == new.size
                val isSameIds = oldIds == newIds
                // Fields not compared below, such as sendTime, can change without reaching
                // collectors.
                val isSameContent = if (isSameSize && isSameIds) {
                    // 比较每条消息的关键字段（状态、内容、已读数、回执、类型、引用等）
                    old.zip(new).all { (oldMsg, newMsg) ->
                        oldMsg.id == newMsg.id &&
                        oldMsg.status == newMsg.status &&
                        oldMsg.content == newMsg.content &&
                        oldMsg.readedCount == newMsg.readedCount &&
                        oldMsg.receiptOk == newMsg.receiptOk &&
                        oldMsg.type == newMsg.type &&
                        oldMsg.quoteMessageId == newMsg.quoteMessageId &&
                        oldMsg.quoteMessageJson == newMsg.quoteMessageJson
                    }
                } else {
                    // A change in size or id order always counts as a change.
                    false
                }
                android.util.Log.d("JalveVan", "[消息缓存] distinctUntilChanged: old.size=${old.size}, new.size=${new.size}, isSame=$isSameContent, chatId=$chatId")
                if (!isSameContent && new.isNotEmpty()) {
                    android.util.Log.d("JalveVan", "[消息缓存] 消息列表已变化: 第一条ID=${new.firstOrNull()?.id}, 最后一条ID=${new.lastOrNull()?.id}")
                }
                // Returning true suppresses the new list. It does not mean "changed".
                isSameContent
            }
    }
    
    /**
     * 添加消息到缓存和数据库
     */
    suspend fun addMessage(message: MessageEntity) {
        // The database is written before the lock is taken, so the row is stored even when no list
        // for this chat is cached.
        val cacheKey = getCacheKey(message.ownerId, message.chatId)
        
        // 1. 写入数据库（存在则更新，否则插入）
        val existing = messageDao.getMessageByIdAndChatId(message.id, message.chatId, message.ownerId)
        // The row is updated if a message with the same id, chat and owner exists, and inserted
        // otherwise.
        val toSave = message
        
        if (existing != null) {
            messageDao.updateMessage(toSave)
        } else {
            messageDao.insertMessage(toSave)
        }
        
        // 2. 更新缓存
        mutex.withLock {
            // With no cached list, nothing is cached here, so getMessages later loads the chat
            // from the database.
            val cache = hotMessageCache.get(cacheKey) ?: run {
                // Observers still get the signal and re-query the rows just written.
                notifyUpdate()
                return@withLock
            }
            
            // 检查消息是否已存在
            val index = cache.indexOfFirst { existingMsg ->
                (existingMsg.id == toSave.id && toSave.id > 0) || 
                (existingMsg.tmpId == toSave.tmpId && !toSave.tmpId.isNullOrEmpty())
            }
            
            if (index >= 0) {
                cache[index] = toSave
            } else {
                cache.add(toSave)
            }
            
            // 按发送时间降序排序
            if (cache.size > 1) {
                // Sorting puts the newest sendTime first. The removals below then trim from the
                // oldest end.
                cache.sortByDescending { it.sendTime }
            }
            
            // 保留最多 100 条
            while (cache.size > 100) {
                // For example, 101 entries after an add lose the one with the smallest sendTime.
                cache.removeLast() // 删除最旧的消息
            }
            
            // The list was changed in place. Putting it again marks this chat as most recently
            // used.
            hotMessageCache.put(cacheKey, cache)
            notifyUpdate()
        }
    }

    /**
     * 仅持久化到数据库，不修改 UI 缓存
     * 注意：这可能不会立即触发 UI 刷新，除非依赖于 observeMessages 的 DB 监听（部分情况有效）
     */
    suspend fun addMessagesDbOnly(messages: List<MessageEntity>) {
        if (messages.isEmpty()) return
        // Nothing is notified here. Collectors see these rows only if the DAO's own flow emits.
        messageDao.insertMessages(messages)
    }
    
    /**
     * 更新消息到缓存和数据库
     */
    suspend fun updateMessage(message: MessageEntity) {
        val cacheKey = getCacheKey(message.ownerId, message.chatId)
        
        // 1. 更新数据库
        messageDao.updateMessage(message)
        
        // 2. 更新缓存
        mutex.withLock {
            // Finding the message uses the same id and tmpId rules as addMessage.
            val cache = hotMessageCache.get(cacheKey)
            if (cache != null) {
                // 按 id 或 tmpId 查找并更新消息
                val index = cache.indexOfFirst { 
                    (it.id == message.id && message.id > 0) || 
                    (it.tmpId == message.tmpId && !message.tmpId.isNullOrEmpty())
                }
                if (index >= 0) {
                    // The list is not re-sorted, so a changed sendTime leaves the message in its
                    // old position.
                    cache[index] = message
                    android.util.Log.d("JalveVan", "[消息缓存] 更新消息成功: id=${message.id}, readedCount=${message.readedCount}")
                } else {
                    android.util.Log.w("JalveVan", "[消息缓存] 未找到要更新的消息: id=${message.id}")
                }
            } else {
                // The database is already updated at this point, and the notification below still
                // fires.
                android.util.Log.w("JalveVan", "[消息缓存] 缓存为空: chatId=${message.chatId}")
            }
            
            // 3. 通知更新（在锁内发送，确保内存可见性）
            notifyUpdate()
        }
    }
    
    /**
     * 根据 tmpId 更新消息（用于消息发送成功后替换临时消息）
     */
    suspend fun updateMessageByTmpId(
        chatId: String,
        ownerId: Long,
        tmpId: String,
        newMessage: MessageEntity
    ) = mutex.withLock {
        // Only the cache changes here, so a caller that needs the new row stored must write it
        // separately.
        val cacheKey = getCacheKey(ownerId, chatId)
        
        // 仅更新缓存，不写数据库
        val cache = hotMessageCache.get(cacheKey)
        if (cache != null) {
            // 通过 tmpId 找到旧消息并替换
            val index = cache.indexOfFirst { it.tmpId == tmpId }
            if (index >= 0) {
                // 替换为新消息
                cache[index] = newMessage
                
                // 确保时间倒序排列（最新消息在前）
                if (cache.size > 1) {
                    // Re-sorting is needed because the server message can carry a different
                    // sendTime than the temporary one.
                    cache.sortByDescending { it.sendTime }
                }
                
                android.util.Log.d("JalveVan", "[消息缓存] 通过 tmpId 更新消息: tmpId=$tmpId, newId=${newMessage.id}, sendTime=${newMessage.sendTime}")
            } else {
                android.util.Log.w("JalveVan", "[消息缓存] 未找到要更新的消息: tmpId=$tmpId")
            }
        } else {
            android.util.Log.w("JalveVan", "[消息缓存] 缓存为空，无法更新消息: tmpId=$tmpId")
        }
        
        // 通知更新（在锁内发送，确保内存可见性）
        notifyUpdate()
    }

    /**
     * The cache entry is removed under the lock, then the row is deleted after the lock is
     * released.
     */
    suspend fun deleteMessage(chatId: String, ownerId: Long, messageId: Long) {
        val cacheKey = getCacheKey(ownerId, chatId)
        mutex.withLock {
            // 1. 缓存删除
            hotMessageCache[cacheKey]?.removeIf { it.id == messageId }
            // 2. 通知
            notifyUpdate()
        }
        // 3. 数据库删除
        messageDao.deleteMessage(messageId, ownerId)
    }
    
    /**
     * 根据 tmpId 更新消息内容
     */
    suspend fun updateContentByTmpId(chatId: String, ownerId: Long, tmpId: String, newContent: String) {
        // 1. 数据库更新
        messageDao.updateContentByTmpId(tmpId, ownerId, newContent)
        // 2. 缓存更新
        mutex.withLock {
            // A cache miss sends no notification. Only the database change reaches collectors,
            // through the DAO flow.
            val cacheKey = getCacheKey(ownerId, chatId)
            hotMessageCache[cacheKey]?.let { cache ->
                val index = cache.indexOfFirst { it.tmpId == tmpId }
                if (index >= 0) {
                    val oldMsg = cache[index]
                    // copy leaves every other field unchanged and swaps the list slot for a new
                    // object.
                    cache[index] = oldMsg.copy(content = newContent)
                    notifyUpdate()
                }
            }
        }
    }
    
    suspend fun deleteMessageByTmpId(chatId: String, ownerId: Long, tmpId: String) {
        val cacheKey = getCacheKey(ownerId, chatId)
        mutex.withLock {
            // 1. 缓存删除
            hotMessageCache[cacheKey]?.removeIf { it.tmpId == tmpId }
            // 2. 通知
            notifyUpdate()
        }
        // 3. 数据库删除
        messageDao.deleteMessageByTmpId(tmpId, ownerId)
    }

    suspend fun clearChat(chatId: String, ownerId: Long) {
        // The order is the reverse of deleteMessage: rows are deleted first, then the cache entry
        // is dropped and observers are notified.
        val cacheKey = getCacheKey(ownerId, chatId)
        // 3. 数据库删除
        messageDao.deleteMessagesByChatId(chatId, ownerId)
        mutex.withLock {
            // 1. 清理缓存
            hotMessageCache.remove(cacheKey)
            // 2. 通知 Flow 更新
            notifyUpdate()
        }
    }
    
    /**
     * 清空指定用户的所有消息
     */
    suspend fun clearAllByOwner(ownerId: Long) {
        mutex.withLock {
            // 1. 清理所有相关缓存
            val keysToRemove = hotMessageCache.snapshot().keys.filter { it.startsWith("${ownerId}_") }
            keysToRemove.forEach { hotMessageCache.remove(it) }
            notifyUpdate()
        }
        
        // 2. 数据库删除
        messageDao.clearAllByOwner(ownerId)
    }
    
    /**
     * 获取群聊最大消息ID
     */
    suspend fun getMaxGroupMessageId(ownerId: Long): Long {
        // Null, for example when the owner has no group messages, becomes 0L.
        return messageDao.getMaxGroupMessageId(ownerId) ?: 0L
    }
    
    /**
     * 获取私聊最大消息ID
     */
    suspend fun getMaxPrivateMessageId(ownerId: Long): Long {
        // Null is turned into 0L here in the same way.
        return messageDao.getMaxPrivateMessageId(ownerId) ?: 0L
    }
    
    /**
     * 触发缓存更新通知（在锁内安全调用，确保内存可见性）
     * 注意：此方法在 mutex.withLock 块内调用，保证线程安全
     */
    private fun notifyUpdate() {
        // 直接在锁内更新，确保内存可见性和原子性
        _cacheUpdates.value = System.currentTimeMillis()
    }
    
    /**
     * 更新热缓存
     */
    private fun updateHotCache(cacheKey: String, messages: List<MessageEntity>) {
        // The list is copied, so the caller's list and the cached one are separate objects.
        val cacheList = messages.toMutableList()
        hotMessageCache.put(cacheKey, cacheList)
    }

    companion object
}
