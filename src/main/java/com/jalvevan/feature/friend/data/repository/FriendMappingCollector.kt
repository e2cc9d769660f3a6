package com.jalvevan.feature.friend.data.repository

import com.jalvevan.core.database.entity.FriendEntity
import com.jalvevan.feature.friend.data.model.toDomain
import com.jalvevan.core.domain.model.Friend
import kotlinx.coroutines.flow.FlowCollector

internal class FriendMappingCollector(
    private val downstream: FlowCollector<List<Friend>>,
) : FlowCollector<List<FriendEntity>> {
    /**
     * One mapped list goes out per upstream list, order kept; emit suspends until downstream
     * accepts it.
     */
    override suspend fun emit(value: List<FriendEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
