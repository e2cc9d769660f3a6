/*
 * Creates a CallRingtoneManager from a Context by delegating to RtcModule.INSTANCE. The Context
 * provider is read on each get(), and a null module result throws rather than being returned.
 */
package com.jalvevan.feature.rtc.di;

import android.content.Context;

import com.jalvevan.feature.rtc.data.CallRingtoneManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RtcModule_ProvideCallRingtoneManagerFactory implements Factory {
    private final Provider<Context> contextProvider;

    public RtcModule_ProvideCallRingtoneManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Lets callers that already have a Context build the manager without a factory instance.
     */
    public static CallRingtoneManager provideCallRingtoneManager(Context context) {
        return (CallRingtoneManager) Preconditions.checkNotNullFromProvides(RtcModule.INSTANCE.provideCallRingtoneManager(context));
    }

    @Override
    public CallRingtoneManager get() {
        return provideCallRingtoneManager(contextProvider.get());
    }
}
