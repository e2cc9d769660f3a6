/*
 * A predicate for list searches that is true when a group call member's id equals the stored
 * member id.
 */
package com.jalvevan.feature.rtc.data

import com.jalvevan.feature.rtc.data.model.GroupCallMember

internal class GroupMemberIdMatcher(
    private val memberId: Long
) : (GroupCallMember) -> Boolean {
    override fun invoke(member: GroupCallMember): Boolean = member.id == memberId
}
