package com.jalvevan.core.database.entity

/**
 * 功能开关，按 featureKey 和 ownerId 区分
 */
data class FeatureSwitchEntity(
    val featureKey: String,
    val ownerId: Long = 0L,
    val enabled: Boolean = true,
    val updatedAt: Long = System.currentTimeMillis()
)
