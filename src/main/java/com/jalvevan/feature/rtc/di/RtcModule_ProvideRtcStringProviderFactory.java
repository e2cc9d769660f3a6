package com.jalvevan.feature.rtc.di;

import com.jalvevan.feature.rtc.data.RtcStringProvider;

import oc.b_2;
import oc.c_2;

public final class RtcModule_ProvideRtcStringProviderFactory implements c_2 {
    /**
     * Takes no dependencies, so this factory has no fields or constructor arguments.
     */
    public static RtcStringProvider provideRtcStringProvider() {
        return (RtcStringProvider) b_2.c(RtcModule.INSTANCE.provideRtcStringProvider());
    }

    @Override
    public RtcStringProvider get() {
        return provideRtcStringProvider();
    }
}
