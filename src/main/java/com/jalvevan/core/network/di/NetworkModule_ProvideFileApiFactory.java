/*
 * Supplies the FileApi service to Dagger by resolving Retrofit from its provider and delegating to
 * the NetworkModule singleton's provideFileApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.FileApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFileApiFactory implements Factory<FileApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    return provideFileApi(retrofitProvider.get());
  }

  public static FileApi provideFileApi(Retrofit retrofit) {
    // The static form builds the service from a Retrofit already in hand; a null result throws.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFileApi(retrofit));
  }
}
