/*
 * Derives chat-screen values from the current ChatBoxUiState: the visible messages, the title,
 * @-mention text and items, quote preview text and the reason input is blocked. Each method reads
 * uiState.value anew and, where needed, gets the group member map from its provider, so results
 * reflect the state at call time and nothing is cached. Busy status comes from GlobalStateManager.
 * Group call info is fetched through RtcApi and wrapped in Result.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.util.Log

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.core.network.model.rtc.GroupCallInfo
import com.jalvevan.feature.chat.presentation.chatbox.components.QuoteInfo
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatInfo
import com.jalvevan.feature.chat.presentation.chatbox.state.UserInfo
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils

import kotlinx.coroutines.flow.StateFlow

/**
 * 委托类：提供 ChatBoxViewModel 的计算属性和工具功能
 */
class ChatBoxComputedProvider(
    private val uiState: StateFlow<ChatBoxUiState>,
    private val groupMemberMapProvider: () -> Map<Long, GroupMember>,
    private val context: Context,
    private val tokenManager: TokenManager,
    private val globalStateManager: GlobalStateManager,
    private val rtcApi: RtcApi
) {

    private companion object

    // ==================== 计算属性 ====================

    /**
     * 获取消息列表大小（计算属性）
     */
    fun getMessageSize(): Int {
        // Counts every message in state, not the filtered and limited list that getShowMessages
        // returns.
        return uiState.value.messages.size
    }

    /**
     * 获取显示消息列表（计算属性）
     * 如果是群聊，过滤掉撤回的消息
     * 根据 displayLimit 限制返回的消息数量（从列表开头截取）
     */
    fun getShowMessages(): List<Message> {
        // One snapshot serves both filtering and limiting, so both use the same messages and
        // displayLimit; for example, displayLimit 50 with 30 shown messages returns all 30.
        val state = uiState.value
        // 先过滤消息：如果是群聊，过滤掉 type == 10 或已撤回（RECALLED）的消息
        val filteredMessages = state.shownMessages()
        
        // 确保列表不为空时才处理
        if (filteredMessages.isEmpty()) {
            return emptyList()
        }
        
        // 限制返回的消息数量：take(displayLimit) 从 index 0 开始取前 displayLimit 条
        return filteredMessages.take(state.displayLimit.coerceAtMost(filteredMessages.size))
    }

    /**
     * 获取聊天标题（计算属性）
     */
    fun getTitle(): String {
        val state = uiState.value
        val chatInfo = state.chatInfo ?: return ""
        val baseTitle = chatInfo.showName
        // The count is appended only for groups with a positive memberCount, giving for example
        // "Team(12)"; otherwise the bare showName is returned.
        return if (state.isGroup && state.memberCount > 0) {
            "${baseTitle}(${state.memberCount})"
        } else {
            baseTitle
        }
    }

    /**
     * 获取 @消息文本
     */
    fun createAtText(): String {
        val state = uiState.value
        val groupMemberMap = groupMemberMapProvider()
        val atTextBuilder = StringBuilder()
        
        // Each mention adds a leading space, and ids missing from the member map are skipped. So
        // ids [-1, 7] with member 7 named A give " @全体成员 @A", while an unknown 7 gives just "
        // @全体成员".
        state.atUserIds.forEach { userId ->
            // 处理特殊标记 -1（@全体成员）
            if (userId == -1L) {
                atTextBuilder.append(" @全体成员")
            } else {
                // 从群成员列表中查找用户信息
                val groupMember = groupMemberMap[userId]
                if (groupMember != null) {
                    atTextBuilder.append(" @${groupMember.getShowName()}")
                }
            }
        }
        
        return atTextBuilder.toString()
    }

    /**
     * 获取 @列表用户（包含特殊标记 -1）
     * @param factory 转换函数，将 (userId, userName, headImage?) 转换为目标类型
     */
    fun <T> getAtUserItems(
        factory: (userId: Long, userName: String, headImage: String?) -> T
    ): List<T> {
        val state = uiState.value
        val groupMemberMap = groupMemberMapProvider()
        
        // Unlike createAtText, every id yields exactly one item, in atUserIds order. A non-member
        // falls back to the senderName of the last matching message in the list, then to the
        // default user string, which is also used when that senderName is null.
        return state.atUserIds.map { userId ->
            if (userId == -1L) {
                // 特殊标记表示@全体成员
                factory(-1L, context.getString(com.jalvevan.core.ui.R.string.group_all_members), null)
            } else {
                // 从群成员列表中获取用户信息
                val groupMember = groupMemberMap[userId]
                if (groupMember != null) {
                    factory(
                        groupMember.userId,
                        groupMember.getShowName(),
                        groupMember.headImage
                    )
                } else {
                    // 如果找不到群成员信息，尝试从最近的一条该用户消息中获取
                    val message = state.messages.findLast { it.sendId == userId }
                    if (message != null) {
                        factory(userId, message.senderName ?: context.getString(com.jalvevan.core.ui.R.string.user_default), null)
                    } else {
                        // 如果都找不到，使用默认用户名
                        factory(userId, context.getString(com.jalvevan.core.ui.R.string.user_default), null)
                    }
                }
            }
        }
    }

    /**
     * 获取引用消息文本
     */
    fun getQuoteMessageText(): String {
        val state = uiState.value
        // Returns an empty string when no quote is selected.
        val quoteMessage = state.quoteMessage ?: return ""
        // The quoted message is looked up only among loaded messages; if it is absent, the
        // unsupported-type text follows the stored sender name.
        val message = state.messages.find { it.id == quoteMessage.messageId }
        return if (message != null) {
            "${quoteMessage.senderName}: ${MessagePreviewUtils.getMessagePreview(message, context)}"
        } else {
            "${quoteMessage.senderName}: ${context.getString(com.jalvevan.core.ui.R.string.at_unsupported_message_type)}"
        }
    }

    /**
     * 获取不允许输入提示文本（根据群聊状态）
     */
    fun getNotAllowInputTip(): String {
        val state = uiState.value
        return if (state.isGroup) {
            // Checks run in priority order: dissolved, quit, banned, all-muted, then individually
            // muted. Owners and managers bypass only the all-muted check, so a muted manager still
            // gets the muted tip.
            when {
                state.groupDissolve -> context.getString(com.jalvevan.core.ui.R.string.input_group_dissolved_tip)
                state.groupQuit -> context.getString(com.jalvevan.core.ui.R.string.input_group_quit_tip)
                state.groupIsBanned -> context.getString(
                    com.jalvevan.core.ui.R.string.input_group_banned_tip,
                    state.groupBanReason.ifEmpty { "" })
                state.isAllMuted && !state.isOwner && !state.isManager -> context.getString(com.jalvevan.core.ui.R.string.input_group_all_muted_tip)
                state.isMuted -> context.getString(com.jalvevan.core.ui.R.string.input_group_muted_tip)
                else -> ""
            }
        } else {
            // 私聊状态
            state.userInfo?.let { userInfo ->
                if (userInfo.isBanned) {
                    context.getString(
                        com.jalvevan.core.ui.R.string.input_user_banned_tip,
                        userInfo.reason.ifEmpty { "" })
                } else null
            } ?: ""
        }
    }

    /**
     * 检查是否繁忙
     */
    fun isBusy(): Boolean {
        return globalStateManager.isBusy()
    }

    /**
     * 获取群聊通话信息
     */
    suspend fun getGroupCallInfo(groupId:Long): Result<GroupCallInfo> {
        // Success needs both isSuccess and non-null data; otherwise the response message, or a
        // fixed fallback, becomes the error. Any thrown Exception is logged and returned as
        // Result.Error instead of propagating.
        return try {
            val response = rtcApi.getGroupCallInfo(groupId)
            val data = response.data
            if (response.isSuccess && data != null) {
                Result.Success(data)
            } else {
                Result.Error(Exception(response.message ?: "获取失败"))
            }
        } catch (e: Exception) {
            Log.e("ChatBoxViewModel", "获取群聊通话信息失败", e)
            Result.Error(e)
        }
    }
}
