package com.jalvevan.feature.friend.data.repository

import com.jalvevan.core.database.entity.FriendRequestEntity
import com.jalvevan.feature.friend.data.model.toDomain
import com.jalvevan.core.domain.model.FriendRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps the downstream collector so every entity list reaches it already mapped to domain
 * requests.
 */
internal class FriendRequestMappingCollector(
    private val downstream: FlowCollector<List<FriendRequest>>,
) : FlowCollector<List<FriendRequestEntity>> {
    /**
     * One mapped list goes out per upstream list, in the same order. An empty list passes through
     * as empty.
     */
    override suspend fun emit(value: List<FriendRequestEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
