/*
 * Provides SystemApi to injection sites. get() obtains a Retrofit from the provider, passes it to
 * provideSystemApi, and that method returns NetworkModule's result only if it is non-null.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.SystemApi;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSystemApiFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSystemApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemApi get() {
    return provideSystemApi(retrofitProvider.get());
  }

  public static SystemApi provideSystemApi(Retrofit retrofit) {
    // A null from NetworkModule.provideSystemApi ends here with a NullPointerException instead of
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSystemApi(retrofit));
  }
}
