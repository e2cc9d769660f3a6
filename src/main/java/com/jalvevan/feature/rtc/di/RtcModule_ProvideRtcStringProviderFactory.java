/*
 * Supplies the RtcStringProvider from RtcModule.INSTANCE, which needs no inputs. A null result
 * makes Preconditions.checkNotNullFromProvides throw.
 */
package com.jalvevan.feature.rtc.di;

import com.jalvevan.feature.rtc.data.RtcStringProvider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RtcModule_ProvideRtcStringProviderFactory implements Factory {
    public static RtcStringProvider provideRtcStringProvider() {
        return (RtcStringProvider) Preconditions.checkNotNullFromProvides(RtcModule.INSTANCE.provideRtcStringProvider());
    }

    @Override
    public RtcStringProvider get() {
        return provideRtcStringProvider();
    }
}
