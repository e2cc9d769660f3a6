/*
 * Builds a SignalingManager from an RtcApi and a Moshi instance through
 * RtcModule.INSTANCE.provideSignalingManager. A null result throws instead of being returned.
 */
package com.jalvevan.feature.rtc.di;

import com.jalvevan.core.network.api.RtcApi;
import com.jalvevan.feature.rtc.data.SignalingManager;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RtcModule_ProvideSignalingManagerFactory implements Factory {
    private final Provider<RtcApi> rtcApiProvider;

    private final Provider<Moshi> moshiProvider;

    public RtcModule_ProvideSignalingManagerFactory(Provider<RtcApi> rtcApiProvider,
            Provider<Moshi> moshiProvider) {
        this.rtcApiProvider = rtcApiProvider;
        this.moshiProvider = moshiProvider;
    }

    public static SignalingManager provideSignalingManager(RtcApi rtcApi, Moshi moshi) {
        return (SignalingManager) Preconditions.checkNotNullFromProvides(RtcModule.INSTANCE.provideSignalingManager(rtcApi, moshi));
    }

    /**
     * Both providers are read on every call, RtcApi first and then Moshi. If the RtcApi provider
     * fails, Moshi is never requested.
     */
    @Override
    public SignalingManager get() {
        return provideSignalingManager(rtcApiProvider.get(), moshiProvider.get());
    }
}
