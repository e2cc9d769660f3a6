/*
 * Acts as the app's Hilt root. An ApplicationComponentManager holds the singleton component, built
 * from the supplier below. componentManager() and generatedComponent() expose that component to
 * Hilt's runtime. hiltInternalInject uses the same component to inject the application's fields,
 * guarded by a flag.
 */
package com.jalvevan;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for JalveVanApplication. It builds the application component on first use and injects the
 * application's members in onCreate, before the subclass's own onCreate body runs.
 */
public abstract class Hilt_JalveVanApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The context module receives this application, so application-scoped bindings that need a
      // Context get this instance.
      return DaggerJalveVanApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_JalveVanApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before injecting, so any later or re-entrant call skips injection instead
      // of injecting twice.
      injected = true;
      ((JalveVanApplication_GeneratedInjector) generatedComponent()).injectJalveVanApplication(UnsafeCasts.<JalveVanApplication>unsafeCast(this));
    }
  }
}
