/*
 * Runs FavoriteDao's queries on one RoomDatabase, and each read and delete filters by ownerId. The
 * constructor prepares an insert adapter and one shared delete statement that are reused across
 * calls. Reads take a pooled RoomSQLiteQuery on each call, and removeFavoritesByIds compiles fresh
 * SQL because its placeholder count changes with the list. Suspend methods pass a Callable and the
 * continuation to CoroutinesRoom.execute, and each write runs inside a transaction that rolls back
 * if the statement throws. observeFavorites builds a Flow that queries again whenever the
 * favorites table changes, and both row readers map the same twelve columns into FavoriteEntity.
 */
package com.jalvevan.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvevan.core.database.entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of FavoriteDao in the form Room 2.6 generates. No annotation processing runs in
 * this build, so this file is kept by hand next to the interface.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  // Database that all statements and transactions below run on.
  private final RoomDatabase __db;

  // Maps a FavoriteEntity onto the twelve insert placeholders and is reused by every addFavorite
  // call.
  private final EntityInsertionAdapter<FavoriteEntity> __insertionAdapterOfFavoriteEntity;

  // Compiled once; removeFavorite acquires it and releases it after each use.
  private final SharedSQLiteStatement __preparedStmtOfRemoveFavorite;

  public FavoriteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, while any other id is written as given.
        // With OR REPLACE, a row that clashes on the id or on a unique index is deleted first. For
        // example, adding id 0 for an owner, chat and message already stored at id 5 removes row 5
        // and inserts the new row in its place.
        return "INSERT OR REPLACE INTO `favorites` (`id`,`ownerId`,`chatId`,`messageId`,`sourceMessageType`,`preview`,`messageContent`,`localPath`,`sendId`,`sendTime`,`status`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FavoriteEntity entity) {
        // Indexes must follow the column list above, from id at 1 through createdAt at 12; the int
        // fields sourceMessageType and status are widened by bindLong.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindString(3, entity.getChatId());
        statement.bindLong(4, entity.getMessageId());
        statement.bindLong(5, entity.getSourceMessageType());
        statement.bindString(6, entity.getPreview());
        statement.bindString(7, entity.getMessageContent());
        // localPath is the only column bound with a null check, and it is stored as SQL NULL when
        // absent.
        if (entity.getLocalPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLocalPath());
        }
        statement.bindLong(9, entity.getSendId());
        statement.bindLong(10, entity.getSendTime());
        statement.bindLong(11, entity.getStatus());
        statement.bindLong(12, entity.getCreatedAt());
      }
    };
    this.__preparedStmtOfRemoveFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE ownerId = ? AND chatId = ? AND messageId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object addFavorite(final FavoriteEntity favorite, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The delete of a clashing row and the insert commit together; an exception skips
        // setTransactionSuccessful and rolls both back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavoriteEntity.insert(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object isFavorite(final long ownerId, final String chatId, final long messageId, final Continuation<? super Boolean> $completion) {
    // EXISTS yields exactly one row holding 0 or 1, which is read below as a Boolean.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM favorites WHERE ownerId = ? AND chatId = ? AND messageId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, messageId);
    // Lets cancellation of the calling coroutine stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            // An empty cursor falls back to false.
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the pooled query, which is not used again.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeFavorite(final long ownerId, final String chatId, final long messageId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFavorite.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, chatId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, messageId);
        // Arguments are bound before the transaction starts, and the shared statement goes back in
        // the outer finally whether the delete commits or not; no matching row simply deletes
        // nothing.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveFavorite.release(_stmt);
        }
      }
    }, $completion);
  }

  // Only ids of the given owner are removed; ids that belong to other owners or no longer exist
  // are skipped without error.
  @Override
  public Object removeFavoritesByIds(final long ownerId, final List<Long> favoriteIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on each call because IN needs one placeholder per id. For ownerId 9 and
        // ids [3, 8], the text ends in id IN (?,?), with 9 bound at 1, 3 at 2 and 8 at 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM favorites WHERE ownerId = ? AND id IN (");
        final int _inputSize = favoriteIds.size();
        // An empty list gives IN (), which SQLite treats as false, so nothing is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than shared, since the text changes with the list
        // size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
        _argIndex = 2;
        for (Long _item : favoriteIds) {
          // A null entry is bound as NULL, which equals no id, so it removes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getFavoriteById(final long ownerId, final long favoriteId, final Continuation<? super FavoriteEntity> $completion) {
    // Matches on owner as well as id, so an id that belongs to another owner yields null.
    final String _sql = "SELECT * FROM favorites WHERE ownerId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, favoriteId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FavoriteEntity>() {
      @Override
      public FavoriteEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is looked up by name and throws if the column is missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSourceMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceMessageType");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final FavoriteEntity _result;
          // At most the first row is read; no row gives null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final int _tmpSourceMessageType;
            // sourceMessageType and status are written with bindLong and read back as int.
            _tmpSourceMessageType = _cursor.getInt(_cursorIndexOfSourceMessageType);
            final String _tmpPreview;
            _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            final String _tmpMessageContent;
            _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
            final String _tmpLocalPath;
            // The isNull check keeps a stored NULL localPath as null instead of reading it as
            // text.
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new FavoriteEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpMessageId,_tmpSourceMessageType,_tmpPreview,_tmpMessageContent,_tmpLocalPath,_tmpSendId,_tmpSendTime,_tmpStatus,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FavoriteEntity>> observeFavorites(final long ownerId) {
    final String _sql = "SELECT * FROM favorites WHERE ownerId = ? ORDER BY createdAt DESC";
    // Bound once and reused by every new run, so it is released only in finalize, not after each
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // Room runs the Callable again and emits a new list after each change to the favorites table;
    // an owner with no favorites gets an empty list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"favorites"}, new Callable<List<FavoriteEntity>>() {
      @Override
      public List<FavoriteEntity> call() throws Exception {
        // Runs once per emission on the statement bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSourceMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceMessageType");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // Capacity comes from the row count.
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final int _tmpSourceMessageType;
            _tmpSourceMessageType = _cursor.getInt(_cursorIndexOfSourceMessageType);
            final String _tmpPreview;
            _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            final String _tmpMessageContent;
            _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new FavoriteEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpMessageId,_tmpSourceMessageType,_tmpPreview,_tmpMessageContent,_tmpLocalPath,_tmpSendId,_tmpSendTime,_tmpStatus,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement stays for the next emission.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because every column is a String, long or int, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
