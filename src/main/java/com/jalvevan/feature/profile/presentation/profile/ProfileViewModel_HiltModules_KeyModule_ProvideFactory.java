package com.jalvevan.feature.profile.presentation.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Static so callers need no factory instance; get returns the same key.
   * Must match ProfileViewModel's fully qualified name, or the key no longer matches it.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.jalvevan.feature.profile.presentation.profile.ProfileViewModel");
  }
}
