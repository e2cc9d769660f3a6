package com.jalvevan.feature.group.data.repository

import com.jalvevan.core.database.entity.GroupEntity
import com.jalvevan.core.domain.model.Group
import com.jalvevan.feature.group.data.model.toDomain
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveGroupsCollector(
    private val downstream: FlowCollector<List<Group>>,
) : FlowCollector<List<GroupEntity>> {
    /**
     * An empty entity list is passed on as an empty group list.
     */
    override suspend fun emit(value: List<GroupEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
