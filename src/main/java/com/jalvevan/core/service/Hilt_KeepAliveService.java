/*
 * Base class that wires a Service into Hilt. The component manager is created lazily and only
 * once, even under concurrent calls. onCreate calls inject() before anything else, which fetches
 * the component and fills in the KeepAliveService's fields.
 */
package com.jalvevan.core.service;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_KeepAliveService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread reading it outside the lock sees a fully built manager once it has been
   * assigned.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against a second injection if inject() is called again after onCreate has already run
   * it.
   */
  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking. The first check skips the lock once the manager exists. The second
    // check stops two threads that both saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((KeepAliveService_GeneratedInjector) generatedComponent())
          .injectKeepAliveService(UnsafeCasts.<KeepAliveService>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate(), so a subclass that calls super.onCreate() first
    // finds its fields already set.
    inject();
    super.onCreate();
  }
}
