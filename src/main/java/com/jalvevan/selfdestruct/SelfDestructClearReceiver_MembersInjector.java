/*
 * Holds a chat-repository provider and offers a static setter that writes a ready repository
 * straight into the receiver's field.
 */
package com.jalvevan.selfdestruct;

import com.jalvevan.core.domain.repository.ChatRepository;

import javax.inject.Provider;

public final class SelfDestructClearReceiver_MembersInjector {
  private final Provider<ChatRepository> chatRepositoryProvider;

  public SelfDestructClearReceiver_MembersInjector(
      Provider<ChatRepository> chatRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  /**
   * Direct field assignment with no null check on the repository; a null instance throws
   * NullPointerException.
   */
  public static void injectChatRepository(SelfDestructClearReceiver instance,
      ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
