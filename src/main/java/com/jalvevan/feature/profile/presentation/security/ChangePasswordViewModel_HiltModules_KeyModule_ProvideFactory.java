package com.jalvevan.feature.profile.presentation.security;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Static so callers need no factory instance; get returns the same key.
   * Must match ChangePasswordViewModel's fully qualified name, or the key no longer matches it.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.jalvevan.feature.profile.presentation.security.ChangePasswordViewModel");
  }
}
