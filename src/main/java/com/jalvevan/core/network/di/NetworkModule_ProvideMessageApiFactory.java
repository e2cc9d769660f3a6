/*
 * Supplies the MessageApi service to Dagger: get() resolves Retrofit from its provider and passes
 * it to the NetworkModule singleton's provideMessageApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.MessageApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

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
    // A null service from the module throws here, so a broken binding surfaces at injection time.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMessageApi(retrofit));
  }
}
