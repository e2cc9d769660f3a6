/*
 * Exposes the chat list view model key as a Dagger Factory of String, where get and the static
 * provide return the same key.
 */
package com.jalvevan.feature.chat.presentation.chatlist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChatListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException instead of letting a null key
    // through.
    return Preconditions.checkNotNullFromProvides(ChatListViewModel_HiltModules$KeyModule.provide());
  }
}
