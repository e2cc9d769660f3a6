/*
 * Serves the NewsFlashViewModel key string as a Dagger Factory, and get() simply forwards to the
 * static provide().
 */
package com.jalvevan.feature.chat.presentation.newsflash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewsFlashViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Fails with a NullPointerException if the key module returns null.
    return Preconditions.checkNotNullFromProvides(NewsFlashViewModel_HiltModules$KeyModule.provide());
  }
}
