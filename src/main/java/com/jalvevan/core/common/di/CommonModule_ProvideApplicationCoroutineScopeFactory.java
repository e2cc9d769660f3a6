/*
 * Supplies a CoroutineScope from CommonModule's provider method; it takes no inputs, and a null
 * result makes checkNotNullFromProvides throw instead of returning null.
 */
package com.jalvevan.core.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CommonModule_ProvideApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationCoroutineScope();
  }

  public static CoroutineScope provideApplicationCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideApplicationCoroutineScope());
  }
}
