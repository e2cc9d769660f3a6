/*
 * Holds providers for the six dependencies MainActivity needs and offers one static setter per
 * dependency that assigns a value straight to the matching MainActivity field. The setters do not
 * use the stored providers, so a caller can set fields with values it already has; each setter
 * simply overwrites the field, so calling one twice keeps the last value.
 */
package com.jalvevan;

import com.jalvevan.core.common.state.AppStateManager;
import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.network.api.RtcApi;
import com.jalvevan.core.network.websocket.WebSocketManager;
import com.jalvevan.feature.auth.domain.repository.AuthRepository;
import com.jalvevan.notification.IncomingCallNotificationManager;

import javax.inject.Provider;

public final class MainActivity_MembersInjector {
  private final Provider<GlobalStateManager> globalStateManagerProvider;

  private final Provider<AppStateManager> appStateManagerProvider;

  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<IncomingCallNotificationManager> incomingCallNotificationManagerProvider;

  private final Provider<RtcApi> rtcApiProvider;

  /**
   * Stores the providers without calling them, so no dependency is created here.
   */
  public MainActivity_MembersInjector(Provider<GlobalStateManager> globalStateManagerProvider,
      Provider<AppStateManager> appStateManagerProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<IncomingCallNotificationManager> incomingCallNotificationManagerProvider,
      Provider<RtcApi> rtcApiProvider) {
    this.globalStateManagerProvider = globalStateManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.incomingCallNotificationManagerProvider = incomingCallNotificationManagerProvider;
    this.rtcApiProvider = rtcApiProvider;
  }

  /**
   * Writes the field directly, so MainActivity must keep this field visible within the package, as
   * with every setter below; no null check is made.
   */
  public static void injectGlobalStateManager(MainActivity instance,
      GlobalStateManager globalStateManager) {
    instance.globalStateManager = globalStateManager;
  }

  public static void injectAppStateManager(MainActivity instance,
      AppStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectWebSocketManager(MainActivity instance,
      WebSocketManager webSocketManager) {
    instance.webSocketManager = webSocketManager;
  }

  public static void injectAuthRepository(MainActivity instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectIncomingCallNotificationManager(MainActivity instance,
      IncomingCallNotificationManager incomingCallNotificationManager) {
    instance.incomingCallNotificationManager = incomingCallNotificationManager;
  }

  public static void injectRtcApi(MainActivity instance, RtcApi rtcApi) {
    instance.rtcApi = rtcApi;
  }
}
