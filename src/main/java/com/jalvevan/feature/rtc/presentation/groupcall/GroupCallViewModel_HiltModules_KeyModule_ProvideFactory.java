/*
 * Exposes the group-call key string as a Dagger factory; each get call re-reads it, and a null
 * result throws instead of being returned.
 */
package com.jalvevan.feature.rtc.presentation.groupcall;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupCallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GroupCallViewModel_HiltModules$KeyModule.provide());
  }
}
