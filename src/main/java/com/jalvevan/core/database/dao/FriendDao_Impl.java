package com.jalvevan.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.a_2;

import com.jalvevan.core.database.entity.FriendEntity;

import f5.i_2;
import f5.j_2;
import f5.r;
import f5.u_2;
import f5.x_2;

import h5.b_2;

import j5.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pc.b0_2;

import tc.d_2;

import td.f_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FriendDao_Impl implements FriendDao {
  private final r __db;

  private final j_2<FriendEntity> __insertionAdapterOfFriendEntity;

  private final i_2<FriendEntity> __updateAdapterOfFriendEntity;

  private final x_2 __preparedStmtOfUpdateRemark;

  private final x_2 __preparedStmtOfSetTop;

  private final x_2 __preparedStmtOfSetDnd;

  private final x_2 __preparedStmtOfDeleteFriend;

  private final x_2 __preparedStmtOfUpdateOnlineStatus;

  private final x_2 __preparedStmtOfClearAllByOwner;

  private final x_2 __preparedStmtOfClearAll;

  public FriendDao_Impl(final r __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendEntity = new j_2<FriendEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE rewrites the whole row, deleted included. Re-inserting a soft-deleted
        // friend whose entity has deleted false makes it visible to the deleted = 0 queries again.
        return "INSERT OR REPLACE INTO `friends` (`id`,`ownerId`,`nickName`,`headImage`,`remarkNickName`,`online`,`isDnd`,`isTop`,`companyName`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final k_2 statement, final FriendEntity entity) {
        // Positions 1 to 10 follow the column list in createQuery. Reordering one without the
        // other writes values into the wrong columns.
        statement.R(1, entity.getId());
        statement.R(2, entity.getOwnerId());
        statement.M(3, entity.getNickName());
        // headImage, remarkNickName and companyName are the nullable columns and take a separate
        // path for null. The readers check isNull on exactly these three columns.
        if (entity.getHeadImage() == null) {
          statement.e0(4);
        } else {
          statement.M(4, entity.getHeadImage());
        }
        if (entity.getRemarkNickName() == null) {
          statement.e0(5);
        } else {
          statement.M(5, entity.getRemarkNickName());
        }
        // Booleans are stored as 1 or 0, and the readers treat any non-zero value as true. The
        // same mapping applies to isDnd, isTop and deleted below.
        final int _tmp = entity.getOnline() ? 1 : 0;
        statement.R(6, _tmp);
        final int _tmp_1 = entity.isDnd() ? 1 : 0;
        statement.R(7, _tmp_1);
        final int _tmp_2 = entity.isTop() ? 1 : 0;
        statement.R(8, _tmp_2);
        if (entity.getCompanyName() == null) {
          statement.e0(9);
        } else {
          statement.M(9, entity.getCompanyName());
        }
        final int _tmp_3 = entity.getDeleted() ? 1 : 0;
        statement.R(10, _tmp_3);
      }
    };
    this.__updateAdapterOfFriendEntity = new i_2<FriendEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by both id and ownerId, so the same friend id under another owner is
        // a separate row and is never touched. On a constraint violation the statement aborts. The
        // exception then skips setTransactionSuccessful in updateFriend, so endTransaction rolls
        // the change back.
        return "UPDATE OR ABORT `friends` SET `id` = ?,`ownerId` = ?,`nickName` = ?,`headImage` = ?,`remarkNickName` = ?,`online` = ?,`isDnd` = ?,`isTop` = ?,`companyName` = ?,`deleted` = ? WHERE `id` = ? AND `ownerId` = ?";
      }

      @Override
      public void bind(final k_2 statement, final FriendEntity entity) {
        statement.R(1, entity.getId());
        statement.R(2, entity.getOwnerId());
        statement.M(3, entity.getNickName());
        if (entity.getHeadImage() == null) {
          statement.e0(4);
        } else {
          statement.M(4, entity.getHeadImage());
        }
        if (entity.getRemarkNickName() == null) {
          statement.e0(5);
        } else {
          statement.M(5, entity.getRemarkNickName());
        }
        final int _tmp = entity.getOnline() ? 1 : 0;
        statement.R(6, _tmp);
        final int _tmp_1 = entity.isDnd() ? 1 : 0;
        statement.R(7, _tmp_1);
        final int _tmp_2 = entity.isTop() ? 1 : 0;
        statement.R(8, _tmp_2);
        if (entity.getCompanyName() == null) {
          statement.e0(9);
        } else {
          statement.M(9, entity.getCompanyName());
        }
        final int _tmp_3 = entity.getDeleted() ? 1 : 0;
        statement.R(10, _tmp_3);
        // The WHERE values come from the same entity as the SET values. id and ownerId are
        // therefore rewritten with themselves, and an entity with no matching row changes nothing.
        statement.R(11, entity.getId());
        statement.R(12, entity.getOwnerId());
      }
    };
    this.__preparedStmtOfUpdateRemark = new x_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET remarkNickName = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetTop = new x_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET isTop = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDnd = new x_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET isDnd = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new x_2(__db) {
      @Override
      public String createQuery() {
        // This is a soft delete: the row stays with deleted = 1, and getFriendById and
        // observeAllFriends then skip it. Only clearAllByOwner removes rows outright.
        final String _query = "UPDATE friends SET deleted = 1 WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOnlineStatus = new x_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE friends SET online = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllByOwner = new x_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friends WHERE ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new x_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friends";
        return _query;
      }
    };
  }

  @Override
  public Object insertFriend(final FriendEntity friend, final d_2<? super b0_2> arg1) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        // If the insert throws, setTransactionSuccessful is never reached and endTransaction rolls
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFriendEntity.insert(friend);
          __db.setTransactionSuccessful();
          return b0_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object insertFriends(final List<FriendEntity> friends,
      final d_2<? super b0_2> arg1) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction, so a failure on any element leaves none
          // of them written. An empty list commits an empty transaction.
          __insertionAdapterOfFriendEntity.insert(friends);
          __db.setTransactionSuccessful();
          return b0_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object updateFriend(final FriendEntity friend, final d_2<? super b0_2> arg1) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfFriendEntity.handle(friend);
          __db.setTransactionSuccessful();
          return b0_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object updateRemark(final long friendId, final long ownerId, final String remark,
      final d_2<? super b0_2> arg3) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        // The statement is acquired and bound before the transaction starts. The outer finally
        // hands it back after endTransaction, even when execution throws.
        final k_2 _stmt = __preparedStmtOfUpdateRemark.acquire();
        int _argIndex = 1;
        // A null remark takes the null path, and reads then return null for remarkNickName.
        if (remark == null) {
          _stmt.e0(_argIndex);
        } else {
          _stmt.M(_argIndex, remark);
        }
        _argIndex = 2;
        _stmt.R(_argIndex, friendId);
        _argIndex = 3;
        _stmt.R(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return b0_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateRemark.release(_stmt);
        }
      }
    }, arg3);
  }

  @Override
  public Object setTop(final long friendId, final long ownerId, final boolean isTop,
      final d_2<? super b0_2> arg3) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        final k_2 _stmt = __preparedStmtOfSetTop.acquire();
        int _argIndex = 1;
        final int _tmp = isTop ? 1 : 0;
        _stmt.R(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.R(_argIndex, friendId);
        _argIndex = 3;
        _stmt.R(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return b0_2.a;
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
      final d_2<? super b0_2> arg3) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        final k_2 _stmt = __preparedStmtOfSetDnd.acquire();
        int _argIndex = 1;
        final int _tmp = isDnd ? 1 : 0;
        _stmt.R(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.R(_argIndex, friendId);
        _argIndex = 3;
        _stmt.R(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return b0_2.a;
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
      final d_2<? super Integer> arg2) {
    return a_2.c(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final k_2 _stmt = __preparedStmtOfDeleteFriend.acquire();
        int _argIndex = 1;
        _stmt.R(_argIndex, friendId);
        _argIndex = 2;
        _stmt.R(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.x();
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
      final d_2<? super b0_2> arg3) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        final k_2 _stmt = __preparedStmtOfUpdateOnlineStatus.acquire();
        int _argIndex = 1;
        final int _tmp = online ? 1 : 0;
        _stmt.R(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.R(_argIndex, friendId);
        _argIndex = 3;
        _stmt.R(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return b0_2.a;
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
      final d_2<? super FriendEntity> arg2) {
    // The deleted = 0 filter makes a soft-deleted friend look absent, so the result is null just
    // as for an unknown id.
    final String _sql = "SELECT * FROM friends WHERE id = ? AND ownerId = ? AND deleted = 0";
    final u_2 _statement = u_2.d(_sql, 2);
    int _argIndex = 1;
    _statement.R(_argIndex, friendId);
    _argIndex = 2;
    _statement.R(_argIndex, ownerId);
    // A one-shot read takes a CancellationSignal, unlike the observing query, which passes a table
    // list instead.
    final CancellationSignal _cancellationSignal = b_2.a();
    return a_2.b(__db, false, _cancellationSignal, new Callable<FriendEntity>() {
      @Override
      public FriendEntity call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h5.a_2.e(_cursor, "id");
          final int _cursorIndexOfOwnerId = h5.a_2.e(_cursor, "ownerId");
          final int _cursorIndexOfNickName = h5.a_2.e(_cursor, "nickName");
          final int _cursorIndexOfHeadImage = h5.a_2.e(_cursor, "headImage");
          final int _cursorIndexOfRemarkNickName = h5.a_2.e(_cursor, "remarkNickName");
          final int _cursorIndexOfOnline = h5.a_2.e(_cursor, "online");
          final int _cursorIndexOfIsDnd = h5.a_2.e(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = h5.a_2.e(_cursor, "isTop");
          final int _cursorIndexOfCompanyName = h5.a_2.e(_cursor, "companyName");
          final int _cursorIndexOfDeleted = h5.a_2.e(_cursor, "deleted");
          final FriendEntity _result;
          if (_cursor.moveToFirst()) {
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
            _result = new FriendEntity(_tmpId,_tmpOwnerId,_tmpNickName,_tmpHeadImage,_tmpRemarkNickName,_tmpOnline,_tmpIsDnd,_tmpIsTop,_tmpCompanyName,_tmpDeleted);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // This callable runs once, so _statement cleanup is done right after the query.
          // Observing queries defer it to finalize because they rerun with the same statement.
          _cursor.close();
          _statement.h();
        }
      }
    }, arg2);
  }

  @Override
  public f_2<List<FriendEntity>> observeAllFriends(final long ownerId) {
    // Only this owner's rows that are not soft-deleted are returned, sorted by nickName ascending.
    final String _sql = "SELECT * FROM friends WHERE ownerId = ? AND deleted = 0 ORDER BY nickName ASC";
    final u_2 _statement = u_2.d(_sql, 1);
    int _argIndex = 1;
    _statement.R(_argIndex, ownerId);
    // The array names friends as the table this result depends on.
    return a_2.a(__db, false, new String[] {"friends"}, new Callable<List<FriendEntity>>() {
      @Override
      public List<FriendEntity> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h5.a_2.e(_cursor, "id");
          final int _cursorIndexOfOwnerId = h5.a_2.e(_cursor, "ownerId");
          final int _cursorIndexOfNickName = h5.a_2.e(_cursor, "nickName");
          final int _cursorIndexOfHeadImage = h5.a_2.e(_cursor, "headImage");
          final int _cursorIndexOfRemarkNickName = h5.a_2.e(_cursor, "remarkNickName");
          final int _cursorIndexOfOnline = h5.a_2.e(_cursor, "online");
          final int _cursorIndexOfIsDnd = h5.a_2.e(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = h5.a_2.e(_cursor, "isTop");
          final int _cursorIndexOfCompanyName = h5.a_2.e(_cursor, "companyName");
          final int _cursorIndexOfDeleted = h5.a_2.e(_cursor, "deleted");
          // The list is sized to the row count. No matching rows gives an empty list, never null.
          final List<FriendEntity> _result = new ArrayList<FriendEntity>(_cursor.getCount());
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
            _item = new FriendEntity(_tmpId,_tmpOwnerId,_tmpNickName,_tmpHeadImage,_tmpRemarkNickName,_tmpOnline,_tmpIsDnd,_tmpIsTop,_tmpCompanyName,_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed column read does not leave the cursor open.
          _cursor.close();
        }
      }

      // Every rerun of call() reuses the same bound _statement, so its cleanup happens here once.
      @Override
      public void finalize() {
        _statement.h();
      }
    });
  }

  @Override
  public Object clearAllByOwner(final long ownerId, final d_2<? super b0_2> arg1) {
    return a_2.c(__db, true, new Callable<b0_2>() {
      @Override
      public b0_2 call() throws Exception {
        // Unlike deleteFriend, this physically removes every row for the owner, soft-deleted ones
        // included.
        final k_2 _stmt = __preparedStmtOfClearAllByOwner.acquire();
        int _argIndex = 1;
        _stmt.R(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return b0_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally so the statement goes back even if execution or the
          // transaction throws.
          __preparedStmtOfClearAllByOwner.release(_stmt);
        }
      }
    }, arg1);
  }

  // Empty, because columns map to long, String or boolean handled inline, with no converter
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
