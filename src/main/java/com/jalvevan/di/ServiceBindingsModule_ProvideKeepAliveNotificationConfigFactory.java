package com.jalvevan.di;

import com.jalvevan.core.service.KeepAliveNotificationConfig;

import oc.b_2;
import oc.c_2;

public final class ServiceBindingsModule_ProvideKeepAliveNotificationConfigFactory implements c_2 {
  @Override
  public KeepAliveNotificationConfig get() {
    return provideKeepAliveNotificationConfig();
  }

  /**
   * Takes no dependencies; every call asks ServiceBindingsModule.INSTANCE for a new config.
   */
  public static KeepAliveNotificationConfig provideKeepAliveNotificationConfig() {
    return b_2.c(ServiceBindingsModule.INSTANCE.provideKeepAliveNotificationConfig());
  }
}
