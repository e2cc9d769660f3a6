/*
 * Wires the chat feature's repositories into the Hilt application-wide graph. Each provider
 * receives its dependencies from Dagger as parameters and builds one implementation. @Singleton
 * makes that instance shared for the life of the app component, so every injection site sees the
 * same repository. Every parameter type must have a binding somewhere in the graph, or Dagger
 * fails at build time.
 */
package com.jalvevan.feature.chat.di

import android.content.Context
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.DraftDao
import com.jalvevan.core.database.dao.FavoriteDao
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.domain.repository.NewsFlashRepository
import com.jalvevan.core.network.api.ChatApi
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.api.GroupApi
import com.jalvevan.core.network.api.MessageApi
import com.jalvevan.core.network.api.NewsFlashApi
import com.jalvevan.feature.chat.data.repository.ChatRepositoryImpl
import com.jalvevan.feature.chat.data.repository.NewsFlashRepositoryImpl
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ChatModule {

    /**
     * Builds the chat repository from the network APIs, the DAOs, the message cache, the token and
     * state managers and the friend and group repositories. Arguments are passed by position, so
     * their order must match ChatRepositoryImpl's constructor. The application context is injected
     * rather than an Activity, so this singleton does not keep a screen alive.
     */
    @Provides
    @Singleton
    fun provideChatRepository(
        @ApplicationContext appContext: Context,
        chatApi: ChatApi,
        messageApi: MessageApi,
        friendApi: FriendApi,
        groupApi: GroupApi,
        chatDao: ChatDao,
        messageDao: MessageDao,
        favoriteDao: FavoriteDao,
        draftDao: DraftDao,
        messageCacheManager: MessageCacheManager,
        tokenManager: TokenManager,
        messageDispatcher: MessageDispatcher,
        globalStateManager: GlobalStateManager,
        messageHandlerCoordinator: MessageHandlerCoordinator,
        appStateManager: AppStateManager,
        friendRepository: FriendRepository,
        groupRepository: GroupRepository
    ): ChatRepository {
        return ChatRepositoryImpl(
            appContext, chatApi, messageApi, friendApi, groupApi, chatDao, messageDao, favoriteDao, draftDao,
            messageCacheManager, tokenManager, messageDispatcher, globalStateManager,
            messageHandlerCoordinator, appStateManager, friendRepository, groupRepository
        )
    }

    /**
     * The news flash repository is built from its API alone.
     */
    @Provides
    @Singleton
    fun provideNewsFlashRepository(
        newsFlashApi: NewsFlashApi
    ): NewsFlashRepository {
        return NewsFlashRepositoryImpl(newsFlashApi)
    }
}
