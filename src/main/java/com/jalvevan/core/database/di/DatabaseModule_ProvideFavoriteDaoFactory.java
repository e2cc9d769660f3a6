/*
 * Supplies FavoriteDao instances to Dagger by resolving the database through the held provider and
 * delegating to the DatabaseModule singleton's provideFavoriteDao.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.FavoriteDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideFavoriteDaoFactory implements Factory<FavoriteDao> {
  /**
   * The database is not requested until get() runs, and it is requested again on each later call.
   */
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideFavoriteDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FavoriteDao get() {
    return provideFavoriteDao(databaseProvider.get());
  }

  public static FavoriteDao provideFavoriteDao(JalveVanDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFavoriteDao(database));
  }
}
