package com.jalvevan.feature.live.presentation;

import dagger.internal.Factory;

public final class LiveRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The Hilt ViewModel key: the ViewModel's fully qualified class name.
   */
  public static String provide() {
    return "com.jalvevan.feature.live.presentation.LiveRoomViewModel";
  }
}
