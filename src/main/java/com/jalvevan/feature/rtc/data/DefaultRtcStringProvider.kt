/*
 * Maps each RtcStringKey to a fixed Chinese text through an exhaustive when, so adding an enum
 * value without a matching branch here fails to compile. The formatting overload fills a %s
 * placeholder only for the two start-failure keys and returns plain text for the others.
 */
package com.jalvevan.feature.rtc.data

/**
 * 默认 RTC 字符串提供者
 *
 * 使用中文硬编码的默认字符串。
 */
class DefaultRtcStringProvider : RtcStringProvider {

    override fun get(key: RtcStringKey): String {
        // There is no else branch, so each key has exactly one text. Some keys share the same
        // wording, for example CALL_END_NO_ANSWER_REASON and CALL_GROUP_NOBODY_ANSWERED.
        return when (key) {
            // --- 拨打阶段异常 ---
            RtcStringKey.CALL_ERROR_BUSY -> "当前已有通话"
            RtcStringKey.CALL_TIP_WAITING_ACCEPT -> "等待对方接受邀请..."
            RtcStringKey.CALL_END_NO_ANSWER_REASON -> "无人接听"
            RtcStringKey.CALL_END_NO_ANSWER -> "对方无应答"
            // A template with one %s slot. get(key, formatArg) fills the slot, while get(key)
            // returns the placeholder unfilled.
            RtcStringKey.CALL_END_START_FAILED -> "发起通话失败: %s"
            // --- 接收阶段异常 ---
            RtcStringKey.CALL_TIP_INVITE_VIDEO -> "邀请您视频通话..."
            RtcStringKey.CALL_TIP_INVITE_VOICE -> "邀请您语音通话..."
            RtcStringKey.CALL_ERROR_OPERATION_BUSY -> "操作频繁"
            RtcStringKey.CALL_ERROR_NO_INCOMING -> "无来电"
            RtcStringKey.CALL_TIP_CONNECTING -> "连接中..."
            RtcStringKey.CALL_END_TIMEOUT -> "连接超时"
            RtcStringKey.CALL_END_YOU_REJECTED -> "您已拒绝通话"
            // --- 通话中异常 ---
            RtcStringKey.CALL_ERROR_NO_CALL -> "无通话"
            RtcStringKey.CALL_END_YOU_CANCELLED -> "您已取消呼叫"
            RtcStringKey.CALL_END_YOU_HANGUP -> "您已挂断，通话结束"
            // --- 群聊 ---
            RtcStringKey.CALL_TIP_WAITING_MEMBERS -> "等待成员加入..."
            RtcStringKey.CALL_GROUP_NOBODY_ANSWERED -> "无人接听"
            RtcStringKey.CALL_START_GROUP_FAILED -> "发起群通话失败: %s"
            RtcStringKey.CALL_END_YOU_QUIT_GROUP -> "您已退出通话"
            // --- 对端结束 ---
            RtcStringKey.CALL_END_PEER_CANCELLED -> "对方取消了呼叫"
            RtcStringKey.CALL_END_PEER_HANGUP -> "对方已挂断，通话结束"
            RtcStringKey.CALL_ENDED_GROUP_CANCELLED -> "通话已取消"
            RtcStringKey.CALL_ENDED_OTHER_DEVICE -> "已在其他设备接听"
            RtcStringKey.CALL_ENDED_NO_ANSWER_SELF -> "您未接听"
            RtcStringKey.CALL_ENDED_CONNECTION_FAILED -> "连接失败"
            RtcStringKey.CALL_ENDED_NETWORK -> "网络异常，通话结束"
            RtcStringKey.CALL_ENDED -> "通话结束"
        }
    }

    /**
     * 支持单个字符串参数格式化的便捷方法
     */
    override fun get(key: RtcStringKey, formatArg: String): String {
        val template = get(key)
        // Only the keys whose text contains %s are formatted. For any other key, formatArg is
        // ignored. Example: CALL_START_GROUP_FAILED with "timeout" gives the group template with
        // %s replaced by timeout.
        return when (key) {
            RtcStringKey.CALL_END_START_FAILED,
            RtcStringKey.CALL_START_GROUP_FAILED -> String.format(template, formatArg)
            else -> template
        }
    }
}
