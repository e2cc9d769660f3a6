/*
 * Supplies the ComplaintApi service to Dagger: get() takes Retrofit from its provider and hands it
 * to the NetworkModule singleton's provideComplaintApi.
 */
package com.jalvevan.core.network.di;

import com.jalvevan.core.network.api.ComplaintApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideComplaintApiFactory implements Factory<ComplaintApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideComplaintApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ComplaintApi get() {
    // Retrofit is fetched on every call, so this factory uses whatever instance its provider
    // returns and caches none.
    return provideComplaintApi(retrofitProvider.get());
  }

  public static ComplaintApi provideComplaintApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideComplaintApi(retrofit));
  }
}
