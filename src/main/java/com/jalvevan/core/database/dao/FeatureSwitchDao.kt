package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.jalvevan.core.database.entity.FeatureSwitchEntity
import kotlinx.coroutines.flow.Flow

/**
 * Server-driven feature switches, one row per featureKey and owner.
 */
@Dao
interface FeatureSwitchDao {

    /**
     * Emits null while no row exists for the key and owner.
     */
    @Query("SELECT * FROM feature_switches WHERE featureKey = :key AND ownerId = :ownerId LIMIT 1")
    fun observeSwitch(key: String, ownerId: Long): Flow<FeatureSwitchEntity?>
}
