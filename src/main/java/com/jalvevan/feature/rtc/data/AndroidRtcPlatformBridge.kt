/*
 * Starts and stops the call foreground service by sending it Intents built by
 * RtcCallForegroundService's factory methods, using the injected application context.
 */
package com.jalvevan.feature.rtc.data

import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalvevan.feature.rtc.data.model.FloatingParams
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * RtcPlatformBridge 的 Android 实现。
 *
 * 把通话前台服务的启动/停止转发为发给 RtcCallForegroundService 的 Intent。
 */
@Singleton
class AndroidRtcPlatformBridge @Inject constructor(
    @ApplicationContext private val context: Context,
) : RtcPlatformBridge {

    override fun startForegroundService(params: FloatingParams) {
        val intent = RtcCallForegroundService.createStartOrUpdateIntent(context, params)
        // From Android 8.0 a service started this way must be started with startForegroundService,
        // while older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    override fun stopForegroundService() {
        // Stopping goes through a separate stop Intent from the same factory.
        context.stopService(RtcCallForegroundService.createStopFloatingIntent(context))
    }
}
