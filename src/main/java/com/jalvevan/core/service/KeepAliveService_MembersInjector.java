/*
 * Sets KeepAliveService's fields from outside the class. The constructor keeps providers for the
 * WebSocketManager, ReconnectAuthProvider and KeepAliveNotificationConfig. The static inject
 * methods write one given value straight into the matching field of a service instance.
 */
package com.jalvevan.core.service;

import com.jalvevan.core.network.websocket.WebSocketManager;

import javax.inject.Provider;

public final class KeepAliveService_MembersInjector {
  /**
   * Providers are stored rather than resolved values, so each dependency is looked up only when an
   * injection asks for it.
   */
  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<ReconnectAuthProvider> authProvider;

  private final Provider<KeepAliveNotificationConfig> notificationConfigProvider;

  public KeepAliveService_MembersInjector(Provider<WebSocketManager> webSocketManagerProvider,
      Provider<ReconnectAuthProvider> authProvider,
      Provider<KeepAliveNotificationConfig> notificationConfigProvider) {
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.authProvider = authProvider;
    this.notificationConfigProvider = notificationConfigProvider;
  }

  public static void injectWebSocketManager(KeepAliveService instance,
      WebSocketManager webSocketManager) {
    // This assigns the field directly, so webSocketManager must be visible from this package, not
    // private. Whatever value is passed, null included, is stored as given.
    instance.webSocketManager = webSocketManager;
  }

  public static void injectAuthProvider(KeepAliveService instance, ReconnectAuthProvider authProvider) {
    instance.authProvider = authProvider;
  }

  public static void injectNotificationConfig(KeepAliveService instance,
      KeepAliveNotificationConfig notificationConfig) {
    instance.notificationConfig = notificationConfig;
  }
}
