/*
 * Builds a FriendRepository for Dagger from six dependencies: the friend API, the friend and
 * friend-request DAOs, the chat DAO, the token manager and the app state manager. Each get() call
 * resolves these from their providers and hands them to FriendModule's provider method. The static
 * method takes ready instances, so callers that already hold them can skip the providers.
 */
package com.jalvevan.feature.friend.di;

import com.jalvevan.core.common.manager.TokenManager;
import com.jalvevan.core.common.state.AppStateManager;
import com.jalvevan.core.database.dao.ChatDao;
import com.jalvevan.core.database.dao.FriendDao;
import com.jalvevan.core.database.dao.FriendRequestDao;
import com.jalvevan.core.network.api.FriendApi;
import com.jalvevan.feature.friend.domain.repository.FriendRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FriendModule_ProvideFriendRepositoryFactory implements Factory<FriendRepository> {
  /**
   * Providers are held rather than instances, so each dependency is resolved only when get() runs,
   * not when this factory is built.
   */
  private final Provider<FriendApi> friendApiProvider;

  private final Provider<FriendDao> friendDaoProvider;

  private final Provider<FriendRequestDao> friendRequestDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<AppStateManager> appStateManagerProvider;

  public FriendModule_ProvideFriendRepositoryFactory(Provider<FriendApi> friendApiProvider,
      Provider<FriendDao> friendDaoProvider, Provider<FriendRequestDao> friendRequestDaoProvider,
      Provider<ChatDao> chatDaoProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<AppStateManager> appStateManagerProvider) {
    this.friendApiProvider = friendApiProvider;
    this.friendDaoProvider = friendDaoProvider;
    this.friendRequestDaoProvider = friendRequestDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  @Override
  public FriendRepository get() {
    // Every call asks each provider anew, so whether instances are shared depends on each
    // provider's scope, not on this factory.
    return provideFriendRepository(friendApiProvider.get(), friendDaoProvider.get(), friendRequestDaoProvider.get(), chatDaoProvider.get(), tokenManagerProvider.get(), appStateManagerProvider.get());
  }

  public static FriendRepository provideFriendRepository(FriendApi friendApi, FriendDao friendDao,
      FriendRequestDao friendRequestDao, ChatDao chatDao, TokenManager tokenManager,
      AppStateManager appStateManager) {
    // Delegates to the FriendModule singleton, and checkNotNullFromProvides throws a
    // NullPointerException if that method returns null.
    return Preconditions.checkNotNullFromProvides(FriendModule.INSTANCE.provideFriendRepository(friendApi, friendDao, friendRequestDao, chatDao, tokenManager, appStateManager));
  }
}
