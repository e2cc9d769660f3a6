/*
 * Exposes an entity-list flow as a Friend-list flow: each collect call collects the upstream once,
 * passing every emitted list through FriendMappingCollector for conversion.
 */
package com.jalvevan.feature.friend.data.repository

import com.jalvevan.core.database.entity.FriendEntity
import com.jalvevan.core.domain.model.Friend
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FriendMappingFlow(
    private val upstream: Flow<List<FriendEntity>>,
) : Flow<List<Friend>> {
    override suspend fun collect(collector: FlowCollector<List<Friend>>) {
        upstream.collect(FriendMappingCollector(collector))
    }
}
