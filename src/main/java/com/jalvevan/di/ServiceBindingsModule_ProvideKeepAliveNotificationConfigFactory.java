/*
 * Supplies KeepAliveNotificationConfig with no dependencies. get() and the static method both
 * obtain it from ServiceBindingsModule.INSTANCE, and a null result throws.
 */
package com.jalvevan.di;

import com.jalvevan.core.service.KeepAliveNotificationConfig;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ServiceBindingsModule_ProvideKeepAliveNotificationConfigFactory implements Factory {
  @Override
  public KeepAliveNotificationConfig get() {
    return provideKeepAliveNotificationConfig();
  }

  public static KeepAliveNotificationConfig provideKeepAliveNotificationConfig() {
    // Each call invokes the module method again. Any sharing of a single config comes from the
    // module or from scoping.
    return Preconditions.checkNotNullFromProvides(ServiceBindingsModule.INSTANCE.provideKeepAliveNotificationConfig());
  }
}
