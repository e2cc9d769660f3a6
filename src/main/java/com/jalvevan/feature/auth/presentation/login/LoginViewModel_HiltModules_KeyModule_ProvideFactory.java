package com.jalvevan.feature.auth.presentation.login;

import oc.b_2;
import oc.c_2;

public final class LoginViewModel_HiltModules_KeyModule_ProvideFactory implements c_2 {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Delegates to the key module, so both yield the same key.
   */
  public static String provide() {
    return b_2.c(LoginViewModel_HiltModules$KeyModule.provide());
  }
}
