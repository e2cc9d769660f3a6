package com.jalvevan.feature.rtc.di;

import com.jalvevan.feature.rtc.data.AgoraRtcClient;

import oc.b_2;
import oc.c_2;

public final class RtcModule_ProvideAgoraRtcClientFactory implements c_2 {
    /**
     * Keeps no instance here, so every get() asks RtcModule again.
     */
    public static AgoraRtcClient provideAgoraRtcClient() {
        return (AgoraRtcClient) b_2.c(RtcModule.INSTANCE.provideAgoraRtcClient());
    }

    @Override
    public AgoraRtcClient get() {
        return provideAgoraRtcClient();
    }
}
