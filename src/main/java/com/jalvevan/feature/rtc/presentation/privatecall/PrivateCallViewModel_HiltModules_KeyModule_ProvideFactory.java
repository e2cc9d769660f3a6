/*
 * Exposes the private-call key string as a Dagger factory; each get call re-reads it, and a null
 * result throws instead of being returned.
 */
package com.jalvevan.feature.rtc.presentation.privatecall;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrivateCallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PrivateCallViewModel_HiltModules$KeyModule.provide());
  }
}
