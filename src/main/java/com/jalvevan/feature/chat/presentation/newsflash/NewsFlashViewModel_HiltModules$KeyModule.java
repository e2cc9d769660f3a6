/*
 * Registers the NewsFlashViewModel class name as a Hilt ViewModel key within the activity-retained
 * component.
 */
package com.jalvevan.feature.chat.presentation.newsflash;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@InstallIn(ActivityRetainedComponent.class)
public abstract class NewsFlashViewModel_HiltModules$KeyModule {
  @HiltViewModelMap.KeySet()
  public static String provide() {
    // Hilt adds this name to the key set it checks when deciding which ViewModels it injects.
    return "com.jalvevan.feature.chat.presentation.newsflash.NewsFlashViewModel";
  }
}
