/*
 * Supplies the GroupApi service to Dagger by taking Retrofit from its provider and delegating to
 * the NetworkModule singleton's provideGroupApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.GroupApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGroupApiFactory implements Factory<GroupApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGroupApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GroupApi get() {
    return provideGroupApi(retrofitProvider.get());
  }

  public static GroupApi provideGroupApi(Retrofit retrofit) {
    // A null from the module raises an exception here, before any caller can use the service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGroupApi(retrofit));
  }
}
