package com.jalvevan.feature.friend.presentation.userinfo;

import oc.NullCheck;
import oc.ValueFactory;

public final class UserInfoViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Delegates to KeyModule so the key is defined once; nothing is cached.
    return (String) NullCheck.checkNotNullFromProvides(UserInfoViewModel_HiltModules$KeyModule.provide());
  }
}
