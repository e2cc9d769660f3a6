/*
 * Orders members for display: owner, then managers, then the rest, each tier by case-insensitive
 * shown name, ties broken by userId.
 */
package com.jalvevan.core.domain.model

private fun groupTier(groupOwnerId: Long, m: GroupMember): Int =
    when {
        // Checked before isManager, so an owner also flagged as manager still ranks 0.
        m.userId == groupOwnerId -> 0
        m.isManager -> 1
        else -> 2
    }

/**
 * 群成员排序：群主 → 管理员 → 其余成员（各区内再按展示名）
 */
fun List<GroupMember>.sortedByGroupRole(groupOwnerId: Long): List<GroupMember> =
    sortedWith(
        Comparator { a, b ->
            val tierCmp =
                groupTier(groupOwnerId, a).compareTo(groupTier(groupOwnerId, b))
            if (tierCmp != 0) return@Comparator tierCmp
            val nameCmp =
                a.getShowName().compareTo(b.getShowName(), ignoreCase = true)
            if (nameCmp != 0) return@Comparator nameCmp
            a.userId.compareTo(b.userId)
        },
    )
