/*
 * Backfills member counts for a list of groups in the background. It starts one async task per
 * group ID inside a coroutineScope and gives every task the same Semaphore. It then logs how many
 * tasks returned true, along with the elapsed time. An exception that escapes the scope cancels
 * the whole batch and is logged as zero successes.
 */
package com.jalvevan.feature.group.data.repository

import android.util.Log

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * 群成员数后台回填的内部助手：
 * - 以 memberBackfillParallelism 为上限并发回填各群成员数。
 * - 处理结果只记录成功的群数量。
 */
private class SyncGroupsBackfill(
    private val impl: GroupRepositoryImpl,
    private val needBackfillGroupIds: List<Long>,
    private val ownerId: Long
) {
    suspend operator fun invoke() {
        val startedAt = System.currentTimeMillis()
        // Built before the try block and sized by memberBackfillParallelism, so a permit count of
        // zero or less throws here and is not caught below.
        val semaphore = Semaphore(impl.memberBackfillParallelism)
        val results = try {
            coroutineScope {
                needBackfillGroupIds.map { groupId ->
                    async {
                        backfillGroupMembers(
                            semaphore = semaphore,
                            impl = impl,
                            groupId = groupId,
                            ownerId = ownerId
                        )
                    }
                }.awaitAll()
            }
        } catch (e: Throwable) {
            // 整批回填失败时记录异常，成功数按 0 计
            Log.e(
                "JalveVan",
                "[群聊同步] 后台成员数回填异常: ${e.message}",
                e
            )
            emptyList<Boolean>()
        }
        // Only true results count: [true, false, true] gives 2, and a failed batch gives 0.
        val successCount = results.count { it }
        Log.d(
            "JalveVan",
            "[群聊同步] 后台成员数回填完成: groups=${needBackfillGroupIds.size}, successGroups=$successCount, parallelism=${impl.memberBackfillParallelism}, cost=${System.currentTimeMillis() - startedAt}ms"
        )
    }
}
