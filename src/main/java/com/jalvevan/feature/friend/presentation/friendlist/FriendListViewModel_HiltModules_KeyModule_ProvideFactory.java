package com.jalvevan.feature.friend.presentation.friendlist;

import oc.NullCheck;
import oc.ValueFactory;

public final class FriendListViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Delegates to KeyModule so the key is defined once; nothing is cached.
    return (String) NullCheck.checkNotNullFromProvides(FriendListViewModel_HiltModules$KeyModule.provide());
  }
}
