/*
 * Builds a GroupRepository from eight dependencies by pulling each one from its Provider and
 * handing them to provideGroupRepository on the GroupModule singleton. The constructor only stores
 * the providers, so nothing is resolved until get() runs. Each get() call asks every provider
 * again, so whether the repository and its dependencies are shared depends on how those providers
 * are scoped. The static provideGroupRepository lets a caller that already holds the dependencies
 * skip the providers.
 */
package com.jalvevan.feature.group.di;

import com.jalvevan.core.common.manager.TokenManager;
import com.jalvevan.core.common.state.AppStateManager;
import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.database.cache.MessageCacheManager;
import com.jalvevan.core.database.dao.ChatDao;
import com.jalvevan.core.database.dao.GroupDao;
import com.jalvevan.core.database.dao.MessageDao;
import com.jalvevan.core.network.api.GroupApi;
import com.jalvevan.feature.group.domain.repository.GroupRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class GroupModule_ProvideGroupRepositoryFactory implements Factory {
  private final Provider<GroupApi> groupApiProvider;

  private final Provider<GroupDao> groupDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MessageCacheManager> messageCacheManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<GlobalStateManager> globalStateManagerProvider;

  private final Provider<AppStateManager> appStateManagerProvider;

  /**
   * Providers are kept in the same order as the parameters of provideGroupRepository; every type
   * is distinct, so a misplaced argument fails to compile.
   */
  public GroupModule_ProvideGroupRepositoryFactory(Provider<GroupApi> groupApiProvider,
      Provider<GroupDao> groupDaoProvider, Provider<ChatDao> chatDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageCacheManager> messageCacheManagerProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<GlobalStateManager> globalStateManagerProvider,
      Provider<AppStateManager> appStateManagerProvider) {
    this.groupApiProvider = groupApiProvider;
    this.groupDaoProvider = groupDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.messageCacheManagerProvider = messageCacheManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.globalStateManagerProvider = globalStateManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  @Override
  public GroupRepository get() {
    // Providers are read left to right; if any one throws, construction stops before the module
    // method is called.
    return provideGroupRepository(groupApiProvider.get(), groupDaoProvider.get(), chatDaoProvider.get(), messageDaoProvider.get(), messageCacheManagerProvider.get(), tokenManagerProvider.get(), globalStateManagerProvider.get(), appStateManagerProvider.get());
  }

  public static GroupRepository provideGroupRepository(GroupApi groupApi, GroupDao groupDao,
      ChatDao chatDao, MessageDao messageDao, MessageCacheManager messageCacheManager,
      TokenManager tokenManager, GlobalStateManager globalStateManager,
      AppStateManager appStateManager) {
    // Throws NullPointerException instead of returning null if the module method yields null.
    return (GroupRepository) Preconditions.checkNotNullFromProvides(GroupModule.INSTANCE.provideGroupRepository(groupApi, groupDao, chatDao, messageDao, messageCacheManager, tokenManager, globalStateManager, appStateManager));
  }
}
