/*
 * Hilt module in the singleton component that builds the FriendRepository, passing the friend API,
 * the friend, request and chat DAOs, the token manager and the app state manager straight into
 * FriendRepositoryImpl.
 */
package com.jalvevan.feature.friend.di

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.FriendDao
import com.jalvevan.core.database.dao.FriendRequestDao
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.feature.friend.data.repository.FriendRepositoryImpl
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object FriendModule {
    
    @Provides
    @Singleton
    fun provideFriendRepository(
        friendApi: FriendApi,
        friendDao: FriendDao,
        friendRequestDao: FriendRequestDao,
        chatDao: ChatDao,
        tokenManager: TokenManager,
        appStateManager: AppStateManager
    ): FriendRepository {
        return FriendRepositoryImpl(friendApi, friendDao, friendRequestDao, chatDao, tokenManager, appStateManager)
    }
}
