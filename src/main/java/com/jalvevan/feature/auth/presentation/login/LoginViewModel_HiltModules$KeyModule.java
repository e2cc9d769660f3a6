/*
 * Contributes LoginViewModel's key to Hilt's view model key set within the activity-retained
 * component.
 */
package com.jalvevan.feature.auth.presentation.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@InstallIn(ActivityRetainedComponent.class)
public abstract class LoginViewModel_HiltModules$KeyModule {
  @HiltViewModelMap.KeySet
  public static String provide() {
    // The string equals LoginViewModel's fully qualified class name. Moving or renaming the class
    // without updating this string leaves the two out of step.
    return "com.jalvevan.feature.auth.presentation.login.LoginViewModel";
  }
}
