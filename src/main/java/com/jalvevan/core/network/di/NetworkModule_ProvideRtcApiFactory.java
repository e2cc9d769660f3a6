/*
 * Supplies an RtcApi to the dependency graph. get() asks the injected provider for a Retrofit and
 * passes it to the static provideRtcApi, which delegates to NetworkModule and rejects a null
 * result.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.RtcApi;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRtcApiFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRtcApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RtcApi get() {
    return provideRtcApi(retrofitProvider.get());
  }

  public static RtcApi provideRtcApi(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so callers never receive a null RtcApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRtcApi(retrofit));
  }
}
