package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.RealNameAuthApi;

import javax.inject.Provider;

import oc.Factory;
import oc.Preconditions;

import pe.Retrofit;

/**
 * Only the Retrofit provider is held, so each get() makes a new call into the module.
 */
public final class NetworkModule_ProvideRealNameAuthApiFactory implements Factory<RealNameAuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRealNameAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RealNameAuthApi get() {
    return provideRealNameAuthApi(retrofitProvider.get());
  }

  public static RealNameAuthApi provideRealNameAuthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRealNameAuthApi(retrofit));
  }
}
