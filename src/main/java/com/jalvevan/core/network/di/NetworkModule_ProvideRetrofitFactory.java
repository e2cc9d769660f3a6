/*
 * Builds the Retrofit instance that every API factory in this package takes, combining the
 * OkHttpClient and Moshi bindings through the NetworkModule singleton's provideRetrofit.
 */
package com.jalvevan.core.network.di;

import okhttp3.OkHttpClient;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before Moshi, and resolving the client can pull in its interceptors
    // and authenticator; a null Retrofit from the module throws.
    return provideRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, moshi));
  }
}
