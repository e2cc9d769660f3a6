/*
 * Exposes the contact selector ViewModel key through a Factory: get() delegates to the static
 * provide(), which null-checks the module's string.
 */
package com.jalvevan.feature.friend.presentation.contactselector;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ContactSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Throws NullPointerException instead of returning null if the module method yields null.
    return (String) Preconditions.checkNotNullFromProvides(ContactSelectorViewModel_HiltModules$KeyModule.provide());
  }
}
