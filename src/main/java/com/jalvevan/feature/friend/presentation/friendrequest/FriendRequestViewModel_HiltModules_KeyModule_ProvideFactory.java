package com.jalvevan.feature.friend.presentation.friendrequest;

import oc.NullCheck;
import oc.ValueFactory;

public final class FriendRequestViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Delegates to KeyModule so the key is defined once; nothing is cached between calls.
    return (String) NullCheck.checkNotNullFromProvides(FriendRequestViewModel_HiltModules$KeyModule.provide());
  }
}
