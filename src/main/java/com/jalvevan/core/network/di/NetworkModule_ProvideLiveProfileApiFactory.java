/*
 * Supplies the LiveProfileApi service to Dagger by resolving Retrofit through its provider and
 * delegating to the NetworkModule singleton's provideLiveProfileApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.LiveProfileApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLiveProfileApiFactory implements Factory<LiveProfileApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLiveProfileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LiveProfileApi get() {
    return provideLiveProfileApi(retrofitProvider.get());
  }

  public static LiveProfileApi provideLiveProfileApi(Retrofit retrofit) {
    // Usable without a factory instance when a Retrofit is already at hand;
    // checkNotNullFromProvides throws on a null result.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLiveProfileApi(retrofit));
  }
}
