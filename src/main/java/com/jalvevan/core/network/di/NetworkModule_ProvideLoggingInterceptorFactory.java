package com.jalvevan.core.network.di;

import oc.Factory;
import oc.Preconditions;

import oe.LoggingInterceptor;

/**
 * Has no dependencies and no fields, so get() needs no state.
 */
public final class NetworkModule_ProvideLoggingInterceptorFactory implements Factory<LoggingInterceptor> {
  @Override
  public LoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  public static LoggingInterceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLoggingInterceptor());
  }
}
