package com.jalvevan.feature.rtc.data.model

enum class CallState {
    /**
     * Starting state, and the default state of CallInfo.
     */
    IDLE,
    CALLING,      // 主叫中
    RINGING,      // 响铃中
    CONNECTING,   // 连接中
    CONNECTED,    // 已连接
    ENDED,        // 已结束
    ERROR         // 错误
}
