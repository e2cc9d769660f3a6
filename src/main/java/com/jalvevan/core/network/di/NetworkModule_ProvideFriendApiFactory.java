/*
 * Supplies the FriendApi service to Dagger: get() resolves Retrofit through its provider and
 * passes it to the NetworkModule singleton's provideFriendApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.FriendApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFriendApiFactory implements Factory<FriendApi> {
  /**
   * Holding a provider defers asking for Retrofit, and with it the HTTP client, until get() runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFriendApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendApi get() {
    return provideFriendApi(retrofitProvider.get());
  }

  public static FriendApi provideFriendApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFriendApi(retrofit));
  }
}
