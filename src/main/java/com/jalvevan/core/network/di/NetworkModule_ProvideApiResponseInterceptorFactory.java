/*
 * Builds the ApiResponseInterceptor for Dagger from three dependencies, a TokenManager, a Moshi
 * instance and a GlobalStateManager, each held as a provider. get() resolves all three and passes
 * them to the NetworkModule singleton's provideApiResponseInterceptor, whose result must not be
 * null.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.common.manager.TokenManager;
import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.network.interceptor.ApiResponseInterceptor;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideApiResponseInterceptorFactory implements Factory<ApiResponseInterceptor> {
  /**
   * The three providers are resolved only when get() runs, in the order token manager, Moshi,
   * global state manager, since Java evaluates arguments left to right.
   */
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<GlobalStateManager> globalStateManagerProvider;

  public NetworkModule_ProvideApiResponseInterceptorFactory(
      Provider<TokenManager> tokenManagerProvider, Provider<Moshi> moshiProvider,
      Provider<GlobalStateManager> globalStateManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.moshiProvider = moshiProvider;
    this.globalStateManagerProvider = globalStateManagerProvider;
  }

  @Override
  public ApiResponseInterceptor get() {
    return provideApiResponseInterceptor(tokenManagerProvider.get(), moshiProvider.get(), globalStateManagerProvider.get());
  }

  public static ApiResponseInterceptor provideApiResponseInterceptor(
      TokenManager tokenManager, Moshi moshi, GlobalStateManager globalStateManager) {
    // A null from the module throws here, so the OkHttpClient factory never receives a null
    // interceptor.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiResponseInterceptor(tokenManager, moshi, globalStateManager));
  }
}
