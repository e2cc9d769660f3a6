/*
 * Produces the NewsFlashRepository binding from a single NewsFlashApi provider. get resolves the
 * API on each call and hands it to ChatModule.INSTANCE.provideNewsFlashRepository.
 */
package com.jalvevan.feature.chat.di;

import com.jalvevan.core.domain.repository.NewsFlashRepository;
import com.jalvevan.core.network.api.NewsFlashApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatModule_ProvideNewsFlashRepositoryFactory implements Factory<NewsFlashRepository> {
  private final Provider<NewsFlashApi> newsFlashApiProvider;

  public ChatModule_ProvideNewsFlashRepositoryFactory(Provider<NewsFlashApi> newsFlashApiProvider) {
    this.newsFlashApiProvider = newsFlashApiProvider;
  }

  @Override
  public NewsFlashRepository get() {
    return provideNewsFlashRepository(newsFlashApiProvider.get());
  }

  public static NewsFlashRepository provideNewsFlashRepository(NewsFlashApi newsFlashApi) {
    // A null repository from the module method is rejected with a NullPointerException rather than
    // returned.
    return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideNewsFlashRepository(newsFlashApi));
  }
}
