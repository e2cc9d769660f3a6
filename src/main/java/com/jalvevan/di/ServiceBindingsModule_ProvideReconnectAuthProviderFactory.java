/*
 * Builds the ReconnectAuthProvider binding from an AuthRepository. get() resolves the repository
 * through the stored provider and passes it to the static method, which delegates to
 * ServiceBindingsModule and fails on a null result.
 */
package com.jalvevan.di;

import com.jalvevan.core.service.ReconnectAuthProvider;
import com.jalvevan.feature.auth.domain.repository.AuthRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ServiceBindingsModule_ProvideReconnectAuthProviderFactory implements Factory {
  private final Provider<AuthRepository> authRepositoryProvider;

  public ServiceBindingsModule_ProvideReconnectAuthProviderFactory(
      Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ReconnectAuthProvider get() {
    // The repository is fetched when get() runs, not at construction, so building this factory
    // does not require an AuthRepository to exist yet.
    return provideReconnectAuthProvider(authRepositoryProvider.get());
  }

  public static ReconnectAuthProvider provideReconnectAuthProvider(AuthRepository authRepository) {
    // A null from the module surfaces here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceBindingsModule.INSTANCE.provideReconnectAuthProvider(authRepository));
  }
}
