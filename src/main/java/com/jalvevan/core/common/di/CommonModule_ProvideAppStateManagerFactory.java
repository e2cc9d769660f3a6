/*
 * Builds an AppStateManager for injection by resolving five dependencies from providers and
 * passing them to CommonModule's provideAppStateManager. The instance get() and the static method
 * share one path, so a caller that already holds the values can use the static method and skip the
 * providers.
 */
package com.jalvevan.core.common.di;

import android.content.Context;

import com.jalvevan.core.common.manager.TokenManager;
import com.jalvevan.core.common.state.AppStateManager;
import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.common.state.MessageDispatcher;
import com.jalvevan.core.common.state.MessageHandlerCoordinator;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideAppStateManagerFactory implements Factory<AppStateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<GlobalStateManager> globalStateManagerProvider;

  private final Provider<MessageDispatcher> messageDispatcherProvider;

  private final Provider<MessageHandlerCoordinator> messageHandlerCoordinatorProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public CommonModule_ProvideAppStateManagerFactory(Provider<Context> contextProvider,
      Provider<GlobalStateManager> globalStateManagerProvider,
      Provider<MessageDispatcher> messageDispatcherProvider,
      Provider<MessageHandlerCoordinator> messageHandlerCoordinatorProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.contextProvider = contextProvider;
    this.globalStateManagerProvider = globalStateManagerProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.messageHandlerCoordinatorProvider = messageHandlerCoordinatorProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public AppStateManager get() {
    // Resolves the providers in argument order, context first and token manager last, and keeps no
    // result, so every call asks the module again.
    return provideAppStateManager(contextProvider.get(), globalStateManagerProvider.get(), messageDispatcherProvider.get(), messageHandlerCoordinatorProvider.get(), tokenManagerProvider.get());
  }

  public static AppStateManager provideAppStateManager(Context context,
      GlobalStateManager globalStateManager, MessageDispatcher messageDispatcher,
      MessageHandlerCoordinator messageHandlerCoordinator, TokenManager tokenManager) {
    // checkNotNullFromProvides throws if the module returns null, so this method never hands out
    // null.
    return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideAppStateManager(context, globalStateManager, messageDispatcher, messageHandlerCoordinator, tokenManager));
  }
}
