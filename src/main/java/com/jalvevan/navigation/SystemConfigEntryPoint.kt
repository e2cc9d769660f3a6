/*
 * Hilt entry point on the singleton component that lets code outside constructor injection fetch
 * the config manager and the feature switch DAO.
 */
package com.jalvevan.navigation

import com.jalvevan.core.config.SystemConfigManager
import com.jalvevan.core.database.dao.FeatureSwitchDao
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SystemConfigEntryPoint {
    fun systemConfigManager(): SystemConfigManager
    fun featureSwitchDao(): FeatureSwitchDao
}
