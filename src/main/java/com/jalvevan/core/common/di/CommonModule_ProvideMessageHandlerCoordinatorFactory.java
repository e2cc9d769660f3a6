/*
 * Supplies a MessageHandlerCoordinator built by CommonModule from a MessageDispatcher and the
 * GlobalStateManager. Both inputs come from providers, so whether the coordinator shares them with
 * other objects depends on how those providers are scoped.
 */
package com.jalvevan.core.common.di;

import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.common.state.MessageDispatcher;
import com.jalvevan.core.common.state.MessageHandlerCoordinator;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideMessageHandlerCoordinatorFactory implements Factory<MessageHandlerCoordinator> {
  private final Provider<MessageDispatcher> messageDispatcherProvider;

  private final Provider<GlobalStateManager> globalStateManagerProvider;

  public CommonModule_ProvideMessageHandlerCoordinatorFactory(
      Provider<MessageDispatcher> messageDispatcherProvider,
      Provider<GlobalStateManager> globalStateManagerProvider) {
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.globalStateManagerProvider = globalStateManagerProvider;
  }

  @Override
  public MessageHandlerCoordinator get() {
    // Resolves the dispatcher before the state manager on each call and caches no coordinator.
    return provideMessageHandlerCoordinator(messageDispatcherProvider.get(), globalStateManagerProvider.get());
  }

  public static MessageHandlerCoordinator provideMessageHandlerCoordinator(
      MessageDispatcher messageDispatcher, GlobalStateManager globalStateManager) {
    // Throws instead of passing on a null from the module.
    return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideMessageHandlerCoordinator(messageDispatcher, globalStateManager));
  }
}
