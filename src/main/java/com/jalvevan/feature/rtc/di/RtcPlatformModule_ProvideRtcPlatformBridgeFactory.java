/*
 * Exposes an AndroidRtcPlatformBridge as the RtcPlatformBridge type. get() takes the
 * implementation from its provider and passes it through
 * RtcPlatformModule.INSTANCE.provideRtcPlatformBridge, and a null result throws.
 */
package com.jalvevan.feature.rtc.di;

import com.jalvevan.feature.rtc.data.AndroidRtcPlatformBridge;
import com.jalvevan.feature.rtc.data.RtcPlatformBridge;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RtcPlatformModule_ProvideRtcPlatformBridgeFactory implements Factory {
    private final Provider<AndroidRtcPlatformBridge> implProvider;

    public RtcPlatformModule_ProvideRtcPlatformBridgeFactory(
            Provider<AndroidRtcPlatformBridge> implProvider) {
        this.implProvider = implProvider;
    }

    /**
     * Lets callers that already hold the Android implementation obtain the RtcPlatformBridge view
     * of it.
     */
    public static RtcPlatformBridge provideRtcPlatformBridge(AndroidRtcPlatformBridge impl) {
        return (RtcPlatformBridge) Preconditions.checkNotNullFromProvides(RtcPlatformModule.INSTANCE.provideRtcPlatformBridge(impl));
    }

    @Override
    public RtcPlatformBridge get() {
        return provideRtcPlatformBridge(implProvider.get());
    }
}
