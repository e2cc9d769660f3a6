/*
 * Runs the draft queries of DraftDao on one RoomDatabase. The constructor prepares an insert
 * adapter and two delete statements, which are kept for the life of the object and reused by every
 * call; reads instead take a pooled RoomSQLiteQuery per call. Each suspend method wraps its work
 * in a Callable and passes it with the continuation to CoroutinesRoom.execute, and each write runs
 * inside its own transaction. observeDrafts hands a Callable to CoroutinesRoom.createFlow, which
 * runs it again whenever the drafts table is reported changed.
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

import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvevan.core.database.entity.DraftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of DraftDao in the form Room 2.6 generates. No annotation processing runs in
 * this build, so this file is kept by hand next to the interface.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDao_Impl implements DraftDao {
  // Database that every statement and transaction below goes through.
  private final RoomDatabase __db;

  // Binds a DraftEntity to the four insert placeholders and is shared by all upsertDraft calls.
  private final EntityInsertionAdapter<DraftEntity> __insertionAdapterOfDraftEntity;

  // Compiled once and handed out by acquire; deleteDraft pairs each acquire with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraft;

  // Used by clearAllByOwner with the same acquire and release pairing.
  private final SharedSQLiteStatement __preparedStmtOfClearAllByOwner;

  public DraftDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraftEntity = new EntityInsertionAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list, so bind must use indexes 1 to 4 in this order; OR
        // REPLACE deletes a conflicting row before inserting the new one.
        return "INSERT OR REPLACE INTO `drafts` (`chatId`,`ownerId`,`content`,`updateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DraftEntity entity) {
        statement.bindString(1, entity.getChatId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindString(3, entity.getContent());
        statement.bindLong(4, entity.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drafts WHERE chatId = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drafts WHERE ownerId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsertDraft(final DraftEntity draft, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction without setTransactionSuccessful rolls back, so a failed insert leaves
        // the old draft in place.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDraftEntity.insert(draft);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getDraft(final String chatId, final long ownerId, final Continuation<? super DraftEntity> $completion) {
    final String _sql = "SELECT * FROM drafts WHERE chatId = ? AND ownerId = ?";
    // Both arguments are bound at once, and the query is released after its single run in the
    // finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // Lets cancellation of the calling coroutine stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DraftEntity>() {
      @Override
      public DraftEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the result lacks a column, rather than reading a wrong index.
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final DraftEntity _result;
          // No row gives null; if more than one row matched, only the first is read.
          if (_cursor.moveToFirst()) {
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new DraftEntity(_tmpChatId,_tmpOwnerId,_tmpContent,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the query to Room's pool, so it must not be touched after this.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDraft(final String chatId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraft.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, chatId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        // The statement is released in the outer finally whether the delete commits or rolls back;
        // deleting a draft that does not exist changes zero rows and is not an error.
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
          __preparedStmtOfDeleteDraft.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DraftEntity>> observeDrafts(final long ownerId) {
    final String _sql = "SELECT * FROM drafts WHERE ownerId = ? ORDER BY updateTime DESC";
    // Bound once here and reused by every new run of the Callable, so it is released only in
    // finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // The table array is what Room watches: a write to drafts makes the Flow query again and emit
    // a fresh list, which is empty when the owner has no drafts.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"drafts"}, new Callable<List<DraftEntity>>() {
      @Override
      public List<DraftEntity> call() throws Exception {
        // Runs again on each emission; the cursor is closed each time while the statement stays
        // bound.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // getCount sizes the list to the row count up front.
          final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DraftEntity _item;
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new DraftEntity(_tmpChatId,_tmpOwnerId,_tmpContent,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes every draft of this owner and leaves other owners' rows alone.
  @Override
  public Object clearAllByOwner(final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllByOwner.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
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
          __preparedStmtOfClearAllByOwner.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empty because every column maps to a String or long without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
