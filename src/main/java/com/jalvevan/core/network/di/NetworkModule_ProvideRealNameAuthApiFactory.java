/*
 * Supplies the RealNameAuthApi service to Dagger: get() resolves Retrofit from its provider and
 * hands it to the NetworkModule singleton's provideRealNameAuthApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.RealNameAuthApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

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
    // Callable directly with an existing Retrofit; checkNotNullFromProvides turns a null module
    // result into an exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRealNameAuthApi(retrofit));
  }
}
