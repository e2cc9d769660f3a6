/*
 * Wraps a downstream group-member collector so it can receive member entity lists from an upstream
 * flow.
 */
package com.jalvevan.feature.group.data.repository

import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.feature.group.data.model.toDomain
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveGroupMembersCollector(
    private val downstream: FlowCollector<List<GroupMember>>,
) : FlowCollector<List<GroupMemberEntity>> {
    /**
     * Each upstream list becomes one downstream list of the same size and order.
     */
    override suspend fun emit(value: List<GroupMemberEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
