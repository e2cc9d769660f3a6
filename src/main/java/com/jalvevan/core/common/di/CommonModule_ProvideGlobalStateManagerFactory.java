/*
 * Supplies GlobalStateManager by resolving a Context from its provider and passing it to
 * CommonModule's provideGlobalStateManager.
 */
package com.jalvevan.core.common.di;

import android.content.Context;

import com.jalvevan.core.common.state.GlobalStateManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideGlobalStateManagerFactory implements Factory<GlobalStateManager> {
  private final Provider<Context> contextProvider;

  public CommonModule_ProvideGlobalStateManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GlobalStateManager get() {
    // Asks the provider and the module anew on each call, since this factory caches nothing.
    return provideGlobalStateManager(contextProvider.get());
  }

  public static GlobalStateManager provideGlobalStateManager(Context context) {
    // Throws rather than return null when the module yields none.
    return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideGlobalStateManager(context));
  }
}
