/*
 * Keeps each owner's friends in the friends table and offers suspend writes, a suspend lookup and
 * a Flow of the whole list. Rows are addressed by the pair id and ownerId. deleteFriend only sets
 * deleted to 1, and both read queries filter those rows out, while clearAllByOwner removes rows
 * outright. The constructor prepares the insert and update adapters and one reusable statement per
 * single-column update. Each write method binds its arguments, runs the SQL inside a transaction
 * and then releases the statement. The reads turn each cursor row into a FriendEntity, decoding
 * 0/1 columns as booleans and NULL text as null.
 */
package com.jalvevan.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import com.jalvevan.core.database.entity.FriendEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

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
public final class FriendDao_Impl implements FriendDao {
  private final RoomDatabase __db;

  // Writes whole FriendEntity objects with INSERT OR REPLACE, and is shared by insertFriend and
  // insertFriends.
  private final EntityInsertionAdapter<FriendEntity> __insertionAdapterOfFriendEntity;

  // Rewrites every column of an existing row, matched by its id and ownerId, and is used by
  // updateFriend.
  private final EntityDeletionOrUpdateAdapter<FriendEntity> __updateAdapterOfFriendEntity;

  // Each SharedSQLiteStatement holds one compiled statement that acquire hands out and release
  // takes back, so repeated calls do not compile the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemark;

  private final SharedSQLiteStatement __preparedStmtOfSetTop;

  private final SharedSQLiteStatement __preparedStmtOfSetDnd;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOnlineStatus;

  private final SharedSQLiteStatement __preparedStmtOfClearAllByOwner;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public FriendDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendEntity = new EntityInsertionAdapter<FriendEntity>(__db) {
      @Override
      public String createQuery() {
        // On a clash with an existing key or unique constraint the old row is replaced. Inserting
        // a friend again therefore overwrites all ten columns, including setting deleted back from
        // 1 to 0 when the entity carries false.
        return "INSERT OR REPLACE INTO `friends` (`id`,`ownerId`,`nickName`,`headImage`,`remarkNickName`,`online`,`isDnd`,`isTop`,`companyName`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FriendEntity entity) {
        // Slots follow the column list in the INSERT text: id goes in slot 1, ownerId in slot 2,
        // and so on up to deleted in slot 10.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        // nickName is bound with no null check, unlike the three optional text columns, so it must
        // be non-null.
        statement.bindString(3, entity.getNickName());
        if (entity.getHeadImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHeadImage());
        }
        if (entity.getRemarkNickName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRemarkNickName());
        }
        // Booleans are stored as 1 or 0, and the reads treat any non-zero value as true.
        final int _tmp = entity.getOnline() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isDnd() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isTop() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getCompanyName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCompanyName());
        }
        final int _tmp_3 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
      }
    };
    this.__updateAdapterOfFriendEntity = new EntityDeletionOrUpdateAdapter<FriendEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement with an exception. That leaves
        // updateFriend's transaction unmarked, so the transaction is rolled back.
        return "UPDATE OR ABORT `friends` SET `id` = ?,`ownerId` = ?,`nickName` = ?,`headImage` = ?,`remarkNickName` = ?,`online` = ?,`isDnd` = ?,`isTop` = ?,`companyName` = ?,`deleted` = ? WHERE `id` = ? AND `ownerId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FriendEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindString(3, entity.getNickName());
        if (entity.getHeadImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHeadImage());
        }
        if (entity.getRemarkNickName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRemarkNickName());
        }
        final int _tmp = entity.getOnline() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isDnd() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isTop() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getCompanyName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCompanyName());
        }
        final int _tmp_3 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        // Slots 11 and 12 fill the WHERE clause from the same entity, so the row is found by its
        // own id and ownerId. An entity with no matching row changes nothing.
        statement.bindLong(11, entity.getId());
        statement.bindLong(12, entity.getOwnerId());
      }
    };
    this.__preparedStmtOfUpdateRemark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET remarkNickName = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET isTop = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDnd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET isDnd = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks the row as deleted instead of removing it. getFriendById and observeAllFriends
        // skip any row whose deleted value is 1.
        final String _query = "UPDATE friends SET deleted = 1 WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOnlineStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET online = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike deleteFriend, this removes the rows physically, covering every friend of the
        // given owner.
        final String _query = "DELETE FROM friends WHERE ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friends";
        return _query;
      }
    };
  }

  @Override
  public Object insertFriend(final FriendEntity friend, final Continuation<? super Unit> arg1) {
    // The true argument asks Room to run the callable on its transaction executor. The explicit
    // begin/end pair makes the insert atomic, and an exception thrown before
    // setTransactionSuccessful rolls it back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFriendEntity.insert(friend);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object insertFriends(final List<FriendEntity> friends,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so on an exception none of the friends
          // is stored.
          __insertionAdapterOfFriendEntity.insert(friends);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object updateFriend(final FriendEntity friend, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this one entity, and its count of changed rows is
          // discarded.
          __updateAdapterOfFriendEntity.handle(friend);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object updateRemark(final long friendId, final long ownerId, final String remark,
      final Continuation<? super Unit> arg3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Placeholders are filled in the order of the SQL: remark, then friendId, then ownerId.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemark.acquire();
        int _argIndex = 1;
        // A null remark binds SQL NULL, which clears any stored remark for this friend.
        if (remark == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remark);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, friendId);
        _argIndex = 3;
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
          // Releasing in finally returns the shared statement even when the update throws, so
          // later calls can acquire it again.
          __preparedStmtOfUpdateRemark.release(_stmt);
        }
      }
    }, arg3);
  }

  @Override
  public Object setTop(final long friendId, final long ownerId, final boolean isTop,
      final Continuation<? super Unit> arg3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetTop.acquire();
        int _argIndex = 1;
        // isTop is stored as 1 or 0, which matches how the read queries decode it.
        final int _tmp = isTop ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, friendId);
        _argIndex = 3;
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
          __preparedStmtOfSetTop.release(_stmt);
        }
      }
    }, arg3);
  }

  @Override
  public Object setDnd(final long friendId, final long ownerId, final boolean isDnd,
      final Continuation<? super Unit> arg3) {
    // Follows the same steps as setTop, but writes the isDnd column of the row matched by friendId
    // and ownerId.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDnd.acquire();
        int _argIndex = 1;
        final int _tmp = isDnd ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, friendId);
        _argIndex = 3;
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
          __preparedStmtOfSetDnd.release(_stmt);
        }
      }
    }, arg3);
  }

  @Override
  public Object deleteFriend(final long friendId, final long ownerId,
      final Continuation<? super Integer> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Only two slots are bound because the SQL hard-codes deleted = 1.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, friendId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows changed: 1 when the friend exists for
            // this owner (even if it was already marked deleted), and 0 when no row matches.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFriend.release(_stmt);
        }
      }
    }, arg2);
  }

  @Override
  public Object updateOnlineStatus(final long friendId, final long ownerId, final boolean online,
      final Continuation<? super Unit> arg3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnlineStatus.acquire();
        int _argIndex = 1;
        // online is bound as 1 or 0 in the first slot, and the other two slots select the row.
        final int _tmp = online ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, friendId);
        _argIndex = 3;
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
          __preparedStmtOfUpdateOnlineStatus.release(_stmt);
        }
      }
    }, arg3);
  }

  @Override
  public Object getFriendById(final long friendId, final long ownerId,
      final Continuation<? super FriendEntity> arg2) {
    // The deleted = 0 filter hides soft-deleted friends, so a friend removed by deleteFriend reads
    // as null here.
    final String _sql = "SELECT * FROM friends WHERE id = ? AND ownerId = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, friendId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means this single read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FriendEntity>() {
      @Override
      public FriendEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, and a missing column throws an exception.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfNickName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfHeadImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfRemarkNickName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remarkNickName");
          final int _cursorIndexOfOnline = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfIsDnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfCompanyName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final FriendEntity _result;
          // Only the first row is mapped. With no row the method returns null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            final String _tmpHeadImage;
            // headImage, remarkNickName and companyName are nullable, so each is checked with
            // isNull before it is read.
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpRemarkNickName;
            if (_cursor.isNull(_cursorIndexOfRemarkNickName)) {
              _tmpRemarkNickName = null;
            } else {
              _tmpRemarkNickName = _cursor.getString(_cursorIndexOfRemarkNickName);
            }
            final boolean _tmpOnline;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOnline);
            // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
            _tmpOnline = _tmp != 0;
            final boolean _tmpIsDnd;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp_1 != 0;
            final boolean _tmpIsTop;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_2 != 0;
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final boolean _tmpDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_3 != 0;
            _result = new FriendEntity(_tmpId,_tmpOwnerId,_tmpNickName,_tmpHeadImage,_tmpRemarkNickName,_tmpOnline,_tmpIsDnd,_tmpIsTop,_tmpCompanyName,_tmpDeleted);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // This query runs only once, so its statement is released right after the cursor is
          // closed. The Flow query instead keeps its statement until finalize.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  @Override
  public Flow<List<FriendEntity>> observeAllFriends(final long ownerId) {
    // Returns only the owner's friends whose deleted value is 0, sorted by nickName in ascending
    // order.
    final String _sql = "SELECT * FROM friends WHERE ownerId = ? AND deleted = 0 ORDER BY nickName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // The list is queried and emitted again after any write to the friends table, including writes
    // for other owners.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"friends"}, new Callable<List<FriendEntity>>() {
      @Override
      public List<FriendEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfNickName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfHeadImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfRemarkNickName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remarkNickName");
          final int _cursorIndexOfOnline = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfIsDnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfCompanyName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          // The list is sized to the row count up front. With no rows the Flow emits an empty
          // list, never null.
          final List<FriendEntity> _result = new ArrayList<FriendEntity>(_cursor.getCount());
          // Starting from the position before the first row, moveToNext visits each row once.
          while (_cursor.moveToNext()) {
            final FriendEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            final String _tmpHeadImage;
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpRemarkNickName;
            if (_cursor.isNull(_cursorIndexOfRemarkNickName)) {
              _tmpRemarkNickName = null;
            } else {
              _tmpRemarkNickName = _cursor.getString(_cursorIndexOfRemarkNickName);
            }
            final boolean _tmpOnline;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp != 0;
            final boolean _tmpIsDnd;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp_1 != 0;
            final boolean _tmpIsTop;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_2 != 0;
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final boolean _tmpDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_3 != 0;
            // Each row becomes a new FriendEntity, with its fields passed in the same order the
            // insert binds them.
            _item = new FriendEntity(_tmpId,_tmpOwnerId,_tmpNickName,_tmpHeadImage,_tmpRemarkNickName,_tmpOnline,_tmpIsDnd,_tmpIsTop,_tmpCompanyName,_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every emission runs the same query object again, so it is released only when the callable
      // is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object clearAllByOwner(final long ownerId, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllByOwner.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // The number of removed rows is ignored. For an owner with no friends the transaction
            // commits a delete that touched nothing.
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
    }, arg1);
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every column is a String, long or boolean, so no type converters are required.
    return Collections.emptyList();
  }
}
