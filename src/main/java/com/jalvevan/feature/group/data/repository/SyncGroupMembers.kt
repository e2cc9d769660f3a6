/*
 * Refreshes one group's stored members for one account from the server, then saves a member count
 * and returns whether it is positive.
 */
package com.jalvevan.feature.group.data.repository

import com.jalvevan.feature.group.data.model.toEntity
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun GroupRepositoryImpl.syncGroupMembers(
    accountMutationGate: Semaphore,
    onlineGroupId: Long,
    currentUserId: Long,
): Boolean {
    // The permit serialises the delete, insert and count update against other holders of the same
    // semaphore.
    accountMutationGate.withPermit {
        // A thrown error, an unsuccessful response or null data gives null, which leaves the
        // stored rows untouched.
        val data =
            runCatching { groupApi.getGroupMembers(onlineGroupId) }
                .getOrNull()
                ?.takeIf { it.isSuccess }
                ?.data
        var activeCount = 0
        // Local members are only replaced when the server returned a list.
        if (data != null) {
            val members =
                data.map {
                    it.toEntity(
                        onlineGroupId,
                        currentUserId,
                    )
                }
            // Deleting first means an empty server list clears the stored members.
            groupDao.deleteAllGroupMembers(onlineGroupId, currentUserId)
            if (members.isNotEmpty()) {
                groupDao.insertGroupMembers(members)
            }
            activeCount = members.count { !it.quit }
        }
        // A zero active count, for example when all 3 returned members quit or when the fetch
        // failed, falls back to getGroupMemberCount.
        val memberCount =
            activeCount
                .takeIf { it > 0 }
                ?: groupDao.getGroupMemberCount(onlineGroupId, currentUserId)
        groupDao.updateGroupMemberCount(
            groupId = onlineGroupId,
            accountId = currentUserId,
            count = memberCount,
        )
        return memberCount > 0
    }
}
