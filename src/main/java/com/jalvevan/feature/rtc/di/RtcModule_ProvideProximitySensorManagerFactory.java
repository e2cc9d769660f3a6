/*
 * Creates a ProximitySensorManager from a Context through RtcModule.INSTANCE. The Context is
 * fetched from its provider at each get(), and a null module result throws rather than being
 * returned.
 */
package com.jalvevan.feature.rtc.di;

import android.content.Context;

import com.jalvevan.feature.rtc.data.ProximitySensorManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RtcModule_ProvideProximitySensorManagerFactory implements Factory {
    private final Provider<Context> contextProvider;

    public RtcModule_ProvideProximitySensorManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Lets callers that already have a Context build the manager without a factory instance.
     */
    public static ProximitySensorManager provideProximitySensorManager(Context context) {
        return (ProximitySensorManager) Preconditions.checkNotNullFromProvides(RtcModule.INSTANCE.provideProximitySensorManager(context));
    }

    @Override
    public ProximitySensorManager get() {
        return provideProximitySensorManager(contextProvider.get());
    }
}
