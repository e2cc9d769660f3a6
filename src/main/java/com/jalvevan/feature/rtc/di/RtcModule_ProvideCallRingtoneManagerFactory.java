package com.jalvevan.feature.rtc.di;

import android.content.Context;

import com.jalvevan.feature.rtc.data.CallRingtoneManager;

import javax.inject.Provider;

import oc.b_2;
import oc.c_2;

/**
 * Supplies a CallRingtoneManager from RtcModule. The Context is taken from its provider on each
 * get() and is never stored here.
 */
public final class RtcModule_ProvideCallRingtoneManagerFactory implements c_2 {
    private final Provider<Context> contextProvider;

    public RtcModule_ProvideCallRingtoneManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CallRingtoneManager provideCallRingtoneManager(Context context) {
        return (CallRingtoneManager) b_2.c(RtcModule.INSTANCE.provideCallRingtoneManager(context));
    }

    @Override
    public CallRingtoneManager get() {
        return provideCallRingtoneManager(contextProvider.get());
    }
}
