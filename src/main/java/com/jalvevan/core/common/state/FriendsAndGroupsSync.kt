/*
 * Syncs the friend list and the group list at the same time, running the manager's two sync
 * callbacks as separate Dispatchers.IO coroutines. Because syncAll extends CoroutineScope, it must
 * be called within a scope, and it returns only after both syncs end.
 */
package com.jalvevan.core.common.state

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 好友和群聊并行同步
 */
private class FriendsAndGroupsSync(
    private val manager: AppStateManager,
    private val startTime: Long
) {
    /**
     * Both coroutines are started before awaiting, so they overlap; failures are caught inside
     * each body and never reach awaitAll as Exception.
     */
    suspend fun CoroutineScope.syncAll() = awaitAll(
        // 好友列表
        async(Dispatchers.IO) {
            val stepStart = elapsed(startTime)
            try {
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   → 开始同步好友列表...")
                // A null callback is skipped silently and the step is still reported as completed.
                manager.syncFriendsCallback?.invoke()
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✓ 好友同步完成 (耗时 ${elapsed(startTime) - stepStart}ms)")
            } catch (e: Exception) {
                Log.e("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✗ 好友同步失败: ${e.message}", e)
            }
        },
        // 群聊列表
        async(Dispatchers.IO) {
            val stepStart = elapsed(startTime)
            try {
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   → 开始同步群聊列表...")
                manager.syncGroupsCallback?.invoke()
                Log.w("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✓ 群聊同步完成 (耗时 ${elapsed(startTime) - stepStart}ms)")
            } catch (e: Exception) {
                Log.e("AppStateManager", "[初始化] [${elapsed(startTime)}ms]   ✗ 群聊同步失败: ${e.message}", e)
            }
        }
    )
}
