/*
 * Fetches private and group offline messages at the same time as two async jobs in the receiver
 * scope. A batch is processed only if it succeeds and is non-empty, and its size then goes into
 * the matching counter. Each job catches its own non-cancellation failures, so one failing leaves
 * the other running.
 */
package com.jalvevan.feature.chat.data.repository

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

/**
 * Loads private and group offline messages in parallel; a failure in one does not affect the other.
 */
internal suspend fun CoroutineScope.loadOfflineMessageJobs(
    impl: ChatRepositoryImpl,
    maxPrivateId: Long,
    ownerId: Long,
    privateCount: Ref.IntRef,
    maxGroupId: Long,
    groupCount: Ref.IntRef,
): Any {
    val privateJob = async {
        try {
            val r = impl.chatApi.loadPrivateOfflineMessages(maxPrivateId)
            val list = r.data
            if (r.code == 200 && !list.isNullOrEmpty()) {
                impl.processOfflineMessages(list, false, ownerId)
                // Written only after processing returns, so a thrown failure leaves the counter
                // unchanged.
                privateCount.element = list.size
            }
        } catch (e: CancellationException) {
            // Rethrown so that scope cancellation propagates instead of being logged as a load
            // failure.
            throw e
        } catch (e: Exception) {
            Log.e("ChatRepository", "[离线消息] 私聊加载失败，不影响群聊: ${e.message}", e)
        }
    }
    val groupJob = async {
        try {
            val r = impl.chatApi.loadGroupOfflineMessages(maxGroupId)
            val list = r.data
            if (r.code == 200 && !list.isNullOrEmpty()) {
                impl.processOfflineMessages(list, true, ownerId)
                groupCount.element = list.size
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("ChatRepository", "[离线消息] 群聊加载失败，不影响私聊: ${e.message}", e)
        }
    }
    // Both jobs are awaited; the value returned is the group job's Unit result.
    privateJob.await()
    return groupJob.await()
}
