/*
 * Supplies the ChatApi service to Dagger by resolving Retrofit through its provider and delegating
 * to the NetworkModule singleton's provideChatApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.ChatApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideChatApiFactory implements Factory<ChatApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideChatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    return provideChatApi(retrofitProvider.get());
  }

  public static ChatApi provideChatApi(Retrofit retrofit) {
    // Rejects a null from the module with an exception, so injection sites never see a null
    // ChatApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideChatApi(retrofit));
  }
}
