/*
 * Exposes the LoginViewModel key string as an injectable value by delegating to
 * KeyModule.provide().
 */
package com.jalvevan.feature.auth.presentation.login;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Wraps KeyModule.provide() in a null check, so get() always yields the literal key string or
    // throws.
    return Preconditions.checkNotNullFromProvides(LoginViewModel_HiltModules$KeyModule.provide());
  }
}
