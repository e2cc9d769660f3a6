/*
 * Exposes the group info ViewModel key through a Factory; get() delegates to the static provide(),
 * which null-checks the module's string.
 */
package com.jalvevan.feature.group.presentation.groupinfo;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class GroupInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return (String) Preconditions.checkNotNullFromProvides(GroupInfoViewModel_HiltModules$KeyModule.provide());
  }
}
