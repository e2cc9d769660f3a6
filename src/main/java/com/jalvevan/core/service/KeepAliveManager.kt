/*
 * Starts and stops background keep-alive as a pair: start() tries to launch the foreground
 * KeepAliveService and schedules ReconnectWorker as unique periodic work, and stop() stops that
 * service and cancels work under the same unique name, so both must keep using
 * RECONNECT_WORK_NAME. A failed service start is only logged, leaving the worker as the sole
 * reconnect path. The battery-optimization methods stand apart: one reads the current whitelist
 * state, the other opens the system screen to change it.
 */
package com.jalvevan.core.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 保活管理器
 *
 * 登录并初始化完成后启动 [KeepAliveService]（前台服务维持 WebSocket），并以周期任务
 * [ReconnectWorker] 兜底重连；登出时全部停止。另负责电池优化白名单的检查与申请。
 */
@Singleton
class KeepAliveManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "KeepAliveManager"
        private const val RECONNECT_WORK_NAME = "keep_alive_reconnect"
        // WorkManager 周期任务的最小间隔
        private const val RECONNECT_INTERVAL_MINUTES = 15L
    }

    fun start() {
        Log.d(TAG, "start keep-alive")
        try {
            ContextCompat.startForegroundService(context, Intent(context, KeepAliveService::class.java))
        } catch (e: Exception) {
            // Android 12+ refuses a foreground-service start from the background; the periodic
            // worker below still reconnects.
            Log.w(TAG, "start KeepAliveService failed", e)
        }
        // Runs are held back while there is no connected network instead of running and failing.
        val request = PeriodicWorkRequestBuilder<ReconnectWorker>(RECONNECT_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // KEEP leaves an already scheduled task and its timing alone on repeated starts.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            RECONNECT_WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    /**
     * Neither call fails when nothing is running or scheduled, so stop() can follow a start()
     * whose service launch failed.
     */
    fun stop() {
        Log.d(TAG, "stop keep-alive")
        context.stopService(Intent(context, KeepAliveService::class.java))
        WorkManager.getInstance(context).cancelUniqueWork(RECONNECT_WORK_NAME)
    }

    fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * 打开系统的电池优化白名单申请；部分机型不支持直接申请时，改开电池优化设置列表。
     */
    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimizations() {
        // The package URI limits the request to this app, and FLAG_ACTIVITY_NEW_TASK is needed
        // because an application context, not an Activity, starts the screen.
        val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = Uri.parse("package:${context.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(request)
        } catch (e: Exception) {
            Log.w(TAG, "request ignore battery optimizations failed, opening settings list", e)
            // If the settings list cannot open either, the failure is only logged and the caller
            // gets no signal.
            try {
                context.startActivity(
                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e2: Exception) {
                Log.e(TAG, "open battery optimization settings failed", e2)
            }
        }
    }
}
