/*
 * Builds a CallManager by taking one instance from each of eight providers and passing them, in a
 * fixed order, to RtcModule.INSTANCE.provideCallManager. The providers are stored at construction
 * and read only when get() runs, so each get() asks every provider again. Whether that yields new
 * or shared objects depends on those providers. If the module returns null,
 * Preconditions.checkNotNullFromProvides throws, so a null is never handed on.
 */
package com.jalvevan.feature.rtc.di;

import android.content.Context;

import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.feature.rtc.data.AgoraRtcClient;
import com.jalvevan.feature.rtc.data.CallManager;
import com.jalvevan.feature.rtc.data.CallRingtoneManager;
import com.jalvevan.feature.rtc.data.ProximitySensorManager;
import com.jalvevan.feature.rtc.data.RtcPlatformBridge;
import com.jalvevan.feature.rtc.data.RtcStringProvider;
import com.jalvevan.feature.rtc.data.SignalingManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RtcModule_ProvideCallManagerFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<AgoraRtcClient> agoraRtcClientProvider;

    private final Provider<SignalingManager> signalingManagerProvider;

    private final Provider<GlobalStateManager> globalStateManagerProvider;

    private final Provider<CallRingtoneManager> ringtoneManagerProvider;

    private final Provider<ProximitySensorManager> proximitySensorManagerProvider;

    private final Provider<RtcStringProvider> stringProvider;

    private final Provider<RtcPlatformBridge> platformBridgeProvider;

    /**
     * Only stores the providers. Nothing is resolved here, so building the factory never creates
     * any dependency.
     */
    public RtcModule_ProvideCallManagerFactory(Provider<Context> contextProvider,
            Provider<AgoraRtcClient> agoraRtcClientProvider,
            Provider<SignalingManager> signalingManagerProvider,
            Provider<GlobalStateManager> globalStateManagerProvider,
            Provider<CallRingtoneManager> ringtoneManagerProvider,
            Provider<ProximitySensorManager> proximitySensorManagerProvider,
            Provider<RtcStringProvider> stringProvider,
            Provider<RtcPlatformBridge> platformBridgeProvider) {
        this.contextProvider = contextProvider;
        this.agoraRtcClientProvider = agoraRtcClientProvider;
        this.signalingManagerProvider = signalingManagerProvider;
        this.globalStateManagerProvider = globalStateManagerProvider;
        this.ringtoneManagerProvider = ringtoneManagerProvider;
        this.proximitySensorManagerProvider = proximitySensorManagerProvider;
        this.stringProvider = stringProvider;
        this.platformBridgeProvider = platformBridgeProvider;
    }

    /**
     * Static entry point for callers that already hold all eight dependencies and need no factory
     * instance. Its parameter order mirrors the module method it delegates to.
     */
    public static CallManager provideCallManager(Context context, AgoraRtcClient agoraRtcClient,
            SignalingManager signalingManager, GlobalStateManager globalStateManager,
            CallRingtoneManager ringtoneManager, ProximitySensorManager proximitySensorManager,
            RtcStringProvider stringProvider, RtcPlatformBridge platformBridge) {
        return (CallManager) Preconditions.checkNotNullFromProvides(RtcModule.INSTANCE.provideCallManager(context, agoraRtcClient, signalingManager, globalStateManager, ringtoneManager, proximitySensorManager, stringProvider, platformBridge));
    }

    /**
     * Providers are resolved left to right in argument order, so if one throws, the providers
     * after it are never called and no CallManager is built.
     */
    @Override
    public CallManager get() {
        return provideCallManager(contextProvider.get(), agoraRtcClientProvider.get(), signalingManagerProvider.get(), globalStateManagerProvider.get(), ringtoneManagerProvider.get(), proximitySensorManagerProvider.get(), stringProvider.get(), platformBridgeProvider.get());
    }
}
