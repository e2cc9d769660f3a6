package com.jalvevan.feature.profile.presentation.favorites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoriteCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Static so callers need no factory instance; get returns the same key.
   * Must match FavoriteCenterViewModel's fully qualified name, or the key no longer matches it.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterViewModel");
  }
}
