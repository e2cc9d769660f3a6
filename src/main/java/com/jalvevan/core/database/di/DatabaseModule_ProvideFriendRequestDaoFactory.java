/*
 * Supplies FriendRequestDao instances to Dagger by taking the database from the held provider and
 * handing it to the DatabaseModule singleton's provideFriendRequestDao.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.FriendRequestDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideFriendRequestDaoFactory implements Factory<FriendRequestDao> {
  /**
   * A provider is held rather than the database itself, so the database is only requested when
   * get() runs.
   */
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideFriendRequestDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FriendRequestDao get() {
    return provideFriendRequestDao(databaseProvider.get());
  }

  public static FriendRequestDao provideFriendRequestDao(JalveVanDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFriendRequestDao(database));
  }
}
