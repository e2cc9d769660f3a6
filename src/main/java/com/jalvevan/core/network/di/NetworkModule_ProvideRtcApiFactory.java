package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.RtcApi;

import javax.inject.Provider;

import oc.b_2;
import oc.c_2;

import pe.a0_2;

public final class NetworkModule_ProvideRtcApiFactory implements c_2 {
  private final Provider<a0_2> retrofitProvider;

  public NetworkModule_ProvideRtcApiFactory(Provider<a0_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RtcApi get() {
    // Each get() asks retrofitProvider again, so any reuse of the client rests on that provider's
    // scope.
    return provideRtcApi(retrofitProvider.get());
  }

  public static RtcApi provideRtcApi(a0_2 retrofit) {
    return b_2.c(NetworkModule.INSTANCE.provideRtcApi(retrofit));
  }
}
