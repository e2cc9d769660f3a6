package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.LiveApi;

import javax.inject.Provider;

import oc.Factory;
import oc.Preconditions;

import pe.Retrofit;

/**
 * Keeps just the Retrofit provider. Each get() yields whatever the module builds for that
 * Retrofit.
 */
public final class NetworkModule_ProvideLiveApiFactory implements Factory<LiveApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLiveApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LiveApi get() {
    return provideLiveApi(retrofitProvider.get());
  }

  public static LiveApi provideLiveApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLiveApi(retrofit));
  }
}
