package com.jalvevan.feature.rtc.data

/**
 * RTC 字符串提供者接口
 *
 * - 统一管理 RTC 相关的字符串
 * - 调用 get(RtcStringKey.CALL_ERROR_BUSY) 获取对应字符串
 */
interface RtcStringProvider {

    /**
     * 根据 key 获取 RTC 相关字符串
     *
     * @param key 字符串键，对应 [RtcStringKey] 枚举值
     * @return 对应的显示文本
     */
    fun get(key: RtcStringKey): String

    /**
     * 带格式化参数的字符串获取
     *
     * @param key 字符串键
     * @param formatArg 格式化参数
     * @return 格式化后的字符串
     */
    fun get(key: RtcStringKey, formatArg: String): String
}
