package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.StarEntranceApi;

import javax.inject.Provider;

import oc.b_2;
import oc.c_2;

import pe.a0_2;

/**
 * 工厂类，用于创建StarEntranceApi实例。
 */
public final class NetworkModule_ProvideStarEntranceApiFactory implements c_2 {
  private final Provider<a0_2> retrofitProvider;

  public NetworkModule_ProvideStarEntranceApiFactory(Provider<a0_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StarEntranceApi get() {
    return provideStarEntranceApi(retrofitProvider.get());
  }

  /**
   * The static form builds the api from an a0_2 the caller already holds, with no factory instance
   * needed.
   */
  public static StarEntranceApi provideStarEntranceApi(a0_2 retrofit) {
    return b_2.c(NetworkModule.INSTANCE.provideStarEntranceApi(retrofit));
  }
}
