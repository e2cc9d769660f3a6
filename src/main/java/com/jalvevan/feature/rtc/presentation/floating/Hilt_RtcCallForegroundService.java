/*
 * Base Service that injects the fields of its RtcCallForegroundService subclass when the service
 * is created, because onCreate calls inject() before super.onCreate(). The component manager is
 * built lazily, once, with double-checked locking on a volatile field. generatedComponent() goes
 * through that manager, and inject() casts the component to
 * RtcCallForegroundService_GeneratedInjector to run the injection.
 */
package com.jalvevan.feature.rtc.presentation.floating;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RtcCallForegroundService extends Service implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards against injecting the same instance twice.
     */
    private boolean injected = false;

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        // The flag is set before injecting, so a repeat call is a no-op even if it comes from
        // inside the injection.
        if (!injected) {
            injected = true;
            ((RtcCallForegroundService_GeneratedInjector) generatedComponent()).injectRtcCallForegroundService(UnsafeCasts.<RtcCallForegroundService>unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes first so that fields are set before the platform Service's onCreate runs
        // and before any subclass code that follows its own super call.
        inject();
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        // The check outside the lock skips locking once the manager exists. The second check
        // inside the lock stops two threads that both saw null from creating two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
