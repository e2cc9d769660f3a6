/*
 * Builds StarEntranceApi instances for injection. Each get() call fetches a Retrofit from the
 * provider given at construction and hands it to the static method, which calls NetworkModule's
 * singleton INSTANCE and fails on a null return.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.StarEntranceApi;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

/**
 * 工厂类，用于创建StarEntranceApi实例。
 */
public final class NetworkModule_ProvideStarEntranceApiFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideStarEntranceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StarEntranceApi get() {
    // Retrofit is looked up on every call rather than stored, so whether instances are shared is
    // decided by the provider's binding.
    return provideStarEntranceApi(retrofitProvider.get());
  }

  public static StarEntranceApi provideStarEntranceApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStarEntranceApi(retrofit));
  }
}
