/*
 * Creates UserApi for the dependency graph by taking a Retrofit from the provider on each get()
 * and passing it to NetworkModule.INSTANCE.provideUserApi through a null check.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.UserApi;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideUserApiFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideUserApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return provideUserApi(retrofitProvider.get());
  }

  public static UserApi provideUserApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws when the module hands back null, so a UserApi obtained here
    // is never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUserApi(retrofit));
  }
}
