/*
 * Implements GroupDao over a RoomDatabase. The constructor builds two insert adapters, a full-row
 * update adapter and one shared prepared statement per fixed write. Each suspend write then runs
 * through CoroutinesRoom.execute inside an explicit transaction that commits only after
 * setTransactionSuccessful. Suspend reads bind a RoomSQLiteQuery, map cursor columns by name into
 * GroupEntity or GroupMemberEntity, turning stored 0 and 1 back into booleans, and then release
 * the query. The observe methods return a Flow that reruns the same bound query whenever Room
 * reports a write to the watched table. Bind order must follow each statement's placeholder order.
 */
package com.jalvevan.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvevan.core.database.entity.GroupEntity;
import com.jalvevan.core.database.entity.GroupMemberEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of GroupDao in the form Room 2.6 generates. No annotation processing runs in
 * this build, so this file is kept by hand next to the interface.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // Every statement, cursor and transaction in this class runs against this database.
  private final RoomDatabase __db;

  // Turns a GroupEntity into one INSERT OR REPLACE on groups; insertGroup and insertGroups share
  // it.
  private final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

  // Writes group_members rows for insertGroupMembers, replacing any conflicting row.
  private final EntityInsertionAdapter<GroupMemberEntity> __insertionAdapterOfGroupMemberEntity;

  // Rewrites all columns of one groups row, found by the entity's own id and ownerId; used only by
  // updateGroup.
  private final EntityDeletionOrUpdateAdapter<GroupEntity> __updateAdapterOfGroupEntity;

  // Each SharedSQLiteStatement below compiles its SQL once and hands the compiled statement out
  // through acquire. Callers must release it afterwards so the next call can reuse it; a call that
  // finds it still in use gets a newly compiled one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  // Sets only the quit flag of one groups row; group_members is untouched.
  private final SharedSQLiteStatement __preparedStmtOfQuitGroup;

  // Deletes every groups row of one owner and no member rows.
  private final SharedSQLiteStatement __preparedStmtOfClearAllGroupsByOwner;

  private final SharedSQLiteStatement __preparedStmtOfSetDnd;

  private final SharedSQLiteStatement __preparedStmtOfSetTop;

  private final SharedSQLiteStatement __preparedStmtOfSetGroupAllMuted;

  private final SharedSQLiteStatement __preparedStmtOfSetGroupAllowInvite;

  private final SharedSQLiteStatement __preparedStmtOfSetGroupAllowShareCard;

  // Writes the stored memberCount value; it is not derived from the group_members rows.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupMemberCount;

  // Removes one member row, matched by group, user and owner.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupMember;

  // Removes all member rows of one group for one owner, quit or not.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroupMembers;

  // Touches group_members, not groups, so only the member Flows see this change, and
  // observeAllGroups does not.
  private final SharedSQLiteStatement __preparedStmtOfSetMemberManager;

  // Sets the per-member isMuted column; the group-wide isAllMuted flag is a separate statement.
  private final SharedSQLiteStatement __preparedStmtOfSetMemberMuted;

  // Only builds the adapters and statements here; the SQL in each createQuery is compiled later,
  // when Room first needs that statement.
  public GroupDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Maps every GroupEntity property to a groups column; the single adapter instance serves both
    // single and list inserts.
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order of placeholders 1 to 19; bind below must fill them in
        // exactly this order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `groups` (`id`,`ownerId`,`name`,`headImage`,`headImageThumb`,`creatorId`,`notice`,`remarkGroupName`,`isDnd`,`isTop`,`isMuted`,`isAllMuted`,`isAllowInvite`,`isAllowShareCard`,`quit`,`dissolve`,`isBanned`,`reason`,`memberCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GroupEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        // name is bound without a null check, so the entity's name must not be null here.
        statement.bindString(3, entity.getName());
        // Nullable text columns bind SQL NULL instead of a string.
        if (entity.getHeadImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHeadImage());
        }
        if (entity.getHeadImageThumb() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHeadImageThumb());
        }
        statement.bindLong(6, entity.getCreatorId());
        if (entity.getNotice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNotice());
        }
        if (entity.getRemarkGroupName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRemarkGroupName());
        }
        // SQLite has no boolean type, so each flag is stored as an integer: true becomes 1 and
        // false becomes 0.
        final int _tmp = entity.isDnd() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.isTop() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.isMuted() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = entity.isAllMuted() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.isAllowInvite() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        final int _tmp_5 = entity.isAllowShareCard() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        final int _tmp_6 = entity.getQuit() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final int _tmp_7 = entity.getDissolve() ? 1 : 0;
        statement.bindLong(16, _tmp_7);
        final int _tmp_8 = entity.isBanned() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        if (entity.getReason() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getReason());
        }
        // The int memberCount widens to long for bindLong.
        statement.bindLong(19, entity.getMemberCount());
      }
    };
    // Same pattern for member rows; there is no member update adapter, so member fields change
    // only by reinsert or through the two member setters.
    this.__insertionAdapterOfGroupMemberEntity = new EntityInsertionAdapter<GroupMemberEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten columns, placeholders 1 to 10 in this order; every column is supplied and none is
        // left to a default.
        return "INSERT OR REPLACE INTO `group_members` (`groupId`,`userId`,`ownerId`,`nickName`,`headImage`,`remarkNickName`,`isManager`,`isMuted`,`online`,`quit`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GroupMemberEntity entity) {
        statement.bindLong(1, entity.getGroupId());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, entity.getOwnerId());
        // nickName, like the group name, is bound without a null check.
        statement.bindString(4, entity.getNickName());
        if (entity.getHeadImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHeadImage());
        }
        if (entity.getRemarkNickName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRemarkNickName());
        }
        final int _tmp = entity.isManager() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isMuted() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // online and quit follow the same 1 and 0 encoding as the other flags.
        final int _tmp_2 = entity.getOnline() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3 = entity.getQuit() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
      }
    };
    // Full-row update adapter with 21 placeholders: the 19 column values followed by the two WHERE
    // keys.
    this.__updateAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT undoes this statement and throws on a constraint error; the thrown error
        // then skips setTransactionSuccessful in updateGroup, so its transaction rolls back.
        return "UPDATE OR ABORT `groups` SET `id` = ?,`ownerId` = ?,`name` = ?,`headImage` = ?,`headImageThumb` = ?,`creatorId` = ?,`notice` = ?,`remarkGroupName` = ?,`isDnd` = ?,`isTop` = ?,`isMuted` = ?,`isAllMuted` = ?,`isAllowInvite` = ?,`isAllowShareCard` = ?,`quit` = ?,`dissolve` = ?,`isBanned` = ?,`reason` = ?,`memberCount` = ? WHERE `id` = ? AND `ownerId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GroupEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindString(3, entity.getName());
        if (entity.getHeadImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHeadImage());
        }
        if (entity.getHeadImageThumb() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHeadImageThumb());
        }
        statement.bindLong(6, entity.getCreatorId());
        if (entity.getNotice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNotice());
        }
        if (entity.getRemarkGroupName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRemarkGroupName());
        }
        final int _tmp = entity.isDnd() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.isTop() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.isMuted() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = entity.isAllMuted() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.isAllowInvite() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        final int _tmp_5 = entity.isAllowShareCard() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        final int _tmp_6 = entity.getQuit() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final int _tmp_7 = entity.getDissolve() ? 1 : 0;
        statement.bindLong(16, _tmp_7);
        final int _tmp_8 = entity.isBanned() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        if (entity.getReason() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getReason());
        }
        statement.bindLong(19, entity.getMemberCount());
        // The WHERE keys come from the same entity as the SET values, so the row is found by its
        // own id and ownerId; an entity whose keys match no row updates nothing.
        statement.bindLong(20, entity.getId());
        statement.bindLong(21, entity.getOwnerId());
      }
    };
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: id first, then ownerId, matching the bind order in deleteGroup.
        final String _query = "DELETE FROM `groups` WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfQuitGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // quit = 1 is a literal in the SQL, so quitGroup binds only the two keys; only updateGroup
        // or a reinsert can bring the flag back to 0.
        final String _query = "UPDATE `groups` SET quit = 1 WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllGroupsByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only one placeholder, the owner id.
        final String _query = "DELETE FROM `groups` WHERE ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDnd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is placeholder 1, ahead of id and ownerId, so every group flag setter binds the
        // boolean first.
        final String _query = "UPDATE `groups` SET isDnd = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `groups` SET isTop = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetGroupAllMuted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `groups` SET isAllMuted = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetGroupAllowInvite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `groups` SET isAllowInvite = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetGroupAllowShareCard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `groups` SET isAllowShareCard = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMemberCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The third placeholder filters ownerId; updateGroupMemberCount fills it from its
        // accountId parameter.
        final String _query = "UPDATE `groups` SET memberCount = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run groupId, userId, ownerId, the same order deleteGroupMember binds them.
        final String _query = "DELETE FROM group_members WHERE groupId = ? AND userId = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGroupMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_members WHERE groupId = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMemberManager = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: the flag first, then groupId, userId and ownerId.
        final String _query = "UPDATE group_members SET isManager = ? WHERE groupId = ? AND userId = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMemberMuted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_members SET isMuted = ? WHERE groupId = ? AND userId = ? AND ownerId = ?";
        return _query;
      }
    };
  }

  // CoroutinesRoom.execute with inTransaction true moves the callable off the caller's thread onto
  // Room's transaction executor, unless the caller is already inside a transaction, in which case
  // it runs directly.
  @Override
  public Object insertGroup(final GroupEntity group, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit begin/end pair makes the insert all-or-nothing: endTransaction commits only
        // if setTransactionSuccessful ran and rolls back when insert throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroupEntity.insert(group);
          // Must come after the insert and before endTransaction; without it the finally block
          // would roll the write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertGroups(final List<GroupEntity> groups, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so if one row fails none of the list is kept;
          // an empty list writes nothing but still opens and commits a transaction.
          __insertionAdapterOfGroupEntity.insert(groups);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateGroup(final GroupEntity group, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of changed rows, which is dropped here, so a caller cannot
          // tell a missing row from a changed one.
          __updateAdapterOfGroupEntity.handle(group);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getGroupById(final long groupId, final long ownerId, final Continuation<? super GroupEntity> $completion) {
    final String _sql = "SELECT * FROM `groups` WHERE id = ? AND ownerId = ?";
    // acquire takes a pooled query object sized for two arguments; the finally below releases it
    // after the cursor is closed, whether or not the read fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // Cancelling the calling coroutine fires this signal, which aborts the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // inTransaction false: a plain read, without the transaction wrapper the writes use.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GroupEntity>() {
      @Override
      public GroupEntity call() throws Exception {
        // maybeCopy false: the live cursor is read in place and closed in the finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name, not position; a missing column makes
          // getColumnIndexOrThrow throw instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfHeadImageThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "headImageThumb");
          final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
          final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
          final int _cursorIndexOfRemarkGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkGroupName");
          final int _cursorIndexOfIsDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfIsAllMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllMuted");
          final int _cursorIndexOfIsAllowInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowInvite");
          final int _cursorIndexOfIsAllowShareCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowShareCard");
          final int _cursorIndexOfQuit = CursorUtil.getColumnIndexOrThrow(_cursor, "quit");
          final int _cursorIndexOfDissolve = CursorUtil.getColumnIndexOrThrow(_cursor, "dissolve");
          final int _cursorIndexOfIsBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "isBanned");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final GroupEntity _result;
          // Only the first row is mapped, since id plus ownerId picks at most one group; an empty
          // cursor yields null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpName;
            // name is read with getString without an isNull check, unlike the nullable columns
            // that follow.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpHeadImage;
            // Nullable columns are checked with isNull first, so a NULL becomes a Kotlin null.
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpHeadImageThumb;
            if (_cursor.isNull(_cursorIndexOfHeadImageThumb)) {
              _tmpHeadImageThumb = null;
            } else {
              _tmpHeadImageThumb = _cursor.getString(_cursorIndexOfHeadImageThumb);
            }
            final long _tmpCreatorId;
            _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            final String _tmpNotice;
            if (_cursor.isNull(_cursorIndexOfNotice)) {
              _tmpNotice = null;
            } else {
              _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            }
            final String _tmpRemarkGroupName;
            if (_cursor.isNull(_cursorIndexOfRemarkGroupName)) {
              _tmpRemarkGroupName = null;
            } else {
              _tmpRemarkGroupName = _cursor.getString(_cursorIndexOfRemarkGroupName);
            }
            final boolean _tmpIsDnd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDnd);
            // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a stored 2
            // would also give true.
            _tmpIsDnd = _tmp != 0;
            final boolean _tmpIsTop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_1 != 0;
            final boolean _tmpIsMuted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp_2 != 0;
            final boolean _tmpIsAllMuted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAllMuted);
            _tmpIsAllMuted = _tmp_3 != 0;
            final boolean _tmpIsAllowInvite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAllowInvite);
            _tmpIsAllowInvite = _tmp_4 != 0;
            final boolean _tmpIsAllowShareCard;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsAllowShareCard);
            _tmpIsAllowShareCard = _tmp_5 != 0;
            final boolean _tmpQuit;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfQuit);
            _tmpQuit = _tmp_6 != 0;
            final boolean _tmpDissolve;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDissolve);
            _tmpDissolve = _tmp_7 != 0;
            final boolean _tmpIsBanned;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsBanned);
            _tmpIsBanned = _tmp_8 != 0;
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            final int _tmpMemberCount;
            // memberCount is returned as stored; it is not recounted from group_members.
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            // Arguments are passed by position in GroupEntity's constructor order; a change to
            // that constructor must be mirrored here and in both bind methods above.
            _result = new GroupEntity(_tmpId,_tmpOwnerId,_tmpName,_tmpHeadImage,_tmpHeadImageThumb,_tmpCreatorId,_tmpNotice,_tmpRemarkGroupName,_tmpIsDnd,_tmpIsTop,_tmpIsMuted,_tmpIsAllMuted,_tmpIsAllowInvite,_tmpIsAllowShareCard,_tmpQuit,_tmpDissolve,_tmpIsBanned,_tmpReason,_tmpMemberCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object goes back to Room's pool here, since a one-shot read has no later use
          // for it.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<GroupEntity>> observeAllGroups(final long ownerId) {
    // The statement is acquired and bound once here and reused for every rerun of the query while
    // the Flow is collected.
    final String _sql = "SELECT * FROM `groups` WHERE ownerId = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // Watching only groups means any write to that table through this database reruns the query
    // and emits a fresh list, while writes to group_members alone do not.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"groups"}, new Callable<List<GroupEntity>>() {
      @Override
      public List<GroupEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved again on each rerun, because each run opens a new cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfHeadImageThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "headImageThumb");
          final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
          final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
          final int _cursorIndexOfRemarkGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkGroupName");
          final int _cursorIndexOfIsDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfIsAllMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllMuted");
          final int _cursorIndexOfIsAllowInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowInvite");
          final int _cursorIndexOfIsAllowShareCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowShareCard");
          final int _cursorIndexOfQuit = CursorUtil.getColumnIndexOrThrow(_cursor, "quit");
          final int _cursorIndexOfDissolve = CursorUtil.getColumnIndexOrThrow(_cursor, "dissolve");
          final int _cursorIndexOfIsBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "isBanned");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          // Presized to the row count; an owner with no groups gets an empty list, not null.
          final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpHeadImage;
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpHeadImageThumb;
            if (_cursor.isNull(_cursorIndexOfHeadImageThumb)) {
              _tmpHeadImageThumb = null;
            } else {
              _tmpHeadImageThumb = _cursor.getString(_cursorIndexOfHeadImageThumb);
            }
            final long _tmpCreatorId;
            _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            final String _tmpNotice;
            if (_cursor.isNull(_cursorIndexOfNotice)) {
              _tmpNotice = null;
            } else {
              _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            }
            final String _tmpRemarkGroupName;
            if (_cursor.isNull(_cursorIndexOfRemarkGroupName)) {
              _tmpRemarkGroupName = null;
            } else {
              _tmpRemarkGroupName = _cursor.getString(_cursorIndexOfRemarkGroupName);
            }
            final boolean _tmpIsDnd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp != 0;
            final boolean _tmpIsTop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_1 != 0;
            final boolean _tmpIsMuted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp_2 != 0;
            final boolean _tmpIsAllMuted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAllMuted);
            _tmpIsAllMuted = _tmp_3 != 0;
            final boolean _tmpIsAllowInvite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAllowInvite);
            _tmpIsAllowInvite = _tmp_4 != 0;
            final boolean _tmpIsAllowShareCard;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsAllowShareCard);
            _tmpIsAllowShareCard = _tmp_5 != 0;
            final boolean _tmpQuit;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfQuit);
            _tmpQuit = _tmp_6 != 0;
            final boolean _tmpDissolve;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDissolve);
            _tmpDissolve = _tmp_7 != 0;
            final boolean _tmpIsBanned;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsBanned);
            _tmpIsBanned = _tmp_8 != 0;
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            _item = new GroupEntity(_tmpId,_tmpOwnerId,_tmpName,_tmpHeadImage,_tmpHeadImageThumb,_tmpCreatorId,_tmpNotice,_tmpRemarkGroupName,_tmpIsDnd,_tmpIsTop,_tmpIsMuted,_tmpIsAllMuted,_tmpIsAllowInvite,_tmpIsAllowShareCard,_tmpQuit,_tmpDissolve,_tmpIsBanned,_tmpReason,_tmpMemberCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each rerun closes its own cursor; the shared statement stays bound for the next rerun.
          _cursor.close();
        }
      }

      // The bound statement lives as long as the Callable, so it is released here, when the
      // Callable is garbage collected, not after each run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // The shared delete statement is acquired, bound and executed inside a transaction; the outer
  // finally releases it even when the transaction throws.
  @Override
  public Object deleteGroup(final long groupId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroup.acquire();
        // Binding happens before the transaction starts; groupId fills placeholder 1 and ownerId
        // fills placeholder 2.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the affected row count, which is discarded; an unknown
            // group simply deletes 0 rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release hands the statement back for the next caller; without it, every later call
          // would find it in use and compile a new one.
          __preparedStmtOfDeleteGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same shape as deleteGroup, but the row stays and only its quit flag becomes 1, so
  // observeAllGroups still returns the group.
  @Override
  public Object quitGroup(final long groupId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfQuitGroup.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 2;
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
          __preparedStmtOfQuitGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes all of one owner's groups in one statement; member rows of those groups remain in
  // group_members.
  @Override
  public Object clearAllGroupsByOwner(final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllGroupsByOwner.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // One DELETE covers every matching row, so the transaction wraps a single statement;
            // an owner with no groups affects 0 rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAllGroupsByOwner.release(_stmt);
        }
      }
    }, $completion);
  }

  // This is the pattern for the group flag setters: the boolean becomes 0 or 1 at placeholder 1,
  // followed by group id and owner id. setTop, setGroupAllMuted, setGroupAllowInvite and
  // setGroupAllowShareCard do the same on their own columns.
  @Override
  public Object setDnd(final long groupId, final long ownerId, final boolean isDnd, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDnd.acquire();
        int _argIndex = 1;
        // true binds 1 and false binds 0, matching how the reads turn the stored value back into a
        // boolean with value != 0.
        final int _tmp_isDnd = isDnd ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isDnd);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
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
    }, $completion);
  }

  // Writes isTop; observeAllGroups emits a whole new list because the groups table changed, even
  // though only one column did.
  @Override
  public Object setTop(final long groupId, final long ownerId, final boolean isTop, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetTop.acquire();
        int _argIndex = 1;
        final int _tmp_isTop = isTop ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isTop);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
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
    }, $completion);
  }

  // Writes isAllMuted on the group row; the per-member isMuted column in group_members is separate
  // and is set by setMemberMuted.
  @Override
  public Object setGroupAllMuted(final long groupId, final long ownerId, final boolean isAllMuted, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupAllMuted.acquire();
        int _argIndex = 1;
        final int _tmp_isAllMuted = isAllMuted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isAllMuted);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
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
          __preparedStmtOfSetGroupAllMuted.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes isAllowInvite of one group row; getGroupById and observeAllGroups read it back.
  @Override
  public Object setGroupAllowInvite(final long groupId, final long ownerId, final boolean isAllowInvite, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupAllowInvite.acquire();
        int _argIndex = 1;
        final int _tmp_isAllowInvite = isAllowInvite ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isAllowInvite);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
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
          __preparedStmtOfSetGroupAllowInvite.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes isAllowShareCard the same way; an unknown groupId or ownerId updates no row and raises
  // nothing.
  @Override
  public Object setGroupAllowShareCard(final long groupId, final long ownerId, final boolean isAllowShareCard, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupAllowShareCard.acquire();
        int _argIndex = 1;
        final int _tmp_isAllowShareCard = isAllowShareCard ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isAllowShareCard);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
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
          __preparedStmtOfSetGroupAllowShareCard.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores the number passed in as memberCount; the value is written as given, without any check
  // against the member rows.
  @Override
  public Object updateGroupMemberCount(final long groupId, final long accountId, final int count, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMemberCount.acquire();
        int _argIndex = 1;
        // count is the first placeholder, the SET value, widened from int to long.
        _stmt.bindLong(_argIndex, count);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 3;
        // accountId goes into the ownerId placeholder, so it must be the id the groups row was
        // stored under, or no row changes.
        _stmt.bindLong(_argIndex, accountId);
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
          __preparedStmtOfUpdateGroupMemberCount.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes the whole member list in one transaction, so a failing row rolls all of them back.
  // Members absent from the list are not removed, so replacing a group's full member list also
  // needs deleteAllGroupMembers.
  @Override
  public Object insertGroupMembers(final List<GroupMemberEntity> members, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroupMemberEntity.insert(members);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Emits the group's members with quit = 0 and reruns on any group_members write; the SQL has no
  // ORDER BY, so the list is in whatever order SQLite returns.
  @Override
  public Flow<List<GroupMemberEntity>> observeGroupMembers(final long groupId, final long ownerId) {
    final String _sql = "SELECT * FROM group_members WHERE groupId = ? AND ownerId = ? AND quit = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // Only group_members is watched, so changes to the group row itself do not produce a new
    // member list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"group_members"}, new Callable<List<GroupMemberEntity>>() {
      @Override
      public List<GroupMemberEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfRemarkNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkNickName");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfQuit = CursorUtil.getColumnIndexOrThrow(_cursor, "quit");
          final List<GroupMemberEntity> _result = new ArrayList<GroupMemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMemberEntity _item;
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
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
            final boolean _tmpIsManager;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsManager);
            _tmpIsManager = _tmp != 0;
            final boolean _tmpIsMuted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp_1 != 0;
            final boolean _tmpOnline;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_2 != 0;
            final boolean _tmpQuit;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfQuit);
            _tmpQuit = _tmp_3 != 0;
            // Positional arguments in GroupMemberEntity's constructor order; they must track that
            // constructor and the member insert binds.
            _item = new GroupMemberEntity(_tmpGroupId,_tmpUserId,_tmpOwnerId,_tmpNickName,_tmpHeadImage,_tmpRemarkNickName,_tmpIsManager,_tmpIsMuted,_tmpOnline,_tmpQuit);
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

  // Same mapping as observeGroupMembers without the quit filter, so members who left stay in the
  // list with quit true.
  @Override
  public Flow<List<GroupMemberEntity>> observeGroupMembersIncludingQuit(final long groupId, final long ownerId) {
    final String _sql = "SELECT * FROM group_members WHERE groupId = ? AND ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"group_members"}, new Callable<List<GroupMemberEntity>>() {
      @Override
      public List<GroupMemberEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfRemarkNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkNickName");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfQuit = CursorUtil.getColumnIndexOrThrow(_cursor, "quit");
          final List<GroupMemberEntity> _result = new ArrayList<GroupMemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMemberEntity _item;
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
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
            final boolean _tmpIsManager;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsManager);
            _tmpIsManager = _tmp != 0;
            final boolean _tmpIsMuted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp_1 != 0;
            final boolean _tmpOnline;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_2 != 0;
            final boolean _tmpQuit;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfQuit);
            _tmpQuit = _tmp_3 != 0;
            _item = new GroupMemberEntity(_tmpGroupId,_tmpUserId,_tmpOwnerId,_tmpNickName,_tmpHeadImage,_tmpRemarkNickName,_tmpIsManager,_tmpIsMuted,_tmpOnline,_tmpQuit);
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

  // One-shot form of observeGroupMembersIncludingQuit: the query runs once under a cancellation
  // signal, and the statement is released in the finally rather than in finalize.
  @Override
  public Object getGroupMembersIncludingQuit(final long groupId, final long ownerId, final Continuation<? super List<GroupMemberEntity>> $completion) {
    final String _sql = "SELECT * FROM group_members WHERE groupId = ? AND ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // Cancelling the caller aborts this list read just as it does the single-group read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupMemberEntity>>() {
      @Override
      public List<GroupMemberEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfRemarkNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkNickName");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfQuit = CursorUtil.getColumnIndexOrThrow(_cursor, "quit");
          final List<GroupMemberEntity> _result = new ArrayList<GroupMemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMemberEntity _item;
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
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
            final boolean _tmpIsManager;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsManager);
            _tmpIsManager = _tmp != 0;
            final boolean _tmpIsMuted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp_1 != 0;
            final boolean _tmpOnline;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_2 != 0;
            final boolean _tmpQuit;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfQuit);
            _tmpQuit = _tmp_3 != 0;
            _item = new GroupMemberEntity(_tmpGroupId,_tmpUserId,_tmpOwnerId,_tmpNickName,_tmpHeadImage,_tmpRemarkNickName,_tmpIsManager,_tmpIsMuted,_tmpOnline,_tmpQuit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts member rows with quit = 0 in SQL rather than loading them; a group with no such rows
  // returns 0.
  @Override
  public Object getGroupMemberCount(final long groupId, final long ownerId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM group_members WHERE groupId = ? AND ownerId = ? AND quit = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the first branch is the normal path; the 0 fallback
          // covers an empty cursor.
          if (_cursor.moveToFirst()) {
            // Column 0 is the only column, the COUNT result; for example, three member rows of
            // which one has quit = 1 give 2.
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Hard-deletes one member row; unlike quit, the member then disappears from every member read,
  // including the IncludingQuit ones.
  @Override
  public Object deleteGroupMember(final long groupId, final long userId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupMember.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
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
          __preparedStmtOfDeleteGroupMember.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every member row of the group for this owner, quit members included; other groups and
  // other owners are untouched.
  @Override
  public Object deleteAllGroupMembers(final long groupId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroupMembers.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 2;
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
          __preparedStmtOfDeleteAllGroupMembers.release(_stmt);
        }
      }
    }, $completion);
  }

  // The flag is bound at placeholder 1, then groupId, userId and ownerId; a user not in the group
  // updates 0 rows and raises nothing.
  @Override
  public Object setMemberManager(final long groupId, final long userId, final long ownerId, final boolean isManager, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetMemberManager.acquire();
        int _argIndex = 1;
        final int _tmp_isManager = isManager ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isManager);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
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
          __preparedStmtOfSetMemberManager.release(_stmt);
        }
      }
    }, $completion);
  }

  // Mutes or unmutes one member row in group_members; the group-wide isAllMuted flag is not
  // touched.
  @Override
  public Object setMemberMuted(final long groupId, final long userId, final long ownerId, final boolean isMuted, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetMemberMuted.acquire();
        int _argIndex = 1;
        final int _tmp_isMuted = isMuted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isMuted);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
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
          __preparedStmtOfSetMemberMuted.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empty because every column binds directly as a long, int, String or boolean-as-integer, so
  // Room needs no TypeConverter for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
