/*
 * Builds the JalveVanDatabase for Dagger: get() takes an Android Context from its provider and
 * passes it to the DatabaseModule singleton's provideDatabase.
 */
package com.jalvevan.core.database.di;

import android.content.Context;

import com.jalvevan.core.database.JalveVanDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<JalveVanDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JalveVanDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static JalveVanDatabase provideDatabase(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // database.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
