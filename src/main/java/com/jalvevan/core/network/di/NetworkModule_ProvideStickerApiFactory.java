package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.StickerApi;

import javax.inject.Provider;

import oc.b_2;
import oc.c_2;

import pe.a0_2;

public final class NetworkModule_ProvideStickerApiFactory implements c_2 {
  private final Provider<a0_2> retrofitProvider;

  public NetworkModule_ProvideStickerApiFactory(Provider<a0_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StickerApi get() {
    return provideStickerApi(retrofitProvider.get());
  }

  /**
   * The api comes from the single NetworkModule.INSTANCE and passes through b_2.c before being
   * returned.
   */
  public static StickerApi provideStickerApi(a0_2 retrofit) {
    return b_2.c(NetworkModule.INSTANCE.provideStickerApi(retrofit));
  }
}
