/*
 * Classifies integer message type codes by range: normal 0–9, tip 20–29, action 40–49, RTC private
 * 100–199 and RTC group 200–299. Codes outside these ranges match no check.
 */
package com.jalvevan.core.common.constants

/**
 * 消息类型判断
 */
object MessageType {
    
    /**
     * 判断是否为普通消息
     */
    fun isNormalMessage(type: Int): Boolean {
        return type in 0..9
    }
    
    /**
     * 判断是否为提示消息
     */
    fun isTipMessage(type: Int): Boolean {
        return type in 20..29
    }
    
    /**
     * 判断是否为动作消息
     */
    fun isActionMessage(type: Int): Boolean {
        return type in 40..49
    }
    
    /**
     * 判断是否为 RTC 私聊消息
     */
    fun isRtcPrivateMessage(type: Int): Boolean {
        return type in 100..199
    }
    
    /**
     * 判断是否为 RTC 群聊消息
     */
    fun isRtcGroupMessage(type: Int): Boolean {
        return type in 200..299
    }
    
    /**
     * 判断是否为多选可选择的消息类型
     */
    fun isMultiSelectSelectableType(type: Int): Boolean {
        // Every normal type except 7 can be picked in multi-select, and no other range qualifies.
        return when (type) {
            0, 1, 2, 3, 4, 5, 6, 8, 9 -> true
            else -> false
        }
    }
}
