/*
 * Builds the ChatRepository binding by taking seventeen dependencies from stored providers and
 * passing them, in one fixed order, to ChatModule.INSTANCE.provideChatRepository. The constructor
 * only stores the providers, and nothing is resolved until get is called. Each get call then asks
 * every provider for an instance and calls the module method again. The static
 * provideChatRepository serves callers that already hold the instances. Both paths go through the
 * same null check on the result.
 */
package com.jalvevan.feature.chat.di;

import android.content.Context;

import com.jalvevan.core.common.manager.TokenManager;
import com.jalvevan.core.common.state.AppStateManager;
import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.common.state.MessageDispatcher;
import com.jalvevan.core.common.state.MessageHandlerCoordinator;
import com.jalvevan.core.database.cache.MessageCacheManager;
import com.jalvevan.core.database.dao.ChatDao;
import com.jalvevan.core.database.dao.DraftDao;
import com.jalvevan.core.database.dao.FavoriteDao;
import com.jalvevan.core.database.dao.MessageDao;
import com.jalvevan.core.domain.repository.ChatRepository;
import com.jalvevan.core.network.api.ChatApi;
import com.jalvevan.core.network.api.FriendApi;
import com.jalvevan.core.network.api.GroupApi;
import com.jalvevan.core.network.api.MessageApi;
import com.jalvevan.feature.friend.domain.repository.FriendRepository;
import com.jalvevan.feature.group.domain.repository.GroupRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatModule_ProvideChatRepositoryFactory implements Factory<ChatRepository> {
  // Providers are held instead of resolved instances, so creating this factory does not create the
  // context, APIs, DAOs, managers or repositories. This applies to every provider field below.
  private final Provider<Context> appContextProvider;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<MessageApi> messageApiProvider;

  private final Provider<FriendApi> friendApiProvider;

  private final Provider<GroupApi> groupApiProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  private final Provider<DraftDao> draftDaoProvider;

  private final Provider<MessageCacheManager> messageCacheManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<MessageDispatcher> messageDispatcherProvider;

  private final Provider<GlobalStateManager> globalStateManagerProvider;

  private final Provider<MessageHandlerCoordinator> messageHandlerCoordinatorProvider;

  private final Provider<AppStateManager> appStateManagerProvider;

  private final Provider<FriendRepository> friendRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  // Only assigns fields and calls no provider, so dependencies that are expensive or cyclic are
  // not touched until the repository is first requested.
  public ChatModule_ProvideChatRepositoryFactory(Provider<Context> appContextProvider,
      Provider<ChatApi> chatApiProvider, Provider<MessageApi> messageApiProvider,
      Provider<FriendApi> friendApiProvider, Provider<GroupApi> groupApiProvider,
      Provider<ChatDao> chatDaoProvider, Provider<MessageDao> messageDaoProvider,
      Provider<FavoriteDao> favoriteDaoProvider, Provider<DraftDao> draftDaoProvider,
      Provider<MessageCacheManager> messageCacheManagerProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<MessageDispatcher> messageDispatcherProvider,
      Provider<GlobalStateManager> globalStateManagerProvider,
      Provider<MessageHandlerCoordinator> messageHandlerCoordinatorProvider,
      Provider<AppStateManager> appStateManagerProvider,
      Provider<FriendRepository> friendRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.chatApiProvider = chatApiProvider;
    this.messageApiProvider = messageApiProvider;
    this.friendApiProvider = friendApiProvider;
    this.groupApiProvider = groupApiProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.draftDaoProvider = draftDaoProvider;
    this.messageCacheManagerProvider = messageCacheManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.globalStateManagerProvider = globalStateManagerProvider;
    this.messageHandlerCoordinatorProvider = messageHandlerCoordinatorProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.friendRepositoryProvider = friendRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public ChatRepository get() {
    // Java evaluates these arguments left to right, so the providers are resolved in parameter
    // order, from the context through the group repository. If any provider throws, the remaining
    // providers are not called and the module method never runs.
    return provideChatRepository(appContextProvider.get(), chatApiProvider.get(), messageApiProvider.get(), friendApiProvider.get(), groupApiProvider.get(), chatDaoProvider.get(), messageDaoProvider.get(), favoriteDaoProvider.get(), draftDaoProvider.get(), messageCacheManagerProvider.get(), tokenManagerProvider.get(), messageDispatcherProvider.get(), globalStateManagerProvider.get(), messageHandlerCoordinatorProvider.get(), appStateManagerProvider.get(), friendRepositoryProvider.get(), groupRepositoryProvider.get());
  }

  // Entry point that takes ready instances and skips the provider fields. The argument order must
  // match the module method's signature exactly.
  public static ChatRepository provideChatRepository(Context appContext, ChatApi chatApi,
      MessageApi messageApi, FriendApi friendApi, GroupApi groupApi, ChatDao chatDao,
      MessageDao messageDao, FavoriteDao favoriteDao, DraftDao draftDao,
      MessageCacheManager messageCacheManager, TokenManager tokenManager,
      MessageDispatcher messageDispatcher, GlobalStateManager globalStateManager,
      MessageHandlerCoordinator messageHandlerCoordinator, AppStateManager appStateManager,
      FriendRepository friendRepository, GroupRepository groupRepository) {
    // A null return from the module method makes checkNotNullFromProvides throw a
    // NullPointerException, so callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideChatRepository(appContext, chatApi, messageApi, friendApi, groupApi, chatDao, messageDao, favoriteDao, draftDao, messageCacheManager, tokenManager, messageDispatcher, globalStateManager, messageHandlerCoordinator, appStateManager, friendRepository, groupRepository));
  }
}
