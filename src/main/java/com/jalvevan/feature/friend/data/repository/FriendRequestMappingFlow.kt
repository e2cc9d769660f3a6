/*
 * Turns a FriendRequestEntity list flow into a FriendRequest list flow; collecting it collects the
 * upstream and routes each emitted list through FriendRequestMappingCollector to convert it.
 */
package com.jalvevan.feature.friend.data.repository

import com.jalvevan.core.database.entity.FriendRequestEntity
import com.jalvevan.core.domain.model.FriendRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FriendRequestMappingFlow(
    private val upstream: Flow<List<FriendRequestEntity>>,
) : Flow<List<FriendRequest>> {
    override suspend fun collect(collector: FlowCollector<List<FriendRequest>>) {
        upstream.collect(FriendRequestMappingCollector(collector))
    }
}
