/*
 * A flow of domain member lists, produced by collecting an upstream flow of member entity lists
 * through ObserveGroupMembersIncludingQuitCollector.
 */
package com.jalvevan.feature.group.data.repository

import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.domain.model.GroupMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ObserveGroupMembersIncludingQuitMap(
    private val upstream: Flow<List<GroupMemberEntity>>,
) : Flow<List<GroupMember>> {
    /**
     * Nothing runs until collect is called, and each call collects upstream again with a new
     * wrapper around the given collector.
     */
    override suspend fun collect(collector: FlowCollector<List<GroupMember>>) {
        upstream.collect(ObserveGroupMembersIncludingQuitCollector(collector))
    }
}
