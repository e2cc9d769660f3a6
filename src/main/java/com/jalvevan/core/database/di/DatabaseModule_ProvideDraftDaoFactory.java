/*
 * Supplies DraftDao instances to Dagger; get() resolves the database through its provider and
 * delegates to the DatabaseModule singleton's provideDraftDao.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.DraftDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDraftDaoFactory implements Factory<DraftDao> {
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideDraftDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DraftDao get() {
    return provideDraftDao(databaseProvider.get());
  }

  /**
   * The static form builds the DAO from a database already in hand without any factory instance,
   * and a null result throws.
   */
  public static DraftDao provideDraftDao(JalveVanDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDraftDao(database));
  }
}
