/*
 * Supplies the fully qualified StarViewModel class name as a string key for Hilt's view-model key
 * set in the activity-retained component.
 */
package com.jalvevan.navigation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@InstallIn(ActivityRetainedComponent.class)
public abstract class StarViewModel_HiltModules$KeyModule {
  @HiltViewModelMap.KeySet
  public static String provide() {
    return "com.jalvevan.navigation.StarViewModel";
  }
}
