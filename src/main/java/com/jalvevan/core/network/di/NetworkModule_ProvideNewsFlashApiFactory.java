/*
 * Supplies the NewsFlashApi service to Dagger by taking Retrofit from its provider and delegating
 * to the NetworkModule singleton's provideNewsFlashApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.NewsFlashApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNewsFlashApiFactory implements Factory<NewsFlashApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNewsFlashApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NewsFlashApi get() {
    // Each call resolves Retrofit afresh and null-checks the module's result; nothing is cached in
    // this class.
    return provideNewsFlashApi(retrofitProvider.get());
  }

  public static NewsFlashApi provideNewsFlashApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNewsFlashApi(retrofit));
  }
}
