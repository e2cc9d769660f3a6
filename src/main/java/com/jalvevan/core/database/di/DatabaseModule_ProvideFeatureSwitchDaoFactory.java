/*
 * Supplies FeatureSwitchDao instances to Dagger: get() takes the database from its provider and
 * passes it to the DatabaseModule singleton's provideFeatureSwitchDao, whose result is checked for
 * null.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.FeatureSwitchDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideFeatureSwitchDaoFactory implements Factory<FeatureSwitchDao> {
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideFeatureSwitchDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FeatureSwitchDao get() {
    // Each call asks the provider again, so this class holds no DAO between calls.
    return provideFeatureSwitchDao(databaseProvider.get());
  }

  public static FeatureSwitchDao provideFeatureSwitchDao(JalveVanDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFeatureSwitchDao(database));
  }
}
