package com.jalvevan.feature.rtc.data.model

// 音频路由枚举
enum class AudioRoute {
    EARPIECE,    // 听筒（听筒模式）
    SPEAKER,     // 扬声器
    HEADSET      // 耳机
}
