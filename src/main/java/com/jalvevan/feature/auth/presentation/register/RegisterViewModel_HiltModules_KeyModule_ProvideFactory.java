/*
 * Exposes the register view model key as a Dagger Factory of String, where get and the static
 * provide return the same key.
 */
package com.jalvevan.feature.auth.presentation.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException instead of letting a null key
    // through.
    return Preconditions.checkNotNullFromProvides(RegisterViewModel_HiltModules$KeyModule.provide());
  }
}
