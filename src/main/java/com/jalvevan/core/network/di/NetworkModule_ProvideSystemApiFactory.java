package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.SystemApi;

import javax.inject.Provider;

import oc.b_2;
import oc.c_2;

import pe.a0_2;

public final class NetworkModule_ProvideSystemApiFactory implements c_2 {
  private final Provider<a0_2> retrofitProvider;

  public NetworkModule_ProvideSystemApiFactory(Provider<a0_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemApi get() {
    // retrofitProvider is resolved only when get() runs, not when the factory is constructed.
    return provideSystemApi(retrofitProvider.get());
  }

  public static SystemApi provideSystemApi(a0_2 retrofit) {
    return b_2.c(NetworkModule.INSTANCE.provideSystemApi(retrofit));
  }
}
