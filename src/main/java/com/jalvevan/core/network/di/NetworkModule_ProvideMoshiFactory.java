/*
 * Supplies the Moshi instance, which the Retrofit and ApiResponseInterceptor factories both take,
 * by calling the NetworkModule singleton; a null result throws.
 */
package com.jalvevan.core.network.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideMoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static Moshi provideMoshi() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMoshi());
  }
}
