/*
 * Supplies a MessageDispatcher built by CommonModule from a Moshi instance and the
 * GlobalStateManager, both taken from providers at get() time.
 */
package com.jalvevan.core.common.di;

import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.common.state.MessageDispatcher;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideMessageDispatcherFactory implements Factory<MessageDispatcher> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<GlobalStateManager> globalStateManagerProvider;

  public CommonModule_ProvideMessageDispatcherFactory(Provider<Moshi> moshiProvider,
      Provider<GlobalStateManager> globalStateManagerProvider) {
    this.moshiProvider = moshiProvider;
    this.globalStateManagerProvider = globalStateManagerProvider;
  }

  @Override
  public MessageDispatcher get() {
    // Resolves Moshi first, then the GlobalStateManager, on every call; nothing is kept between
    // calls.
    return provideMessageDispatcher(moshiProvider.get(), globalStateManagerProvider.get());
  }

  public static MessageDispatcher provideMessageDispatcher(Moshi moshi,
      GlobalStateManager globalStateManager) {
    // A null from the module makes checkNotNullFromProvides throw, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideMessageDispatcher(moshi, globalStateManager));
  }
}
