/*
 * Loads system configuration and stickers concurrently by running the manager's two load callbacks
 * in separate coroutines on Dispatchers.IO. syncAll suspends until both finish. Each step logs its
 * start, then its own duration: the time at finish minus its stepStart.
 */
package com.jalvevan.core.common.state

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 系统配置和表情包并行加载
 */
private class ConfigAndStickersSync(
    private val manager: AppStateManager,
    private val startTime: Long
) {
    /**
     * Each async body catches its own Exception, so one failed load is only logged and the other
     * still runs; the result is a two-element list of Unit.
     */
    suspend fun CoroutineScope.syncAll() = awaitAll(
        // 系统配置
        async(Dispatchers.IO) {
            val stepStart = elapsed(startTime)
            try {
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   → 开始加载系统配置...")
                // When this callback is null nothing runs, yet the completion line below is still
                // logged.
                manager.loadConfigCallback?.invoke()
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✓ 系统配置加载完成 (耗时 ${elapsed(startTime) - stepStart}ms)")
            } catch (e: Exception) {
                Log.e("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✗ 系统配置加载失败: ${e.message}", e)
            }
        },
        // 表情包
        async(Dispatchers.IO) {
            val stepStart = elapsed(startTime)
            try {
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   → 开始加载表情包...")
                manager.loadStickersCallback?.invoke()
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✓ 表情包加载完成 (耗时 ${elapsed(startTime) - stepStart}ms)")
            } catch (e: Exception) {
                Log.e("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✗ 表情包加载失败: ${e.message}", e)
            }
        }
    )
}
