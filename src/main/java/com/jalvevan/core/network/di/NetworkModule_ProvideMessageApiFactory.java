package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.MessageApi;

import javax.inject.Provider;

import oc.Factory;
import oc.Preconditions;

import pe.Retrofit;

/**
 * Each get() resolves Retrofit and asks the module again. Nothing is cached here.
 */
public final class NetworkModule_ProvideMessageApiFactory implements Factory<MessageApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideMessageApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageApi get() {
    return provideMessageApi(retrofitProvider.get());
  }

  public static MessageApi provideMessageApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMessageApi(retrofit));
  }
}
