/*
 * Supplies the fully qualified class name of QrLoginConfirmViewModel as a string key, which the
 * KeySet-annotated provide method adds to the Hilt view model key set in the activity-retained
 * component.
 */
package com.jalvevan.feature.auth.presentation.qrlogin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

/**
 * 模块：提供 {@link QrLoginConfirmViewModel} 的 key，供 {@link dagger.hilt.android.internal.lifecycle.HiltViewModelFactory} 使用。
 */
@InstallIn(ActivityRetainedComponent.class)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class QrLoginConfirmViewModel_HiltModules$KeyModule {
  @HiltViewModelMap.KeySet
  public static String provide() {
    // The literal must equal the view model's fully qualified class name, because Hilt matches
    // view model keys against class names.
    return "com.jalvevan.feature.auth.presentation.qrlogin.QrLoginConfirmViewModel";
  }
}
