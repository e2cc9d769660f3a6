/*
 * Injects the receiver's dependencies from the component reached through the incoming context the
 * first time a broadcast arrives. A volatile flag with double-checked locking limits injection to
 * once per instance.
 */
package com.jalvevan.selfdestruct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.OnReceiveBytecodeInjectionMarker;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@OnReceiveBytecodeInjectionMarker
public abstract class Hilt_SelfDestructClearReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  /** Hilt injection occurs in this method */
  public void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        // The re-check inside the lock stops a thread that waited on it from injecting a second
        // time.
        if (!injected) {
          ((SelfDestructClearReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectSelfDestructClearReceiver(UnsafeCasts.<SelfDestructClearReceiver>unsafeCast(this));
          // Set only after the inject call returns, so an exception leaves the flag false and the
          // next broadcast retries.
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}
