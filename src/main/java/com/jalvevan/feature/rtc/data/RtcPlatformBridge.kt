package com.jalvevan.feature.rtc.data

import com.jalvevan.feature.rtc.data.model.FloatingParams

/**
 * RTC 平台桥接接口
 *
 * 抽取 RTC 模块中对平台的依赖：
 * - 前台服务启动/停止
 */
interface RtcPlatformBridge {
    /**
     * 启动 RTC 前台服务
     */
    fun startForegroundService(params: FloatingParams)

    /**
     * 停止 RTC 前台服务
     */
    fun stopForegroundService()
}
