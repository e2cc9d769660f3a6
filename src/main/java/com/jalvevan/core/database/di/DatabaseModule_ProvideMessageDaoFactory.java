/*
 * Supplies MessageDao instances to Dagger by resolving the database through its provider and
 * delegating to the DatabaseModule singleton's provideMessageDao.
 */
package com.jalvevan.core.database.di;

import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.dao.MessageDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideMessageDaoFactory implements Factory<MessageDao> {
  private final Provider<JalveVanDatabase> databaseProvider;

  public DatabaseModule_ProvideMessageDaoFactory(Provider<JalveVanDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MessageDao get() {
    // Nothing is cached here: each call fetches the database and asks the module again, with a
    // null result rejected.
    return provideMessageDao(databaseProvider.get());
  }

  public static MessageDao provideMessageDao(JalveVanDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMessageDao(database));
  }
}
