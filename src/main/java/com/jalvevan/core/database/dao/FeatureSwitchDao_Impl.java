/*
 * Reads one row of the feature_switches table, chosen by a feature key and an owner id, and maps
 * it to a FeatureSwitchEntity with an enabled flag and an update time. The constructor prepares an
 * INSERT OR REPLACE adapter that binds an entity's four fields. observeSwitch returns the row as a
 * Flow that Room queries again after each change to the table, and it emits null when no row
 * matches.
 */
package com.jalvevan.core.database.dao;

import android.database.Cursor;

import com.jalvevan.core.database.entity.FeatureSwitchEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureSwitchDao_Impl implements FeatureSwitchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FeatureSwitchEntity> __insertionAdapterOfFeatureSwitchEntity;

  public FeatureSwitchDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeatureSwitchEntity = new EntityInsertionAdapter<FeatureSwitchEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key or unique constraint is
        // replaced instead of failing, so writing the same switch twice leaves one row holding the
        // latest values.
        return "INSERT OR REPLACE INTO `feature_switches` (`featureKey`,`ownerId`,`enabled`,`updatedAt`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FeatureSwitchEntity entity) {
        statement.bindString(1, entity.getFeatureKey());
        statement.bindLong(2, entity.getOwnerId());
        // SQLite has no boolean type, so enabled is stored as 1 or 0, and the read side turns any
        // non-zero value back into true.
        final int _tmp = entity.getEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getUpdatedAt());
      }
    };
  }

  @Override
  public Flow<FeatureSwitchEntity> observeSwitch(final String key, final long ownerId) {
    final String _sql = "SELECT * FROM feature_switches WHERE featureKey = ? AND ownerId = ? LIMIT 1";
    // The query is acquired with two argument slots, one for each placeholder: key and ownerId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // Room runs the callable again and emits a fresh value each time a write invalidates the
    // feature_switches table. The false argument means the read is not wrapped in a transaction.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"feature_switches"}, new Callable<FeatureSwitchEntity>() {
      @Override
      public FeatureSwitchEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFeatureKey = CursorUtil.getColumnIndexOrThrow(_cursor, "featureKey");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final FeatureSwitchEntity _result;
          // LIMIT 1 leaves at most one row, so only the first is mapped. With no match the Flow
          // emits null rather than failing.
          if (_cursor.moveToFirst()) {
            final String _tmpFeatureKey;
            _tmpFeatureKey = _cursor.getString(_cursorIndexOfFeatureKey);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new FeatureSwitchEntity(_tmpFeatureKey,_tmpOwnerId,_tmpEnabled,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every query the Flow runs again reuses the same statement, so it is released only when the
      // callable itself is finalized, not after each run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a String, long or boolean.
    return Collections.emptyList();
  }
}
