package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.UserApi;

import javax.inject.Provider;

import oc.b_2;
import oc.c_2;

import pe.a0_2;

public final class NetworkModule_ProvideUserApiFactory implements c_2 {
  private final Provider<a0_2> retrofitProvider;

  /**
   * Holds the provider, not its value, so constructing this factory never creates an a0_2.
   */
  public NetworkModule_ProvideUserApiFactory(Provider<a0_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return provideUserApi(retrofitProvider.get());
  }

  public static UserApi provideUserApi(a0_2 retrofit) {
    return b_2.c(NetworkModule.INSTANCE.provideUserApi(retrofit));
  }
}
