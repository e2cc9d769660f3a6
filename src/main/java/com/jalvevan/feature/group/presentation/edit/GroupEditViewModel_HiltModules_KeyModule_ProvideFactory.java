package com.jalvevan.feature.group.presentation.edit;

import oc.NullCheck;
import oc.ValueFactory;

public final class GroupEditViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Delegates to KeyModule so the key is defined once; nothing is cached.
    return (String) NullCheck.checkNotNullFromProvides(GroupEditViewModel_HiltModules$KeyModule.provide());
  }
}
