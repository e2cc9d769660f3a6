/*
 * Hilt module that builds the GroupRepository in the singleton component. Because the provider is
 * scoped with @Singleton, every injection of GroupRepository shares one GroupRepositoryImpl. Hilt
 * supplies the API, the DAOs, the message cache manager, the token manager and the state managers.
 */
package com.jalvevan.feature.group.di

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.GroupDao
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.network.api.GroupApi
import com.jalvevan.feature.group.data.repository.GroupRepositoryImpl
import com.jalvevan.feature.group.domain.repository.GroupRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * 群组相关的 Hilt 依赖注入模块，负责提供群组仓库。
 */
@Module
@InstallIn(SingletonComponent::class)
object GroupModule {

    @Provides
    @Singleton
    fun provideGroupRepository(
        groupApi: GroupApi,
        groupDao: GroupDao,
        chatDao: ChatDao,
        messageDao: MessageDao,
        messageCacheManager: MessageCacheManager,
        tokenManager: TokenManager,
        globalStateManager: GlobalStateManager,
        appStateManager: AppStateManager
    ): GroupRepository {
        // The arguments are passed by position, so their order must match the parameter order of
        // the GroupRepositoryImpl constructor.
        return GroupRepositoryImpl(groupApi, groupDao, chatDao, messageDao, messageCacheManager, tokenManager, globalStateManager, appStateManager)
    }
}
