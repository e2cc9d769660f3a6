package com.jalvevan.feature.rtc.data

/**
 * RTC 相关字符串键枚举
 *
 * 统一管理 RTC 相关的所有文本，具体文本由 [RtcStringProvider] 实现提供。
 */
enum class RtcStringKey {
    // --- 拨打阶段异常 ---
    CALL_ERROR_BUSY,               // "当前已有通话"
    CALL_TIP_WAITING_ACCEPT,       // "等待对方接受邀请..."
    CALL_END_NO_ANSWER_REASON,     // "无人接听"
    CALL_END_NO_ANSWER,            // "对方无应答"
    /**
     * The %s in this text is filled only by get(key, formatArg).
     */
    CALL_END_START_FAILED,         // "发起通话失败: %s"

    // --- 接收阶段异常 ---
    CALL_TIP_INVITE_VIDEO,         // "邀请您视频通话..."
    CALL_TIP_INVITE_VOICE,         // "邀请您语音通话..."
    CALL_ERROR_OPERATION_BUSY,     // "操作频繁"
    CALL_ERROR_NO_INCOMING,        // "无来电"
    CALL_TIP_CONNECTING,           // "连接中..."
    CALL_END_TIMEOUT,              // "连接超时"
    CALL_END_YOU_REJECTED,         // "您已拒绝通话"

    // --- 通话中异常 ---
    CALL_ERROR_NO_CALL,            // "无通话"
    CALL_END_YOU_CANCELLED,        // "您已取消呼叫"
    CALL_END_YOU_HANGUP,           // "您已挂断，通话结束"

    // --- 群聊 ---
    CALL_TIP_WAITING_MEMBERS,      // "等待成员加入..."
    /**
     * Same default text as CALL_END_NO_ANSWER_REASON, but the two keys stay separate.
     */
    CALL_GROUP_NOBODY_ANSWERED,    // "无人接听"
    CALL_START_GROUP_FAILED,       // "发起群通话失败: %s"
    CALL_END_YOU_QUIT_GROUP,       // "您已退出通话"

    // --- 对端结束 ---
    CALL_END_PEER_CANCELLED,       // "对方取消了呼叫"
    CALL_END_PEER_HANGUP,          // "对方已挂断，通话结束"
    CALL_ENDED_GROUP_CANCELLED,    // "通话已取消"
    CALL_ENDED_OTHER_DEVICE,       // "已在其他设备接听"
    CALL_ENDED_NO_ANSWER_SELF,     // "您未接听"

    // --- 通话结束原因 ---
    CALL_ENDED_CONNECTION_FAILED,  // "连接失败"
    CALL_ENDED_NETWORK,            // "网络异常，通话结束"
    /**
     * DefaultRtcStringProvider.get has no else branch, so a key added here needs a text there
     * before it compiles.
     */
    CALL_ENDED                     // "通话结束"
}
