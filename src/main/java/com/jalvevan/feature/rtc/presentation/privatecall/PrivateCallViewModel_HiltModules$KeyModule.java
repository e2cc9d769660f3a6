/*
 * Supplies the fully qualified private-call view-model class name as a string key, contributed to
 * Hilt's view-model key set in the activity-retained component.
 */
package com.jalvevan.feature.rtc.presentation.privatecall;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@InstallIn(ActivityRetainedComponent.class)
public abstract class PrivateCallViewModel_HiltModules$KeyModule {
  @HiltViewModelMap.KeySet
  public static String provide() {
    return "com.jalvevan.feature.rtc.presentation.privatecall.PrivateCallViewModel";
  }
}
