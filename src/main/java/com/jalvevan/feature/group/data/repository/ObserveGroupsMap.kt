/*
 * A flow of domain group lists, produced by collecting an upstream group entity flow through
 * ObserveGroupsCollector.
 */
package com.jalvevan.feature.group.data.repository

import com.jalvevan.core.database.entity.GroupEntity
import com.jalvevan.core.domain.model.Group
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ObserveGroupsMap(
    private val upstream: Flow<List<GroupEntity>>,
) : Flow<List<Group>> {
    /**
     * The upstream is collected again each time this flow is collected.
     */
    override suspend fun collect(collector: FlowCollector<List<Group>>) {
        upstream.collect(ObserveGroupsCollector(collector))
    }
}
