package com.jalvevan.feature.group.data.repository

import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.feature.group.data.model.toDomain
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveGroupMembersIncludingQuitCollector(
    private val downstream: FlowCollector<List<GroupMember>>,
) : FlowCollector<List<GroupMemberEntity>> {
    /**
     * This suspends until the downstream emit returns, so a slow consumer holds back the upstream
     * producer.
     */
    override suspend fun emit(value: List<GroupMemberEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
