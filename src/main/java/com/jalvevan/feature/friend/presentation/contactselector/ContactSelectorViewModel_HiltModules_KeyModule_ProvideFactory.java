package com.jalvevan.feature.friend.presentation.contactselector;

import oc.NullCheck;
import oc.ValueFactory;

public final class ContactSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Delegates to KeyModule so the key is defined once; nothing is cached between calls.
    return (String) NullCheck.checkNotNullFromProvides(ContactSelectorViewModel_HiltModules$KeyModule.provide());
  }
}
