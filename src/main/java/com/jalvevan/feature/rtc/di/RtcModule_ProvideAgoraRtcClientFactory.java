/*
 * Supplies the AgoraRtcClient built by RtcModule.INSTANCE, which takes no dependencies. If the
 * module returns null, Preconditions.checkNotNullFromProvides throws. get() and the static method
 * give the same result.
 */
package com.jalvevan.feature.rtc.di;

import com.jalvevan.feature.rtc.data.AgoraRtcClient;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RtcModule_ProvideAgoraRtcClientFactory implements Factory {
    public static AgoraRtcClient provideAgoraRtcClient() {
        return (AgoraRtcClient) Preconditions.checkNotNullFromProvides(RtcModule.INSTANCE.provideAgoraRtcClient());
    }

    @Override
    public AgoraRtcClient get() {
        return provideAgoraRtcClient();
    }
}
