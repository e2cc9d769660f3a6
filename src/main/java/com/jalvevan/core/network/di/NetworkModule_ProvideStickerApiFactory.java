/*
 * Supplies StickerApi for injection. get() resolves a Retrofit through the stored provider, then
 * the static method forwards it to NetworkModule.INSTANCE and guards against a null result.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.StickerApi;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideStickerApiFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideStickerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StickerApi get() {
    return provideStickerApi(retrofitProvider.get());
  }

  /**
   * Because this is static, it can build a StickerApi from an existing Retrofit without first
   * constructing the factory.
   */
  public static StickerApi provideStickerApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStickerApi(retrofit));
  }
}
