package com.jalvevan.feature.group.presentation.create;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

/**
 * Provides the ViewModel class name as a Hilt ViewModel key.
 */
@InstallIn(ActivityRetainedComponent.class)
public abstract class GroupCreateViewModel_HiltModules$KeyModule {
  /**
   * Must equal the ViewModel's fully qualified class name; moving or renaming it without updating
   * this breaks Hilt lookup.
   */
  @HiltViewModelMap.KeySet
  public static String provide() {
    return "com.jalvevan.feature.group.presentation.create.GroupCreateViewModel";
  }
}
