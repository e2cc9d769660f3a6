/*
 * Supplies GroupDao instances to Dagger; get() pulls the database from its provider and passes it
 * to the DatabaseModule singleton's provideGroupDao.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.GroupDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideGroupDaoFactory implements Factory<GroupDao> {
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideGroupDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GroupDao get() {
    return provideGroupDao(databaseProvider.get());
  }

  public static GroupDao provideGroupDao(JalveVanDatabase database) {
    // Callable directly with a database already in hand; a null from the module throws rather than
    // being returned.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideGroupDao(database));
  }
}
