/*
 * Implements each ChatDao method directly on RoomDatabase. The constructor prepares one insertion
 * adapter and one reusable statement for each UPDATE or DELETE. Every method binds its arguments,
 * hands a Callable to CoroutinesRoom and returns what that Callable produces. Writes run inside a
 * database transaction. Reads bind a pooled query, walk the cursor and rebuild ChatEntity objects
 * column by column. The same column-to-constructor mapping appears in four read methods and must
 * stay in step with the INSERT column list and the ChatEntity constructor order.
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

import com.jalvevan.core.database.entity.ChatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of ChatDao in the form Room 2.6 generates. No annotation processing runs in
 * this build, so this file is kept by hand next to the interface.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl implements ChatDao {
  // All statements run against this database, and its beginTransaction and endTransaction calls
  // wrap every write below.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that conflicts on a key is removed and written again in full
  // rather than raising an error.
  private final EntityInsertionAdapter<ChatEntity> __insertionAdapterOfChatEntity;

  // Each UPDATE or DELETE method has one reusable statement that it acquires, binds and releases
  // within a single call; SharedSQLiteStatement hands out a fresh statement when the shared one is
  // already in use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChatInfo;

  private final SharedSQLiteStatement __preparedStmtOfSetDnd;

  private final SharedSQLiteStatement __preparedStmtOfSetTop;

  private final SharedSQLiteStatement __preparedStmtOfSetCompanyName;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfResetAtMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChat;

  private final SharedSQLiteStatement __preparedStmtOfClearAllByOwner;

  // Only builds the adapter objects; each SQL string is compiled when a statement is first
  // acquired, not here.
  public ChatDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatEntity = new EntityInsertionAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // Lists seventeen columns with seventeen placeholders, and each column's position fixes
        // the index that bind uses for it below.
        return "INSERT OR REPLACE INTO `chats` (`id`,`ownerId`,`type`,`targetId`,`showName`,`headImage`,`lastContent`,`lastSendTime`,`unreadCount`,`isDnd`,`isTop`,`atMe`,`atAll`,`lastAtMessageId`,`sendNickName`,`companyName`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChatEntity entity) {
        // Indexes start at 1. id, type and showName are bound without a null check, so the entity
        // must carry non-null values for them.
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindString(3, entity.getType());
        statement.bindLong(4, entity.getTargetId());
        statement.bindString(5, entity.getShowName());
        // Nullable text columns get an explicit SQL NULL when the entity field is null.
        if (entity.getHeadImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHeadImage());
        }
        if (entity.getLastContent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastContent());
        }
        statement.bindLong(8, entity.getLastSendTime());
        statement.bindLong(9, entity.getUnreadCount());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // read methods turn any nonzero value back into true.
        final int _tmp = entity.isDnd() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = entity.isTop() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = entity.getAtMe() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3 = entity.getAtAll() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        // Written exactly as the entity holds it, including the -1 that resetAtMessage stores.
        statement.bindLong(14, entity.getLastAtMessageId());
        if (entity.getSendNickName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getSendNickName());
        }
        if (entity.getCompanyName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getCompanyName());
        }
        // updateTime fills the seventeenth placeholder, matching the last column in the INSERT
        // list.
        statement.bindLong(17, entity.getUpdateTime());
      }
    };
    // The placeholders are showName, headImage, id and then ownerId, and updateChatInfo binds them
    // in that order.
    this.__preparedStmtOfUpdateChatInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET showName = ?, headImage = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDnd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET isDnd = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    // Sets isTop and updateTime in one statement, so both change or neither does.
    this.__preparedStmtOfSetTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET isTop = ?, updateTime = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCompanyName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET companyName = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    // The zero is part of the SQL text, so only the id and ownerId are bound.
    this.__preparedStmtOfResetUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET unreadCount = 0 WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetAtMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The reset values are fixed in the SQL, so only the key pair is bound.
        final String _query = "UPDATE chats SET atMe = 0, atAll = 0, lastAtMessageId = -1 WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    // Filters on ownerId alone, so one execution removes all of that owner's chats.
    this.__preparedStmtOfClearAllByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats WHERE ownerId = ?";
        return _query;
      }
    };
  }

  // Passing true runs the Callable on Room's transaction executor. The explicit begin and end pair
  // then keeps the insert only if it returns normally.
  @Override
  public Object insertChat(final ChatEntity chat, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Once this write commits, Flows that read chats, such as observeAllChats, re-query.
          __insertionAdapterOfChatEntity.insert(chat);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits when setTransactionSuccessful was reached; otherwise the insert is undone and
          // the exception reaches the suspended caller.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Binds a pooled two-argument query, runs it on Room's read path without a transaction, and maps
  // at most one row to a ChatEntity.
  @Override
  public Object getChatById(final String chatId, final long ownerId, final Continuation<? super ChatEntity> $completion) {
    // Uses the same SQL as the ChatDao annotation, with each named parameter turned into a
    // question mark in the same order.
    final String _sql = "SELECT * FROM chats WHERE id = ? AND ownerId = ?";
    // Takes a query object from Room's shared pool, sized for two arguments. The finally block
    // below must release it on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // The signal is passed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ChatEntity>() {
      @Override
      public ChatEntity call() throws Exception {
        // false means the cursor is not copied into memory first; rows are read from it directly
        // before it is closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query. A missing column throws
          // IllegalArgumentException instead of silently reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
          final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSendTime");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfAtMe = CursorUtil.getColumnIndexOrThrow(_cursor, "atMe");
          final int _cursorIndexOfAtAll = CursorUtil.getColumnIndexOrThrow(_cursor, "atAll");
          final int _cursorIndexOfLastAtMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAtMessageId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final ChatEntity _result;
          // Reads only the first row and ignores any further rows; an empty cursor gives null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // id, type and showName are read without an isNull check, so these columns are
            // expected to hold values.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTargetId;
            _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
            final String _tmpShowName;
            _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            final String _tmpHeadImage;
            // Nullable columns are tested with isNull first, because getString on a NULL value
            // does not reliably give null across cursor implementations.
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpLastContent;
            if (_cursor.isNull(_cursorIndexOfLastContent)) {
              _tmpLastContent = null;
            } else {
              _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
            }
            final long _tmpLastSendTime;
            _tmpLastSendTime = _cursor.getLong(_cursorIndexOfLastSendTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final boolean _tmpIsDnd;
            // For example, a stored isDnd of 1 gives true and 0 gives false; any other nonzero
            // integer also reads as true.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp != 0;
            final boolean _tmpIsTop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_1 != 0;
            final boolean _tmpAtMe;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAtMe);
            _tmpAtMe = _tmp_2 != 0;
            final boolean _tmpAtAll;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAtAll);
            _tmpAtAll = _tmp_3 != 0;
            final long _tmpLastAtMessageId;
            _tmpLastAtMessageId = _cursor.getLong(_cursorIndexOfLastAtMessageId);
            final String _tmpSendNickName;
            if (_cursor.isNull(_cursorIndexOfSendNickName)) {
              _tmpSendNickName = null;
            } else {
              _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            }
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // The arguments must follow the ChatEntity constructor order exactly. Adding or
            // reordering a column means changing this call, the INSERT list and bind together.
            _result = new ChatEntity(_tmpId,_tmpOwnerId,_tmpType,_tmpTargetId,_tmpShowName,_tmpHeadImage,_tmpLastContent,_tmpLastSendTime,_tmpUnreadCount,_tmpIsDnd,_tmpIsTop,_tmpAtMe,_tmpAtAll,_tmpLastAtMessageId,_tmpSendNickName,_tmpCompanyName,_tmpUpdateTime);
          } else {
            // With no match the method returns null, which the nullable return type in ChatDao
            // allows.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a cold Flow: nothing runs until it is collected, then the query runs once and again
  // after each committed write to chats.
  @Override
  public Flow<List<ChatEntity>> observeAllChats(final long ownerId) {
    // The arguments are bound once when the Flow is built, so each Flow stays tied to its ownerId;
    // another owner needs a new Flow.
    final String _sql = "SELECT * FROM chats WHERE ownerId = ? ORDER BY isTop DESC, lastSendTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // This table list is what Room's invalidation tracker watches; a query that also read another
    // table would need that table listed to refresh.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chats"}, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        // Each emission re-runs the same bound statement against the table's current contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
          final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSendTime");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfAtMe = CursorUtil.getColumnIndexOrThrow(_cursor, "atMe");
          final int _cursorIndexOfAtAll = CursorUtil.getColumnIndexOrThrow(_cursor, "atAll");
          final int _cursorIndexOfLastAtMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAtMessageId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The list is sized from the row count. With no chats the flow emits an empty list,
          // never null.
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          // Visits every row in ORDER BY order. For example, pinned A at time 100, unpinned B at
          // 300 and pinned C at 200 come out as C, A, B.
          while (_cursor.moveToNext()) {
            final ChatEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTargetId;
            _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
            final String _tmpShowName;
            _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            final String _tmpHeadImage;
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpLastContent;
            if (_cursor.isNull(_cursorIndexOfLastContent)) {
              _tmpLastContent = null;
            } else {
              _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
            }
            final long _tmpLastSendTime;
            _tmpLastSendTime = _cursor.getLong(_cursorIndexOfLastSendTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final boolean _tmpIsDnd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp != 0;
            final boolean _tmpIsTop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_1 != 0;
            final boolean _tmpAtMe;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAtMe);
            _tmpAtMe = _tmp_2 != 0;
            final boolean _tmpAtAll;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAtAll);
            _tmpAtAll = _tmp_3 != 0;
            final long _tmpLastAtMessageId;
            _tmpLastAtMessageId = _cursor.getLong(_cursorIndexOfLastAtMessageId);
            final String _tmpSendNickName;
            if (_cursor.isNull(_cursorIndexOfSendNickName)) {
              _tmpSendNickName = null;
            } else {
              _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            }
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ChatEntity(_tmpId,_tmpOwnerId,_tmpType,_tmpTargetId,_tmpShowName,_tmpHeadImage,_tmpLastContent,_tmpLastSendTime,_tmpUnreadCount,_tmpIsDnd,_tmpIsTop,_tmpAtMe,_tmpAtAll,_tmpLastAtMessageId,_tmpSendNickName,_tmpCompanyName,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the same statement runs again on the next
          // emission.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this Callable is garbage-collected, once
      // the flow can no longer re-run it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Uses the same mapping as observeAllChats but reads once and applies a LIMIT. With the rows
  // from the example above and a limit of 2, it returns C then A.
  @Override
  public Object getRecentChats(final long ownerId, final int limit, final Continuation<? super List<ChatEntity>> $completion) {
    final String _sql = "SELECT * FROM chats WHERE ownerId = ? ORDER BY isTop DESC, lastSendTime DESC LIMIT ?";
    // Two arguments: ownerId at index 1 and limit at index 2, in the order the placeholders
    // appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    // The int limit is widened to long for binding; a limit of zero returns an empty list.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
          final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSendTime");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfAtMe = CursorUtil.getColumnIndexOrThrow(_cursor, "atMe");
          final int _cursorIndexOfAtAll = CursorUtil.getColumnIndexOrThrow(_cursor, "atAll");
          final int _cursorIndexOfLastAtMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAtMessageId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTargetId;
            _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
            final String _tmpShowName;
            _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            final String _tmpHeadImage;
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpLastContent;
            if (_cursor.isNull(_cursorIndexOfLastContent)) {
              _tmpLastContent = null;
            } else {
              _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
            }
            final long _tmpLastSendTime;
            _tmpLastSendTime = _cursor.getLong(_cursorIndexOfLastSendTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final boolean _tmpIsDnd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp != 0;
            final boolean _tmpIsTop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_1 != 0;
            final boolean _tmpAtMe;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAtMe);
            _tmpAtMe = _tmp_2 != 0;
            final boolean _tmpAtAll;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAtAll);
            _tmpAtAll = _tmp_3 != 0;
            final long _tmpLastAtMessageId;
            _tmpLastAtMessageId = _cursor.getLong(_cursorIndexOfLastAtMessageId);
            final String _tmpSendNickName;
            if (_cursor.isNull(_cursorIndexOfSendNickName)) {
              _tmpSendNickName = null;
            } else {
              _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            }
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ChatEntity(_tmpId,_tmpOwnerId,_tmpType,_tmpTargetId,_tmpShowName,_tmpHeadImage,_tmpLastContent,_tmpLastSendTime,_tmpUnreadCount,_tmpIsDnd,_tmpIsTop,_tmpAtMe,_tmpAtAll,_tmpLastAtMessageId,_tmpSendNickName,_tmpCompanyName,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released after this single read, unlike the Flow, which keeps its
          // statement.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Only ownerId is bound, because the type filter is a literal in the SQL. With no ORDER BY, the
  // rows come back in no guaranteed order.
  @Override
  public Object getPrivateChats(final long ownerId, final Continuation<? super List<ChatEntity>> $completion) {
    final String _sql = "SELECT * FROM chats WHERE ownerId = ? AND type = 'PRIVATE'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
          final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSendTime");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfAtMe = CursorUtil.getColumnIndexOrThrow(_cursor, "atMe");
          final int _cursorIndexOfAtAll = CursorUtil.getColumnIndexOrThrow(_cursor, "atAll");
          final int _cursorIndexOfLastAtMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAtMessageId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTargetId;
            _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
            final String _tmpShowName;
            _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            final String _tmpHeadImage;
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpLastContent;
            if (_cursor.isNull(_cursorIndexOfLastContent)) {
              _tmpLastContent = null;
            } else {
              _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
            }
            final long _tmpLastSendTime;
            _tmpLastSendTime = _cursor.getLong(_cursorIndexOfLastSendTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final boolean _tmpIsDnd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp != 0;
            final boolean _tmpIsTop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_1 != 0;
            final boolean _tmpAtMe;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAtMe);
            _tmpAtMe = _tmp_2 != 0;
            final boolean _tmpAtAll;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAtAll);
            _tmpAtAll = _tmp_3 != 0;
            final long _tmpLastAtMessageId;
            _tmpLastAtMessageId = _cursor.getLong(_cursorIndexOfLastAtMessageId);
            final String _tmpSendNickName;
            if (_cursor.isNull(_cursorIndexOfSendNickName)) {
              _tmpSendNickName = null;
            } else {
              _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            }
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ChatEntity(_tmpId,_tmpOwnerId,_tmpType,_tmpTargetId,_tmpShowName,_tmpHeadImage,_tmpLastContent,_tmpLastSendTime,_tmpUnreadCount,_tmpIsDnd,_tmpIsTop,_tmpAtMe,_tmpAtAll,_tmpLastAtMessageId,_tmpSendNickName,_tmpCompanyName,_tmpUpdateTime);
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

  // Matches getPrivateChats except for the GROUP literal; a row whose type is neither string
  // appears in neither list.
  @Override
  public Object getGroupChats(final long ownerId, final Continuation<? super List<ChatEntity>> $completion) {
    final String _sql = "SELECT * FROM chats WHERE ownerId = ? AND type = 'GROUP'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfHeadImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headImage");
          final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
          final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSendTime");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isDnd");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
          final int _cursorIndexOfAtMe = CursorUtil.getColumnIndexOrThrow(_cursor, "atMe");
          final int _cursorIndexOfAtAll = CursorUtil.getColumnIndexOrThrow(_cursor, "atAll");
          final int _cursorIndexOfLastAtMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAtMessageId");
          final int _cursorIndexOfSendNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNickName");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTargetId;
            _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
            final String _tmpShowName;
            _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            final String _tmpHeadImage;
            if (_cursor.isNull(_cursorIndexOfHeadImage)) {
              _tmpHeadImage = null;
            } else {
              _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            }
            final String _tmpLastContent;
            if (_cursor.isNull(_cursorIndexOfLastContent)) {
              _tmpLastContent = null;
            } else {
              _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
            }
            final long _tmpLastSendTime;
            _tmpLastSendTime = _cursor.getLong(_cursorIndexOfLastSendTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final boolean _tmpIsDnd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDnd);
            _tmpIsDnd = _tmp != 0;
            final boolean _tmpIsTop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
            _tmpIsTop = _tmp_1 != 0;
            final boolean _tmpAtMe;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAtMe);
            _tmpAtMe = _tmp_2 != 0;
            final boolean _tmpAtAll;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAtAll);
            _tmpAtAll = _tmp_3 != 0;
            final long _tmpLastAtMessageId;
            _tmpLastAtMessageId = _cursor.getLong(_cursorIndexOfLastAtMessageId);
            final String _tmpSendNickName;
            if (_cursor.isNull(_cursorIndexOfSendNickName)) {
              _tmpSendNickName = null;
            } else {
              _tmpSendNickName = _cursor.getString(_cursorIndexOfSendNickName);
            }
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ChatEntity(_tmpId,_tmpOwnerId,_tmpType,_tmpTargetId,_tmpShowName,_tmpHeadImage,_tmpLastContent,_tmpLastSendTime,_tmpUnreadCount,_tmpIsDnd,_tmpIsTop,_tmpAtMe,_tmpAtAll,_tmpLastAtMessageId,_tmpSendNickName,_tmpCompanyName,_tmpUpdateTime);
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

  // Binds the shared statement before opening the transaction. The affected-row count is
  // discarded, so an unknown chat updates nothing and raises no error.
  @Override
  public Object updateChatInfo(final String chatId, final long ownerId, final String showName, final String headImage, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire returns the shared compiled statement, or a new one if another call holds it,
        // and all four arguments are bound fresh here.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatInfo.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, showName);
        _argIndex = 2;
        // A null headImage stores NULL and so clears the old image rather than keeping it.
        if (headImage == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, headImage);
        }
        _argIndex = 3;
        _stmt.bindString(_argIndex, chatId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            // Runs the UPDATE; the changed-row count it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally, so the shared statement is freed even if
          // beginTransaction or the update throws.
          __preparedStmtOfUpdateChatInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  // Follows the same acquire, bind, transact and release steps as updateChatInfo, with three
  // arguments.
  @Override
  public Object setDnd(final String chatId, final long ownerId, final boolean isDnd, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDnd.acquire();
        int _argIndex = 1;
        // The flag is stored as 1 or 0, the same encoding the insertion adapter uses.
        final int _tmp_isDnd = isDnd ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isDnd);
        _argIndex = 2;
        _stmt.bindString(_argIndex, chatId);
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

  // Binds four placeholders in SQL order: isTop, updateTime, id and ownerId. Pinning, for example,
  // binds 1, the caller's time, the chat id and the owner.
  @Override
  public Object setTop(final String chatId, final long ownerId, final boolean isTop, final long updateTime, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetTop.acquire();
        int _argIndex = 1;
        // Unpinning binds 0, so the row moves down to the unpinned group in observeAllChats once
        // the write commits.
        final int _tmp_isTop = isTop ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_isTop);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 3;
        _stmt.bindString(_argIndex, chatId);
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
          __preparedStmtOfSetTop.release(_stmt);
        }
      }
    }, $completion);
  }

  // A null companyName stores SQL NULL, which the read methods map back to null.
  @Override
  public Object setCompanyName(final String chatId, final long ownerId, final String companyName, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetCompanyName.acquire();
        int _argIndex = 1;
        if (companyName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, companyName);
        }
        _argIndex = 2;
        _stmt.bindString(_argIndex, chatId);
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
          __preparedStmtOfSetCompanyName.release(_stmt);
        }
      }
    }, $completion);
  }

  // Only the key pair is bound; running it on a chat whose count is already zero changes nothing
  // visible.
  @Override
  public Object resetUnreadCount(final String chatId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCount.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, chatId);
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
          __preparedStmtOfResetUnreadCount.release(_stmt);
        }
      }
    }, $completion);
  }

  // Clears both @ flags and the message id in one statement, so a reader never sees the flags
  // cleared while the id remains.
  @Override
  public Object resetAtMessage(final String chatId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetAtMessage.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, chatId);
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
          __preparedStmtOfResetAtMessage.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes one chat of one owner, and a missing row is not an error.
  @Override
  public Object deleteChat(final String chatId, final long ownerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChat.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, chatId);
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
          __preparedStmtOfDeleteChat.release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds only ownerId and deletes inside a transaction.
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
            // After this commits, an observeAllChats Flow for the same owner emits an empty list.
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

  // Returns no converters, because every mapped column is a String, long, int or boolean that the
  // bind and cursor calls handle directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
