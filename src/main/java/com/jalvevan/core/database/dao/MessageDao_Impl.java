/*
 * Stores, changes and reads chat message rows in the messages table of a Room database, and most
 * statements also match on ownerId so rows of different owners stay apart. Writes go through an
 * insertion adapter, an update adapter or one of the shared single statements built in the
 * constructor, and each write method runs inside a database transaction on a coroutine. Reads bind
 * their arguments into a pooled RoomSQLiteQuery, run the cursor inside a Callable, map each row to
 * a MessageEntity by column name, and then close the cursor and release the query. observeMessages
 * instead returns a Flow that runs its query again whenever the messages table changes. Deletion
 * comes in two kinds: deleteMessage only sets isDeleted to 1, while the tmpId, chat and owner
 * deletes remove rows outright.
 */
package com.jalvevan.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import com.jalvevan.core.database.entity.MessageEntity;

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

/**
 * Implements MessageDao over one RoomDatabase. All fields are final and set once in the
 * constructor. The only shared state is the database and the statement objects, which hand out a
 * compiled statement per call through acquire and release.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * Every method runs its work against this database. It also supplies the begin, mark and end
   * transaction calls and the table invalidation that drives observeMessages.
   */
  private final RoomDatabase db;

  /**
   * Writes whole MessageEntity rows with INSERT OR REPLACE and serves both insertMessage and
   * insertMessages, so one binding routine covers single and batch inserts.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  /**
   * Rewrites every column of an existing row, matched by the entity's own id and ownerId. Used
   * only by updateMessage.
   */
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  /**
   * Holds a status update keyed by id and ownerId. Like the other SharedSQLiteStatement fields,
   * its SQL is compiled only when the statement is first acquired, not in the constructor.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageForRecall;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuoteMessageForRecall;

  /**
   * Backs markMessagesAsRead. Its SQL takes five arguments, two of which carry the same optional
   * maxId.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkMessagesAsRead;

  /**
   * Backs updateMessageReceipt, which sets both receipt columns of one row in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageReceipt;

  /**
   * Backs deleteMessage, which flags the row through isDeleted instead of removing it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContentByTmpId;

  /**
   * Backs deleteMessageByTmpId, which removes rows outright, unlike the isDeleted flag set through
   * the statement above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByTmpId;

  /**
   * Backs deleteMessagesByChatId. Matching is on chatId and ownerId only, so flagged and unflagged
   * rows of that chat go alike.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByChatId;

  private final SharedSQLiteStatement __preparedStmtOfClearAllByOwner;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Builds each adapter and statement as an anonymous subclass bound to the given database. Only
   * createQuery and, for the adapters, bind are supplied here. No SQL is compiled until a method
   * first uses a given object, so building the DAO costs no database work.
   */
  public MessageDao_Impl(final RoomDatabase database) {
    this.db = database;
    // The insertion adapter pairs the INSERT text below with a bind routine that fills one
    // statement per entity. The adapter runs that routine once for each entity handed to it.
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        // The twenty placeholders follow the column list order, so bind must set index 1 to id
        // through index 20 to localPath. Under OR REPLACE, a new row that clashes with an existing
        // row on a unique or primary key constraint causes SQLite to delete the old row and insert
        // the new one, so inserting the same message twice overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `messages` (`id`,`ownerId`,`chatId`,`tmpId`,`sendId`,`recvId`,`groupId`,`type`,`content`,`sendTime`,`status`,`selfSend`,`receipt`,`readedCount`,`receiptOk`,`atUserIds`,`quoteMessageId`,`quoteMessageJson`,`isDeleted`,`localPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MessageEntity entity) {
        // Indices here must stay in step with the column list in createQuery. Adding a column
        // means adding both a name there and a bind call at the matching position, or values land
        // in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindString(3, entity.getChatId());
        // tmpId may be null, so it goes through bindNull. The nullable columns tmpId, recvId,
        // groupId, atUserIds, quoteMessageId, quoteMessageJson and localPath each get this check,
        // while the other thirteen values are bound directly.
        if (entity.getTmpId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTmpId());
        }
        statement.bindLong(5, entity.getSendId());
        if (entity.getRecvId() == null) {
          statement.bindNull(6);
        } else {
          // recvId is a boxed Long. It is unboxed only in this else branch, after the null check
          // has ruled out a missing value.
          statement.bindLong(6, entity.getRecvId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getGroupId());
        }
        statement.bindLong(8, entity.getType());
        statement.bindString(9, entity.getContent());
        statement.bindLong(10, entity.getSendTime());
        statement.bindLong(11, entity.getStatus());
        // SQLite has no boolean type, so selfSend is stored as 1 for true and 0 for false. The
        // readers below turn any non-zero value back into true.
        final int _tmp = entity.getSelfSend() ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.getReceipt() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getReadedCount());
        final int _tmp_2 = entity.getReceiptOk() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        if (entity.getAtUserIds() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getAtUserIds());
        }
        if (entity.getQuoteMessageId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getQuoteMessageId());
        }
        if (entity.getQuoteMessageJson() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getQuoteMessageJson());
        }
        // isDeleted is bound from the entity as given. An entity carrying true is stored as an
        // already flagged row and is hidden from every query that filters isDeleted = 0.
        final int _tmp_3 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(19, _tmp_3);
        if (entity.getLocalPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getLocalPath());
        }
      }
    };
    // The update adapter binds the same twenty values as the insert, plus the two key values that
    // pick the row to change.
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint clash fail the statement and undo that statement's
        // changes, instead of replacing other rows. The last two placeholders locate the row, so
        // 22 arguments are bound in total.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`ownerId` = ?,`chatId` = ?,`tmpId` = ?,`sendId` = ?,`recvId` = ?,`groupId` = ?,`type` = ?,`content` = ?,`sendTime` = ?,`status` = ?,`selfSend` = ?,`receipt` = ?,`readedCount` = ?,`receiptOk` = ?,`atUserIds` = ?,`quoteMessageId` = ?,`quoteMessageJson` = ?,`isDeleted` = ?,`localPath` = ? WHERE `id` = ? AND `ownerId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MessageEntity entity) {
        // Positions 1 to 20 mirror the insert binding exactly. Only the two WHERE arguments at 21
        // and 22 are extra.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwnerId());
        statement.bindString(3, entity.getChatId());
        if (entity.getTmpId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTmpId());
        }
        statement.bindLong(5, entity.getSendId());
        if (entity.getRecvId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRecvId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getGroupId());
        }
        statement.bindLong(8, entity.getType());
        statement.bindString(9, entity.getContent());
        statement.bindLong(10, entity.getSendTime());
        statement.bindLong(11, entity.getStatus());
        final int _tmp = entity.getSelfSend() ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.getReceipt() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getReadedCount());
        final int _tmp_2 = entity.getReceiptOk() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        if (entity.getAtUserIds() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getAtUserIds());
        }
        if (entity.getQuoteMessageId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getQuoteMessageId());
        }
        if (entity.getQuoteMessageJson() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getQuoteMessageJson());
        }
        final int _tmp_3 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(19, _tmp_3);
        if (entity.getLocalPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getLocalPath());
        }
        // The row is found by the entity's current id and ownerId. As a result, the SET clauses id
        // = ? and ownerId = ? write back the same values they matched on, and the keys of a row do
        // not change through this adapter.
        statement.bindLong(21, entity.getId());
        statement.bindLong(22, entity.getOwnerId());
      }
    };
    // Each statement from here on has fixed SQL. The method that uses it binds its arguments by
    // position before executing.
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET status = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageType = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET type = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageForRecall = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The SQL text keeps its line breaks and indentation, which SQLite ignores. Only the
        // placeholder order matters to the binding code: type, content, status, id, ownerId.
        final String _query = "\n"
                + "        UPDATE messages SET \n"
                + "            type = ?, \n"
                + "            content = ?, \n"
                + "            status = ? \n"
                + "        WHERE id = ? AND ownerId = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuoteMessageForRecall = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Targets every non-deleted row in one chat that quotes a given message, so one execution
        // can rewrite many rows. Rows already flagged isDeleted keep their old quoteMessageJson.
        final String _query = "\n"
                + "        UPDATE messages SET\n"
                + "            quoteMessageJson = ?\n"
                + "        WHERE chatId = ?\n"
                + "          AND ownerId = ?\n"
                + "          AND isDeleted = 0\n"
                + "          AND quoteMessageId = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfMarkMessagesAsRead = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Sets status to 3 only on rows with the given chat, owner and sender, selfSend = 1 and
        // status below 2. A row already at status 2 or higher is left as it is. The last clause,
        // (? IS NULL OR id <= ?), lets a NULL bound twice switch off the id bound.
        final String _query = "\n"
                + "        UPDATE messages SET status = 3 \n"
                + "        WHERE chatId = ? \n"
                + "          AND ownerId = ?\n"
                + "          AND sendId = ? \n"
                + "          AND selfSend = 1 \n"
                + "          AND status < 2\n"
                + "          AND (? IS NULL OR id <= ?)\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageReceipt = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // readedCount and receiptOk change together in one statement, so a single execution never
        // leaves one updated without the other.
        final String _query = "UPDATE messages SET readedCount = ?, receiptOk = ? WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only flags the row. The list and search queries filtering isDeleted = 0 then skip it,
        // but getMessageById, getMessageByTmpId and getMessageByIdAndChatId have no such filter
        // and still return it.
        final String _query = "UPDATE messages SET isDeleted = 1 WHERE id = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContentByTmpId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Matches on tmpId and ownerId. Every row of that owner sharing the tmpId gets the same
        // new content.
        final String _query = "UPDATE messages SET content = ? WHERE tmpId = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageByTmpId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes rows outright by tmpId and ownerId. Unlike the isDeleted flag, nothing of the
        // row remains for later lookups.
        final String _query = "DELETE FROM messages WHERE tmpId = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessagesByChatId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages WHERE chatId = ? AND ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllByOwner = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes all rows of one owner across every chat, leaving other owners' rows untouched.
        final String _query = "DELETE FROM messages WHERE ownerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause: when executed, it empties the table for all owners.
        final String _query = "DELETE FROM messages";
        return _query;
      }
    };
  }

  /**
   * Passes true to CoroutinesRoom.execute, so the Callable runs on Room's transaction executor
   * instead of the caller's thread. The explicit begin, setTransactionSuccessful and end make the
   * insert commit only if it returns normally.
   */
  @Override
  public Object insertMessage(final MessageEntity message,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfMessageEntity.insert(message);
          // setTransactionSuccessful is the last step inside try. If insert throws, this line is
          // skipped and endTransaction rolls the insert back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction in finally ends the transaction on every path. It commits when the
          // transaction was marked successful and rolls back otherwise.
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * All entities go in under one transaction, so a failure on any element rolls back the ones
   * already inserted. An empty list commits a transaction that changed nothing.
   */
  @Override
  public Object insertMessages(final List<MessageEntity> messages,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // The adapter binds and executes its statement once per element in list order. Because
          // of OR REPLACE, a later element that clashes on a key with an earlier one overwrites
          // it, and the last one wins.
          __insertionAdapterOfMessageEntity.insert(messages);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * handle returns the number of rows changed, which is dropped here. An entity whose id and
   * ownerId match no row leaves the table untouched, and the call still completes normally.
   */
  @Override
  public Object updateMessage(final MessageEntity message,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __updateAdapterOfMessageEntity.handle(message);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The lambda receives the transaction block's own continuation, which is cast and passed to the
   * default body. The body therefore suspends inside the transaction, and an exception from it
   * rolls back every write it made through this DAO before the outer continuation resumes.
   */
  @Override
  public Object updateMessageByTmpId(final String tmpId, final long ownerId, final long messageId,
      final int status, final String content, final Long sendTime,
      final Continuation<? super Unit> continuation) {
    // Runs the interface's default implementation inside one database transaction.
    return androidx.room.RoomDatabaseKt.withTransaction(db, transactionContinuation -> MessageDao.DefaultImpls.updateMessageByTmpId(
        MessageDao_Impl.this, tmpId, ownerId, messageId, status, content, sendTime,
        (Continuation) transactionContinuation), continuation);
  }

  /**
   * Binds maxId into both positions of (? IS NULL OR id <= ?). With maxId null, the first test is
   * true, so every matching row is updated. With maxId 50, a row with id 48 or 50 changes, while
   * id 51 keeps its status.
   */
  @Override
  public Object markMessagesAsRead(final String chatId, final long ownerId, final long senderId,
      final Long maxId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the try blocks. The outer finally returns it through
        // release once the inner transaction has ended, whether that transaction committed or
        // rolled back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkMessagesAsRead.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, chatId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, senderId);
        _argIndex = 4;
        // A null maxId must be bound as SQL NULL so that ? IS NULL evaluates true. Binding a
        // number there would always apply the id bound.
        if (maxId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, maxId);
        }
        // Position 5 receives the same value as position 4. Each plain ? is a separate parameter,
        // so the SQL needs the id bound twice to test it in two places.
        _argIndex = 5;
        if (maxId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, maxId);
        }
        // The transaction is nested inside the release try, so endTransaction always runs before
        // the statement is handed back for reuse.
        try {
          db.beginTransaction();
          try {
            // executeUpdateDelete returns the count of changed rows, which is ignored. Zero
            // matches is not an error, and the method still returns Unit.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkMessagesAsRead.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Overwrites type, content and status of one message in a single statement, so no partial state
   * with the new type and old content is stored. Rows that quote this message are not touched;
   * updateQuoteMessageForRecall changes those separately.
   */
  @Override
  public Object updateMessageForRecall(final long messageId, final long ownerId,
      final int newType, final String newContent, final int newStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageForRecall.acquire();
        int _argIndex = 1;
        // Arguments are bound in SET order first and WHERE order second, matching the five
        // placeholders of the statement's SQL.
        _stmt.bindLong(_argIndex, newType);
        _argIndex = 2;
        _stmt.bindString(_argIndex, newContent);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, newStatus);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, messageId);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateMessageForRecall.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Rewrites quoteMessageJson on every non-deleted row of the chat whose quoteMessageId equals
   * recalledMessageId. For example, three replies quoting message 7 all receive the same
   * newQuoteMessageJson in one statement, while a flagged fourth reply keeps its old text.
   */
  @Override
  public Object updateQuoteMessageForRecall(final String chatId, final long ownerId,
      final long recalledMessageId, final String newQuoteMessageJson,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuoteMessageForRecall.acquire();
        int _argIndex = 1;
        // The new JSON is argument 1 because its SET placeholder comes before the three WHERE
        // placeholders in the SQL text.
        _stmt.bindString(_argIndex, newQuoteMessageJson);
        _argIndex = 2;
        _stmt.bindString(_argIndex, chatId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, ownerId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, recalledMessageId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateQuoteMessageForRecall.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Changes only the two receipt columns of one row. Other columns, including status, keep their
   * values.
   */
  @Override
  public Object updateMessageReceipt(final long messageId, final long ownerId,
      final int readedCount, final boolean receiptOk,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageReceipt.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, readedCount);
        _argIndex = 2;
        // receiptOk becomes 1 or 0 before binding, the same encoding the adapters use, so the
        // readers below decode it as true for any non-zero value.
        final int _tmp = receiptOk ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, messageId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateMessageReceipt.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Soft delete: the row stays in the table with isDeleted = 1. It drops out of observeMessages,
   * the search queries and the type and quote queries, and the Flow from observeMessages runs its
   * query again because the messages table was written.
   */
  @Override
  public Object deleteMessage(final long messageId, final long ownerId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, bind, transaction and release sequence as the other single-statement
        // writes. Only two arguments are needed, id then ownerId, in WHERE order.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, messageId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMessage.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Keyed by tmpId and ownerId. If tmpId matches no row, nothing changes and no error is raised.
   * If several rows share it, they all get the same content.
   */
  @Override
  public Object updateContentByTmpId(final String tmpId, final long ownerId, final String content,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentByTmpId.acquire();
        int _argIndex = 1;
        // content is argument 1 because the SET placeholder precedes the two WHERE placeholders.
        _stmt.bindString(_argIndex, content);
        _argIndex = 2;
        _stmt.bindString(_argIndex, tmpId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateContentByTmpId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Hard delete keyed by tmpId. Afterwards getMessageByTmpId with the same arguments finds no row
   * and returns null.
   */
  @Override
  public Object deleteMessageByTmpId(final String tmpId, final long ownerId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The tmpId is bound as text at position 1 and the owner at position 2, following the
        // placeholder order of the DELETE.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByTmpId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, tmpId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMessageByTmpId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every row of the chat for the owner, including rows already flagged isDeleted. Other
   * chats of the same owner are untouched.
   */
  @Override
  public Object deleteMessagesByChatId(final String chatId, final long ownerId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByChatId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, chatId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMessagesByChatId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Owner-wide hard delete in one statement and one transaction, so either all of that owner's
   * rows go or, on failure, none do.
   */
  @Override
  public Object clearAllByOwner(final long ownerId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllByOwner.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAllByOwner.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Binding happens on the calling thread, before execute, into a pooled RoomSQLiteQuery sized for
   * two arguments. The cursor work runs in the Callable with inTransaction false.
   */
  @Override
  public Object getMessageById(final long messageId, final long ownerId,
      final Continuation<? super MessageEntity> continuation) {
    final String _sql = "SELECT * FROM messages WHERE id = ? AND ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // The signal is handed to execute, which cancels it if the calling coroutine is cancelled
    // while the read is pending.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() throws Exception {
        // Runs the bound query and returns a cursor over all columns of the matching rows. The
        // cursor is owned by this Callable and closed in the finally below.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so the mapping does not depend
          // on the column order SELECT * returns. A missing column makes getColumnIndexOrThrow
          // throw instead of reading a wrong column.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final MessageEntity _result;
          // Only the first row is mapped, and any further rows are ignored. An empty cursor yields
          // null, which the caller receives as a missing message.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            // isNull is checked before reading each nullable column, so a stored NULL becomes a
            // Java null, kept distinct from any number or text.
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            // Booleans come back as integers, and any non-zero value maps to true. The 1 written
            // by the adapters reads back as true and 0 as false.
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            // The twenty values are passed by position, so their order here must match the
            // constructor's parameter order. Two neighbouring values of the same type would still
            // compile if swapped.
            _result = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up by tmpId with no isDeleted filter, so a flagged row is still returned. A null result
   * means no row of this owner carries that tmpId.
   */
  @Override
  public Object getMessageByTmpId(final String tmpId, final long ownerId,
      final Continuation<? super MessageEntity> continuation) {
    final String _sql = "SELECT * FROM messages WHERE tmpId = ? AND ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // tmpId is bound without a null branch, unlike the adapters, so this lookup needs a non-null
    // tmpId.
    _statement.bindString(_argIndex, tmpId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final MessageEntity _result;
          // If several rows share the tmpId, only the one the cursor yields first is returned. No
          // ORDER BY fixes which one that is.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _result = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Adds chatId to the id and ownerId filter. A message id that exists only under a different chat
   * yields null instead of that row.
   */
  @Override
  public Object getMessageByIdAndChatId(final long messageId, final String chatId,
      final long ownerId, final Continuation<? super MessageEntity> continuation) {
    final String _sql = "SELECT * FROM messages WHERE id = ? AND chatId = ? AND ownerId = ?";
    // The pooled query is acquired with room for three arguments, matching the three placeholders
    // bound below in the order id, chatId, ownerId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final MessageEntity _result;
          // As in the other single-row reads, a missing row gives null, and a flagged row is
          // returned with isDeleted true, since the SQL has no isDeleted filter.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _result = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns a Flow instead of suspending. createFlow watches the messages table and runs the
   * Callable again each time that table is invalidated by a write, emitting a fresh list each
   * time.
   */
  @Override
  public Flow<List<MessageEntity>> observeMessages(final String chatId, final long ownerId) {
    // ORDER BY sendTime DESC puts the newest first: sendTimes 100, 300 and 200 come out as 300,
    // 200, 100. Flagged rows are filtered out.
    final String _sql = "SELECT * FROM messages WHERE chatId = ? AND ownerId = ? AND isDeleted = 0 ORDER BY sendTime DESC";
    // The query is bound once here and reused for every run of the Callable. For that reason it is
    // not released after each read, unlike in the suspending reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // The table name array lists the tables whose changes trigger a new query. A write to any
    // other table leaves this Flow quiet.
    return CoroutinesRoom.createFlow(db, false, new String[] {"messages"}, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          // The list is presized to the cursor's row count. A chat with no visible rows yields an
          // empty list, never null.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row exactly once in
          // query order, keeping the newest-first order in the list.
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The bound query stays alive for the next
          // emission.
          _cursor.close();
        }
      }

      // Releases the pooled query when the Callable object is finalized. The Flow may run the
      // query any number of times before then, so release cannot happen after a single read.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same filter and order as observeMessages, but a one-shot read capped at limit rows. limit 20
   * returns the 20 newest non-deleted messages, limit 0 returns none, and in SQLite a negative
   * LIMIT removes the cap.
   */
  @Override
  public Object getRecentMessages(final String chatId, final long ownerId, final int limit,
      final Continuation<? super List<MessageEntity>> continuation) {
    final String _sql = "SELECT * FROM messages WHERE chatId = ? AND ownerId = ? AND isDeleted = 0 ORDER BY sendTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 3;
    // limit is bound as the third argument because LIMIT ? is the last placeholder in the SQL.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          // The result holds at most limit entities, newest first, and an empty chat gives an
          // empty list.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Pages through text matches in one chat. The keyword is wrapped as '%' || keyword || '%', so it
   * may match anywhere in content, and only rows with type 0 or 2 are considered.
   */
  @Override
  public Object searchMessages(final String chatId, final long ownerId, final String keyword,
      final int limit, final int offset, final Continuation<? super List<MessageEntity>> continuation) {
    final String _sql = "\n"
            + "        SELECT * FROM messages \n"
            + "        WHERE chatId = ? \n"
            + "          AND ownerId = ?\n"
            + "          AND type IN (0, 2) \n"
            + "          AND content LIKE '%' || ? || '%'\n"
            + "          AND isDeleted = 0\n"
            + "        ORDER BY sendTime DESC\n"
            + "        LIMIT ? OFFSET ?\n"
            + "    ";
    // Five arguments in placeholder order: chatId, ownerId, keyword, limit, offset. With limit 20
    // and offset 40, the query returns the 41st to 60th newest matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 3;
    // SQLite's LIKE ignores ASCII letter case by default, so content containing Hello also matches
    // the keyword hello.
    _statement.bindString(_argIndex, keyword);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          // Each page is mapped into its own list. A page past the last match comes back empty,
          // which a caller can use to stop paging.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * MAX without GROUP BY always yields one row, and its value is NULL when no row matches, which
   * becomes a null Long here. Only rows whose chatId starts with PRIVATE_ and whose id is below
   * 1000000000000 are counted. For example, ids 5, 9 and 1000000000001 give 9.
   */
  @Override
  public Object getMaxPrivateMessageId(final long ownerId,
      final Continuation<? super Long> continuation) {
    final String _sql = "SELECT MAX(id) FROM messages WHERE ownerId = ? AND chatId LIKE 'PRIVATE_%' AND id < 1000000000000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            // Column 0 is the only column of the result and is read by position, since the query
            // gives MAX(id) no alias to look up by name.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            // Covers a cursor with no first row. The result is then null, the same as when no row
            // matches.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same as getMaxPrivateMessageId but for chatIds starting with GROUP_. The two maxima are
   * computed apart, so a private chat's id never raises the group result.
   */
  @Override
  public Object getMaxGroupMessageId(final long ownerId,
      final Continuation<? super Long> continuation) {
    final String _sql = "SELECT MAX(id) FROM messages WHERE ownerId = ? AND chatId LIKE 'GROUP_%' AND id < 1000000000000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Groups matches by chat and counts them in SQL, returning one ChatMatchCount per chat with at
   * least one match. Chats without matches are absent rather than listed with zero. Unlike
   * searchMessages, it only considers type 0.
   */
  @Override
  public Object getMatchCountByChat(final long ownerId, final String keyword,
      final Continuation<? super List<ChatMatchCount>> continuation) {
    final String _sql = "\n"
            + "        SELECT chatId, COUNT(*) as count FROM messages \n"
            + "        WHERE ownerId = ?\n"
            + "          AND type = 0\n"
            + "          AND content LIKE '%' || ? || '%'\n"
            + "          AND isDeleted = 0\n"
            + "        GROUP BY chatId\n"
            + "    ";
    // Two arguments: ownerId first, then the keyword that fills the LIKE pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindString(_argIndex, keyword);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<ChatMatchCount>>() {
      @Override
      public List<ChatMatchCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Indices are fixed at 0 and 1 because the SELECT names chatId and then count
          // explicitly. Reordering those columns in the SQL would require changing these
          // constants.
          final int _cursorIndexOfChatId = 0;
          final int _cursorIndexOfCount = 1;
          // No ORDER BY is given, so the chats come back in whatever order SQLite's grouping
          // produces.
          final List<ChatMatchCount> _result = new ArrayList<ChatMatchCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatMatchCount _item;
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new ChatMatchCount(_tmpChatId,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Searches every chat of the owner at once, newest first, returning at most limit rows with no
   * offset. It uses the same owner, type 0, LIKE and isDeleted filters as getMatchCountByChat, so
   * the per-chat counts there add up to the number of rows this query finds before the limit.
   */
  @Override
  public Object searchMessagesGlobal(final long ownerId, final String keyword, final int limit,
      final Continuation<? super List<MessageEntity>> continuation) {
    final String _sql = "\n"
            + "        SELECT * FROM messages \n"
            + "        WHERE ownerId = ?\n"
            + "          AND type = 0\n"
            + "          AND content LIKE '%' || ? || '%'\n"
            + "          AND isDeleted = 0\n"
            + "        ORDER BY sendTime DESC\n"
            + "        LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindString(_argIndex, keyword);
    _argIndex = 3;
    // limit is the last argument, after ownerId and the keyword, following the placeholder order
    // in the SQL.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Pages through one chat's non-deleted messages of a single type, newest first. type is bound as
   * a number, so the caller passes the value stored in the type column.
   */
  @Override
  public Object getMessagesByType(final String chatId, final long ownerId, final int type,
      final int limit, final int offset,
      final Continuation<? super List<MessageEntity>> continuation) {
    final String _sql = "\n"
            + "        SELECT * FROM messages \n"
            + "        WHERE chatId = ? \n"
            + "          AND ownerId = ?\n"
            + "          AND type = ?\n"
            + "          AND isDeleted = 0\n"
            + "        ORDER BY sendTime DESC\n"
            + "        LIMIT ? OFFSET ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 3;
    // type is argument 3, between the owner and the paging values. For example, limit 30 with
    // offset 0 gives the first page of 30.
    _statement.bindLong(_argIndex, type);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns every non-deleted row in the chat whose quoteMessageId equals the given id, newest
   * first, with no limit. These are the same rows updateQuoteMessageForRecall rewrites for that
   * id.
   */
  @Override
  public Object getMessagesByQuoteMessageId(final String chatId, final long ownerId,
      final long quoteMessageId, final Continuation<? super List<MessageEntity>> continuation) {
    final String _sql = "\n"
            + "        SELECT * FROM messages\n"
            + "        WHERE chatId = ?\n"
            + "          AND ownerId = ?\n"
            + "          AND isDeleted = 0\n"
            + "          AND quoteMessageId = ?\n"
            + "        ORDER BY sendTime DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 3;
    // A row whose quoteMessageId is NULL never equals the bound value, so messages without a quote
    // are never returned.
    _statement.bindLong(_argIndex, quoteMessageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfTmpId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmpId");
          final int _cursorIndexOfSendId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfRecvId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelfSend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selfSend");
          final int _cursorIndexOfReceipt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfReadedCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readedCount");
          final int _cursorIndexOfReceiptOk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receiptOk");
          final int _cursorIndexOfAtUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "atUserIds");
          final int _cursorIndexOfQuoteMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageId");
          final int _cursorIndexOfQuoteMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessageJson");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final long _tmpSendId;
            _tmpSendId = _cursor.getLong(_cursorIndexOfSendId);
            final Long _tmpRecvId;
            if (_cursor.isNull(_cursorIndexOfRecvId)) {
              _tmpRecvId = null;
            } else {
              _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
            }
            final Long _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSelfSend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelfSend);
            _tmpSelfSend = _tmp != 0;
            final boolean _tmpReceipt;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReceipt);
            _tmpReceipt = _tmp_1 != 0;
            final int _tmpReadedCount;
            _tmpReadedCount = _cursor.getInt(_cursorIndexOfReadedCount);
            final boolean _tmpReceiptOk;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReceiptOk);
            _tmpReceiptOk = _tmp_2 != 0;
            final String _tmpAtUserIds;
            if (_cursor.isNull(_cursorIndexOfAtUserIds)) {
              _tmpAtUserIds = null;
            } else {
              _tmpAtUserIds = _cursor.getString(_cursorIndexOfAtUserIds);
            }
            final Long _tmpQuoteMessageId;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageId)) {
              _tmpQuoteMessageId = null;
            } else {
              _tmpQuoteMessageId = _cursor.getLong(_cursorIndexOfQuoteMessageId);
            }
            final String _tmpQuoteMessageJson;
            if (_cursor.isNull(_cursorIndexOfQuoteMessageJson)) {
              _tmpQuoteMessageJson = null;
            } else {
              _tmpQuoteMessageJson = _cursor.getString(_cursorIndexOfQuoteMessageJson);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item = new MessageEntity(_tmpId,_tmpOwnerId,_tmpChatId,_tmpTmpId,_tmpSendId,_tmpRecvId,_tmpGroupId,_tmpType,_tmpContent,_tmpSendTime,_tmpStatus,_tmpSelfSend,_tmpReceipt,_tmpReadedCount,_tmpReceiptOk,_tmpAtUserIds,_tmpQuoteMessageId,_tmpQuoteMessageJson,_tmpIsDeleted,_tmpLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list. Every column maps to a primitive, boxed number, boolean or String, so
   * this DAO lists no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
