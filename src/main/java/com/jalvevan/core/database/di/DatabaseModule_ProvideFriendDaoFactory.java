/*
 * Supplies FriendDao instances to Dagger; get() resolves the database via its provider and
 * delegates to the DatabaseModule singleton's provideFriendDao.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.FriendDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideFriendDaoFactory implements Factory<FriendDao> {
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideFriendDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FriendDao get() {
    return provideFriendDao(databaseProvider.get());
  }

  public static FriendDao provideFriendDao(JalveVanDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing DAO fails at injection time.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFriendDao(database));
  }
}
