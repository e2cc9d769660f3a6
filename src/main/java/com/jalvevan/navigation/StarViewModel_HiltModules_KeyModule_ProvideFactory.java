/*
 * Exposes the StarViewModel key string as a Dagger factory; a null result throws instead of being
 * returned.
 */
package com.jalvevan.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StarViewModel_HiltModules$KeyModule.provide());
  }
}
