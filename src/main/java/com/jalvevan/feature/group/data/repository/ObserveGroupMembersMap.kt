/*
 * A flow of domain member lists, produced by collecting an upstream entity-list flow through
 * ObserveGroupMembersCollector.
 */
package com.jalvevan.feature.group.data.repository

import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.domain.model.GroupMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ObserveGroupMembersMap(
    private val upstream: Flow<List<GroupMemberEntity>>,
) : Flow<List<GroupMember>> {
    /**
     * Each collect call collects upstream again, so every collector gets its own converting
     * wrapper.
     */
    override suspend fun collect(collector: FlowCollector<List<GroupMember>>) {
        upstream.collect(ObserveGroupMembersCollector(collector))
    }
}
