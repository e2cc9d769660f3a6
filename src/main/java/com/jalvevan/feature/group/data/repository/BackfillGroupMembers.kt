package com.jalvevan.feature.group.data.repository

import kotlinx.coroutines.sync.Semaphore

/**
 * One group's member backfill for [SyncGroupsBackfill]: fetches the members under the shared
 * [semaphore] and stores them for [ownerId]. True when the group ends up with a member count.
 */
internal suspend fun backfillGroupMembers(
    semaphore: Semaphore,
    impl: GroupRepositoryImpl,
    groupId: Long,
    ownerId: Long
): Boolean = impl.syncGroupMembers(semaphore, groupId, ownerId)
