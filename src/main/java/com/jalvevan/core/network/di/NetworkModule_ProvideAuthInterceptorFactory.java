/*
 * Builds the AuthInterceptor for Dagger: get() resolves the TokenManager from its provider and
 * passes it to the NetworkModule singleton's provideAuthInterceptor.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.common.manager.TokenManager;
import com.jalvevan.core.network.interceptor.AuthInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final Provider<TokenManager> tokenManagerProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public AuthInterceptor get() {
    // The TokenManager is requested on each call, and the result is null-checked before it can
    // reach the OkHttpClient factory.
    return provideAuthInterceptor(tokenManagerProvider.get());
  }

  public static AuthInterceptor provideAuthInterceptor(TokenManager tokenManager) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptor(tokenManager));
  }
}
