/*
 * Stores friend requests in the SQLite table friend_requests through Room, and each read filters
 * rows by an owner id. The constructor prepares one insertion adapter and several reusable
 * statements against the shared RoomDatabase. Each suspend method hands a Callable to
 * CoroutinesRoom.execute, which runs it away from the caller and resumes the Continuation with its
 * result. Writes bind their arguments, open a transaction, execute, mark success and end the
 * transaction, so an exception leaves the table unchanged. Reads run SELECT * and map each cursor
 * row into a FriendRequestEntity, and observeAllRequests returns a Flow that re-runs its query
 * whenever the table changes.
 */
package com.jalvevan.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import com.jalvevan.core.database.entity.FriendRequestEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FriendRequestDao_Impl implements FriendRequestDao {
  // Shared database handle. Every adapter, statement, transaction and query in this class goes
  // through it.
  private final RoomDatabase __db;

  // Writes whole entities. Its INSERT OR REPLACE means a row that clashes with a table constraint
  // is replaced rather than causing a failure.
  private final EntityInsertionAdapter<FriendRequestEntity> __insertionAdapterOfFriendRequestEntity;

  private final EntityDeletionOrUpdateAdapter<FriendRequestEntity> __updateAdapterOfFriendRequestEntity;

  // Compiled once and reused on each call. Every acquire() must be paired with release() so the
  // next caller can take the same statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRequestStatus;

  // Reusable DELETE that is matched on both the request id and the owner id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRequest;

  // Reusable DELETE that removes every row of one owner in a single statement.
  private final SharedSQLiteStatement __preparedStmtOfClearAllByOwner;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Only builds the adapters and statement holders. The SQL of each one is compiled lazily on
  // first use, not here.
  public FriendRequestDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendRequestEntity = new EntityInsertionAdapter<FriendRequestEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in bind below. Placeholder 1 is
        // id and 9 is createTime.
        return "INSERT OR REPLACE INTO `friend_requests` (`id`,`ownerId`,`sendId`,`sendNickName`,`sendHeadImage`,`recvId`,`remark`,`status`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds each entity into the nine placeholders in the same order as the column list above.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FriendRequestEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindLong(3, entity.getSendId());
        // sendNickName is bound with no null branch, unlike columns 5 and 7, so callers must
        // supply a value here.
        statement.bindString(4, entity.getSendNickName());
        // A null head image is stored as SQL NULL. The read path maps it back to null with isNull.
        if (entity.getSendHeadImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSendHeadImage());
        }
        statement.bindLong(6, entity.getRecvId());
        if (entity.getRemark() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemark());
        }
        // status is an int on the entity but is widened to a long for binding, because SQLite has
        // a single integer type.
        statement.bindLong(8, entity.getStatus());
        statement.bindLong(9, entity.getCreateTime());
      }
    };
    this.__updateAdapterOfFriendRequestEntity = new EntityDeletionOrUpdateAdapter<FriendRequestEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `friend_requests` SET `id` = ?,`ownerId` = ?,`sendId` = ?,`sendNickName` = ?,`sendHeadImage` = ?,`recvId` = ?,`remark` = ?,`status` = ?,`createTime` = ? WHERE `id` = ? AND `ownerId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FriendRequestEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindLong(3, entity.getSendId());
        statement.bindString(4, entity.getSendNickName());
        if (entity.getSendHeadImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSendHeadImage());
        }
        statement.bindLong(6, entity.getRecvId());
        if (entity.getRemark() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemark());
        }
        statement.bindLong(8, entity.getStatus());
        statement.bindLong(9, entity.getCreateTime());
        statement.bindLong(10, entity.getId());
        statement.bindLong(11, entity.getOwnerId());
      }
    };
    // The placeholders appear in the order status, id, ownerId. Callers therefore bind status
    // first, even though it is the last method parameter.
    this.__preparedStmtOfUpdateRequestStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friend_requests SET status = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    // Removes at most the rows matching both keys. A pair that matches nothing deletes zero rows
    // and is not an error.
    this.__preparedStmtOfDeleteRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friend_requests WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friend_requests WHERE ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friend_requests";
        return _query;
      }
    };
  }

  // Inserts the whole list as one unit. If one row fails, none of the rows in the list are kept.
  @Override
  public Object insertRequests(final List<FriendRequestEntity> requests,
      final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run this block as a transaction on its write executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction around the batch avoids a separate commit per row and makes the batch
        // all-or-nothing.
        __db.beginTransaction();
        try {
          // An empty list runs no statements and simply commits an empty transaction.
          __insertionAdapterOfFriendRequestEntity.insert(requests);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ending without setTransactionSuccessful rolls the transaction back. An exception
          // thrown by insert therefore discards every row of the batch.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Changes only the status column of the row that matches both requestId and ownerId. The number
  // of affected rows is not reported, so a missing row goes unnoticed.
  @Override
  public Object updateRequestStatus(final long requestId, final long ownerId, final int status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the try block. The outer finally still releases the statement
        // whether the bind or the execution fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRequestStatus.acquire();
        int _argIndex = 1;
        // Index 1 is status because of the SQL order. For example, status 2 on request 15 for
        // owner 7 binds the values 2, 15, 7 in that order.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, requestId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // The returned row count is ignored, so zero matches still commits normally and
            // returns Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Runs after the transaction has ended, even on failure, so the shared statement is
          // always returned for reuse.
          __preparedStmtOfUpdateRequestStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one request scoped to its owner. The same id stored under a different ownerId is left
  // untouched.
  @Override
  public Object deleteRequest(final long requestId, final long ownerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequest.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, requestId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // A delete that matches nothing still succeeds. The caller cannot tell whether a row
            // existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteRequest.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes all requests of one owner. Rows belonging to other owners stay in the table.
  @Override
  public Object clearAllByOwner(final long ownerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllByOwner.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // All matching rows are removed by one statement inside one transaction. Other readers
            // see either all of them or none of them.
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

  // Returns a Flow rather than suspending. Each collection runs the query again after any write to
  // friend_requests.
  @Override
  public Flow<List<FriendRequestEntity>> observeAllRequests(final long ownerId) {
    final String _sql = "SELECT * FROM friend_requests WHERE ownerId = ? ORDER BY createTime DESC";
    // The query is acquired and bound once, outside the Callable, and is reused for every re-run.
    // For that reason it cannot be released after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // The table list tells Room which invalidations trigger a new emission. The false flag means
    // the read does not run inside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"friend_requests"}, new Callable<List<FriendRequestEntity>>() {
      @Override
      public List<FriendRequestEntity> call() throws Exception {
        // Only the cursor is closed in the finally block below. The bound statement is kept for
        // the next emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfSendHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "sendHeadImage");
          final int _cursorIndexOfRecvId = CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          // The capacity is taken from the row count, so the list does not grow while it is
          // filled. No matching rows yields an empty list, not null.
          final List<FriendRequestEntity> _result = new ArrayList<FriendRequestEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FriendRequestEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final String _tmpSendNickName;
            _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            final String _tmpSendHeadImage;
            // The nullable columns are checked with isNull first, so a stored NULL becomes a Java
            // null rather than a converted default.
            if (_cursor.isNull(_cursorIndexOfSendHeadImage)) {
              _tmpSendHeadImage = null;
            } else {
              _tmpSendHeadImage = _cursor.getString(_cursorIndexOfSendHeadImage);
            }
            final long _tmpRecvId;
            _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item = new FriendRequestEntity(_tmpId,_tmpOwnerId,_tmpSendId,_tmpSendNickName,_tmpSendHeadImage,_tmpRecvId,_tmpRemark,_tmpStatus,_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released only when this Callable is finalized, because the Flow
      // may invoke call() many times.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Same query and mapping as observeAllRequests, but run once. Rows come in descending createTime
  // order, for example 300, 200, 100.
  @Override
  public Object getAllRequests(final long ownerId,
      final Continuation<? super List<FriendRequestEntity>> $completion) {
    final String _sql = "SELECT * FROM friend_requests WHERE ownerId = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // The signal is handed to CoroutinesRoom.execute, which ties the work to the coroutine, so the
    // read can follow cancellation of the caller.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FriendRequestEntity>>() {
      @Override
      public List<FriendRequestEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfSendHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "sendHeadImage");
          final int _cursorIndexOfRecvId = CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<FriendRequestEntity> _result = new ArrayList<FriendRequestEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FriendRequestEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final String _tmpSendNickName;
            _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            final String _tmpSendHeadImage;
            if (_cursor.isNull(_cursorIndexOfSendHeadImage)) {
              _tmpSendHeadImage = null;
            } else {
              _tmpSendHeadImage = _cursor.getString(_cursorIndexOfSendHeadImage);
            }
            final long _tmpRecvId;
            _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item = new FriendRequestEntity(_tmpId,_tmpOwnerId,_tmpSendId,_tmpSendNickName,_tmpSendHeadImage,_tmpRecvId,_tmpRemark,_tmpStatus,_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This query is used once, so it is released together with the cursor, unlike in the
          // Flow version.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one request by both keys. Completes with null when no row matches.
  @Override
  public Object getRequestById(final long requestId, final long ownerId,
      final Continuation<? super FriendRequestEntity> $completion) {
    final String _sql = "SELECT * FROM friend_requests WHERE id = ? AND ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, requestId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means this single read does not open a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FriendRequestEntity>() {
      @Override
      public FriendRequestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfSendHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "sendHeadImage");
          final int _cursorIndexOfRecvId = CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final FriendRequestEntity _result;
          // Only the first row is read. If several rows match both keys, the rest are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final String _tmpSendNickName;
            _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            final String _tmpSendHeadImage;
            if (_cursor.isNull(_cursorIndexOfSendHeadImage)) {
              _tmpSendHeadImage = null;
            } else {
              _tmpSendHeadImage = _cursor.getString(_cursorIndexOfSendHeadImage);
            }
            final long _tmpRecvId;
            _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result = new FriendRequestEntity(_tmpId,_tmpOwnerId,_tmpSendId,_tmpSendNickName,_tmpSendHeadImage,_tmpRecvId,_tmpRemark,_tmpStatus,_tmpCreateTime);
          } else {
            // An empty cursor gives null rather than throwing, so callers must handle a missing
            // request.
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

  // Returns an empty list because every column maps directly to a long, int or String, so no type
  // converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
