/*
 * Declares the suspend callbacks that deliver incoming chat events to an implementer, with one
 * method per event kind: private and group messages, recalls, read syncs, receipts, friend and
 * group notices, audio/video signaling, top, do-not-disturb and mute changes, bans and account
 * deregistration. Every method is suspend, so an implementer may do suspending work, and callers
 * must invoke these methods from a coroutine.
 */
package com.jalvevan.core.common.state

/**
 * Message, recall and signaling callbacks get the full WsMessageData together with the friend or
 * group id already resolved. Most status callbacks get only ids and booleans. Content parameters
 * arrive as raw strings that the implementer parses itself, and both onGroupTopMessageChanged
 * content and onPrivateReceiptReceived maxId may be null.
 */
interface MessageHandlerCallback {

    /** 收到私聊消息（含自己发的和他人发的） */
    suspend fun onPrivateMessageReceived(message: WsMessageData, isSelfSend: Boolean, friendId: Long)

    /** 收到群聊消息（含自己发的和他人发的） */
    suspend fun onGroupMessageReceived(message: WsMessageData, isSelfSend: Boolean, groupId: Long)

    /** 收到私聊撤回通知 */
    suspend fun onPrivateRecallReceived(message: WsMessageData, friendId: Long)

    /** 收到群聊撤回通知 */
    suspend fun onGroupRecallReceived(message: WsMessageData, groupId: Long)

    /** 收到群聊已读同步 */
    suspend fun onGroupReadedReceived(groupId: Long)

    /** 收到私聊消息回执 */
    suspend fun onPrivateReceiptReceived(friendId: Long, maxId: Long?)

    /** 收到群聊消息回执 */
    suspend fun onGroupReceiptReceived(groupId: Long, messageId: Long, readedCount: Int, receiptOk: Boolean)

    /** 收到好友请求通知 */
    suspend fun onFriendRequestReceived(content: String)

    /** 收到好友请求处理结果 */
    suspend fun onFriendRequestHandled(requestId: Long, approved: Boolean)

    /** 收到系统消息 */
    suspend fun onSystemMessageReceived(message: WsMessageData)

    /** 收到新群聊通知 */
    suspend fun onGroupCreated(content: String)

    /** 收到群删除通知 */
    suspend fun onGroupDeleted(groupId: Long)

    /** 收到群置顶消息通知 */
    suspend fun onGroupTopMessageChanged(groupId: Long, content: String?)

    /** 收到加好友通知 */
    suspend fun onFriendAdded(content: String)

    /** 收到好友上线/下线通知 */
    suspend fun onFriendOnlineStatusChanged(content: String)

    /** 收到好友删除通知 */
    suspend fun onFriendDeleted(friendId: Long)

    /** 收到私聊已读同步 */
    suspend fun onPrivateReadedReceived(friendId: Long)

    /** 收到系统消息已读同步 */
    suspend fun onSystemReadedReceived()

    /** 收到私聊音视频信令 */
    suspend fun onPrivateRtcMessage(message: WsMessageData, friendId: Long)

    /** 收到群聊音视频信令 */
    suspend fun onGroupRtcMessage(message: WsMessageData, groupId: Long)

    /** 好友置顶状态变化通知 */
    suspend fun onFriendTopChanged(friendId: Long, isTop: Boolean)

    /** 好友免打扰状态变化通知 */
    suspend fun onFriendDndChanged(friendId: Long, isDnd: Boolean)

    /** 群聊置顶状态变化通知 */
    suspend fun onGroupTopChanged(groupId: Long, isTop: Boolean)

    /** 群聊全员禁言状态变化通知 */
    suspend fun onGroupAllMutedChanged(groupId: Long, isAllMuted: Boolean)

    /** 群聊免打扰状态变化通知 */
    suspend fun onGroupDndChanged(groupId: Long, isDnd: Boolean)

    /** 收到群内成员禁言状态变化通知 */
    suspend fun onGroupMemberMutedChanged(groupId: Long, isMuted: Boolean)

    /** 用户被封禁 */
    suspend fun onUserBanned(reason: String)

    /** 收到账号注销通知 */
    suspend fun onUserUnregistered()
}
