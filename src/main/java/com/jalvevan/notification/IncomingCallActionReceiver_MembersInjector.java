/*
 * Holds providers for the call manager and the incoming-call notification manager. Its static
 * setters write each ready value straight into the receiver's fields.
 */
package com.jalvevan.notification;

import com.jalvevan.feature.rtc.data.CallManager;

import javax.inject.Provider;

public final class IncomingCallActionReceiver_MembersInjector {
  private final Provider<CallManager> callManagerProvider;

  private final Provider<IncomingCallNotificationManager> incomingCallNotificationManagerProvider;

  public IncomingCallActionReceiver_MembersInjector(Provider<CallManager> callManagerProvider,
      Provider<IncomingCallNotificationManager> incomingCallNotificationManagerProvider) {
    this.callManagerProvider = callManagerProvider;
    this.incomingCallNotificationManagerProvider = incomingCallNotificationManagerProvider;
  }

  /**
   * Assigns the field directly, so the receiver's field must be visible within this package; a
   * null instance throws NullPointerException.
   */
  public static void injectCallManager(IncomingCallActionReceiver instance,
      CallManager callManager) {
    instance.callManager = callManager;
  }

  /**
   * Works the same way as the call-manager setter, with no check on the value passed in.
   */
  public static void injectIncomingCallNotificationManager(IncomingCallActionReceiver instance,
      IncomingCallNotificationManager incomingCallNotificationManager) {
    instance.incomingCallNotificationManager = incomingCallNotificationManager;
  }
}
