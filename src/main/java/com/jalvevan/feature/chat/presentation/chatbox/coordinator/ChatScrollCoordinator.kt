package com.jalvevan.feature.chat.presentation.chatbox.coordinator

import kotlin.math.min

/**
 * 聊天滚动协调器（领域算法层）
 *
 * 统一"分页加载更多消息"与"按消息索引滚动"的 displayLimit 计算规则。
 */
object ChatScrollCoordinator {

    /**
     * 计算"分页加载更多"之后的 displayLimit。
     *
     * 规则：
     * - newDisplayLimit = min(currentDisplayLimit + step, totalMessages)
     */
    fun computeLoadMoreDisplayLimit(currentDisplayLimit: Int, totalMessages: Int, step: Int = 20): Int {
        // No lower bound is applied. For example, 90 + 20 with 100 messages gives 100, and a total
        // below the current limit shrinks the limit to that total.
        return min(currentDisplayLimit + step, totalMessages)
    }

    /**
     * 计算消息总数变化时的 displayLimit。
     *
     * 说明：该函数不负责判断 “是否应该 scrollToItem”，只负责“最小 displayLimit 调整”。
     * 当存在新消息：displayLimit += newMessageCount。
     * 否则：
     * - 若 displayLimit < totalMessages：保留当前窗口（跳转或上拉加载放宽的不收回），至少 min(20, totalMessages)
     * - 若 displayLimit > totalMessages：压回 totalMessages
     */
    fun computeDisplayLimitOnMessageUpdate(
        currentDisplayLimit: Int,
        totalMessages: Int,
        hasNewMessages: Boolean,
        newMessageCount: Int
    ): Int {
        return when {
            // This branch is checked first, so new messages raise the limit with no cap at
            // totalMessages. For example, 20 + 3 gives 23.
            hasNewMessages -> currentDisplayLimit + newMessageCount
            // A window raised earlier is kept. For example, 45 with 100 messages stays 45.
            currentDisplayLimit < totalMessages -> maxOf(currentDisplayLimit, min(20, totalMessages))
            currentDisplayLimit > totalMessages -> totalMessages
            else -> currentDisplayLimit
        }
    }

    /**
     * 计算"根据索引滚动"前的 displayLimit。
     *
     * 规则：displayLimit = min(max(currentDisplayLimit, targetIndex + padding), totalMessages)
     */
    fun computeDisplayLimitForTargetIndex(
        currentDisplayLimit: Int,
        targetIndex: Int,
        totalMessages: Int,
        padding: Int = 5
    ): Int {
        // For example, limit 20, target 30 and padding 5 give 35, which is then capped to 32 when
        // only 32 messages exist.
        return maxOf(currentDisplayLimit, targetIndex + padding).coerceAtMost(totalMessages)
    }

    /**
     * 判定 index 是否"在底部附近"（index < threshold）。
     */
    fun shouldTreatAsBottomByIndex(index: Int, threshold: Int = 5): Boolean {
        // With the default threshold, indices 0 to 4 count as the bottom.
        return index < threshold
    }

    /**
     * 计算初始的 displayLimit。
     *
     * 规则：displayLimit = min(baseline, totalMessages)
     */
    fun computeInitialDisplayLimit(totalMessages: Int, baseline: Int = 20): Int {
        return min(baseline, totalMessages)
    }

    /**
     * 计算"跳到底部"时的 displayLimit。
     *
     * 规则：
     * - 若 displayLimit < totalMessages：displayLimit = min(baseline, totalMessages)
     * - 否则保持 currentDisplayLimit
     */
    fun computeBottomDisplayLimit(
        currentDisplayLimit: Int,
        totalMessages: Int,
        baseline: Int = 20
    ): Int {
        return if (currentDisplayLimit < totalMessages) {
            min(baseline, totalMessages)
        } else {
            currentDisplayLimit
        }
    }
}
