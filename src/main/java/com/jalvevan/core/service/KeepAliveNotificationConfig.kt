package com.jalvevan.core.service

import android.app.PendingIntent
import android.content.Context

/**
 * 保活前台服务通知配置：core 层不依赖 app 的资源与入口 Activity，由 app 壳层提供。
 */
interface KeepAliveNotificationConfig {
    /** 通知小图标 */
    val smallIconResId: Int

    /** 点击通知时打开 App 的 PendingIntent */
    fun getLaunchPendingIntent(context: Context): PendingIntent
}
