/*
 * Supplies ChatDao instances to Dagger by fetching the database from a provider and passing it to
 * the DatabaseModule singleton's provideChatDao.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.ChatDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideChatDaoFactory implements Factory<ChatDao> {
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideChatDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChatDao get() {
    // The database is requested anew on every call, and this class caches nothing itself.
    return provideChatDao(databaseProvider.get());
  }

  public static ChatDao provideChatDao(JalveVanDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChatDao(database));
  }
}
