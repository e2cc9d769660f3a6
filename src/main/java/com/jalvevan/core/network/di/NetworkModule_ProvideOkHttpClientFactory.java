/*
 * Builds the OkHttpClient for Dagger from four parts: the auth interceptor, the API response
 * interceptor, the logging interceptor and a TokenAuthenticator, each held as a provider. get()
 * resolves all four and passes them to the NetworkModule singleton's provideOkHttpClient. The
 * Retrofit factory consumes the resulting client, and the interceptor factories in this package
 * draw on the TokenManager, Moshi and GlobalStateManager bindings.
 */
package com.jalvevan.core.network.di;

import okhttp3.OkHttpClient;

import com.jalvevan.core.network.interceptor.ApiResponseInterceptor;
import com.jalvevan.core.network.interceptor.AuthInterceptor;
import com.jalvevan.core.network.interceptor.TokenAuthenticator;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Each part is resolved only when get() runs; Java evaluates arguments left to right, so the
   * parts are requested in the order these fields are declared.
   */
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<ApiResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<ApiResponseInterceptor> apiResponseInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(authInterceptorProvider.get(), apiResponseInterceptorProvider.get(), loggingInterceptorProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static OkHttpClient provideOkHttpClient(AuthInterceptor authInterceptor,
      ApiResponseInterceptor apiResponseInterceptor, HttpLoggingInterceptor loggingInterceptor,
      TokenAuthenticator tokenAuthenticator) {
    // A null client from the module throws here instead of reaching Retrofit.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authInterceptor, apiResponseInterceptor, loggingInterceptor, tokenAuthenticator));
  }
}
