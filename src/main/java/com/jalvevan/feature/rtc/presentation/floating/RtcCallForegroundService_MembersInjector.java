/*
 * Writes the callManager field of a RtcCallForegroundService. The static method assigns the given
 * CallManager directly, and the stored provider is kept for callers that hold only a Provider.
 */
package com.jalvevan.feature.rtc.presentation.floating;

import com.jalvevan.feature.rtc.data.CallManager;

import javax.inject.Provider;

public final class RtcCallForegroundService_MembersInjector {
    private final Provider<CallManager> callManagerProvider;

    public RtcCallForegroundService_MembersInjector(Provider<CallManager> callManagerProvider) {
        this.callManagerProvider = callManagerProvider;
    }

    /**
     * Assigns the field directly rather than through a setter, so callManager must stay visible to
     * this package.
     */
    public static void injectCallManager(RtcCallForegroundService instance,
            CallManager callManager) {
        instance.callManager = callManager;
    }
}
