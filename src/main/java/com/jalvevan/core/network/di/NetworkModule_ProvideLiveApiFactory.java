/*
 * Supplies the LiveApi service to Dagger: get() resolves Retrofit from its provider and hands it
 * to the NetworkModule singleton's provideLiveApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.LiveApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLiveApiFactory implements Factory<LiveApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLiveApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LiveApi get() {
    // No instance is kept here; each call resolves Retrofit and asks the module again.
    return provideLiveApi(retrofitProvider.get());
  }

  public static LiveApi provideLiveApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLiveApi(retrofit));
  }
}
