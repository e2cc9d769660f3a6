/*
 * Supplies the AuthApi service to Dagger: get() resolves the Retrofit instance from its provider
 * and passes it to the NetworkModule singleton's provideAuthApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.AuthApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return provideAuthApi(retrofitProvider.get());
  }

  public static AuthApi provideAuthApi(Retrofit retrofit) {
    // A null service from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthApi(retrofit));
  }
}
