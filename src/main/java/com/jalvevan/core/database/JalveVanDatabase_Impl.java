/*
 * Defines the schema for a local chat store of nine tables and hands Room the SQLite open helper,
 * invalidation tracker and data-access objects built on it. When the database file is opened, the
 * open helper creates every table and index on first use, checks on later opens that each table on
 * disk still matches the expected columns and indices, and can drop all nine tables when asked to.
 * Every table has an ownerId column, and most primary keys pair it with the row's own id, so rows
 * for several owners can sit side by side. The eight DAO getters each build their object once,
 * lazily, and share it with all callers.
 */
package com.jalvevan.core.database;

import androidx.room.InvalidationTracker;

import com.jalvevan.core.database.dao.ChatDao;
import com.jalvevan.core.database.dao.ChatDao_Impl;
import com.jalvevan.core.database.dao.DraftDao;
import com.jalvevan.core.database.dao.DraftDao_Impl;
import com.jalvevan.core.database.dao.FavoriteDao;
import com.jalvevan.core.database.dao.FavoriteDao_Impl;
import com.jalvevan.core.database.dao.FeatureSwitchDao;
import com.jalvevan.core.database.dao.FeatureSwitchDao_Impl;
import com.jalvevan.core.database.dao.FriendDao;
import com.jalvevan.core.database.dao.FriendDao_Impl;
import com.jalvevan.core.database.dao.FriendRequestDao;
import com.jalvevan.core.database.dao.FriendRequestDao_Impl;
import com.jalvevan.core.database.dao.GroupDao;
import com.jalvevan.core.database.dao.GroupDao_Impl;
import com.jalvevan.core.database.dao.MessageDao;
import com.jalvevan.core.database.dao.MessageDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that supplies Room with its schema and its DAO objects; every DAO built
 * here receives this instance, so all of them share one open helper and one invalidation tracker.
 */
public final class JalveVanDatabase_Impl extends JalveVanDatabase {

    /**
     * Cached DAO instance, null until its getter first runs; the seven fields below follow the
     * same rule, and volatile lets a thread that skips the lock still see an object that was fully
     * built by another thread.
     */
    private volatile ChatDao _chatDao;

    private volatile FavoriteDao _favoriteDao;

    private volatile MessageDao _messageDao;

    private volatile DraftDao _draftDao;

    private volatile FriendDao _friendDao;

    private volatile FriendRequestDao _friendRequestDao;

    private volatile GroupDao _groupDao;

    private volatile FeatureSwitchDao _featureSwitchDao;

    /**
     * Called by Room while it builds the database; the returned helper opens the file lazily and
     * routes create, open, migrate and validate events through the delegate defined inline below.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is built with schema version 12, and the helper is given two identity hash
        // strings, the first of which is the exact string that createAllTables writes into
        // room_master_table, so a later open can compare the stored value with this one.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Chat rows are keyed by (id, ownerId), so the same chat id may be stored once per
                // owner; a second insert with both values the same violates the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`id` TEXT NOT NULL, `ownerId` INTEGER NOT NULL, `type` TEXT NOT NULL, `targetId` INTEGER NOT NULL, `showName` TEXT NOT NULL, `headImage` TEXT, `lastContent` TEXT, `lastSendTime` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `isDnd` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `atMe` INTEGER NOT NULL, `atAll` INTEGER NOT NULL, `lastAtMessageId` INTEGER NOT NULL, `sendNickName` TEXT, `companyName` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_ownerId` ON `chats` (`ownerId`)");
                // Composite index whose leading column is ownerId, so a lookup that filters by
                // owner and orders by isTop and then lastSendTime can read rows in index order.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_ownerId_isTop_lastSendTime` ON `chats` (`ownerId`, `isTop`, `lastSendTime`)");
                // Favorites are the one table keyed by an AUTOINCREMENT id alone, so SQLite picks
                // a new id for each row and does not reuse ids of deleted rows; ownerId is an
                // ordinary column here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ownerId` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `messageId` INTEGER NOT NULL, `sourceMessageType` INTEGER NOT NULL, `preview` TEXT NOT NULL, `messageContent` TEXT NOT NULL, `localPath` TEXT, `sendId` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorites_ownerId` ON `favorites` (`ownerId`)");
                // Unique index that allows at most one favorite per (ownerId, chatId, messageId);
                // saving the same message twice for the same owner violates it unless the insert
                // names a conflict policy.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_ownerId_chatId_messageId` ON `favorites` (`ownerId`, `chatId`, `messageId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorites_ownerId_createdAt` ON `favorites` (`ownerId`, `createdAt`)");
                // Message rows are keyed by (id, ownerId); recvId, groupId, tmpId, quoteMessageId
                // and the text columns without NOT NULL may hold null, while content and chatId
                // must always be set.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `tmpId` TEXT, `sendId` INTEGER NOT NULL, `recvId` INTEGER, `groupId` INTEGER, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `sendTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `selfSend` INTEGER NOT NULL, `receipt` INTEGER NOT NULL, `readedCount` INTEGER NOT NULL, `receiptOk` INTEGER NOT NULL, `atUserIds` TEXT, `quoteMessageId` INTEGER, `quoteMessageJson` TEXT, `isDeleted` INTEGER NOT NULL, `localPath` TEXT, PRIMARY KEY(`id`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_ownerId` ON `messages` (`ownerId`)");
                // Covers lookups for one owner's chat ordered by send time; the index right after
                // it orders the same rows by message id.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_ownerId_chatId_sendTime` ON `messages` (`ownerId`, `chatId`, `sendTime`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_ownerId_chatId_id` ON `messages` (`ownerId`, `chatId`, `id`)");
                // Single-column indices on sendId, type and status do not start with ownerId, so
                // they serve filters on those values across all owners.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_sendId` ON `messages` (`sendId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_type` ON `messages` (`type`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_status` ON `messages` (`status`)");
                // One draft per chat and owner, since (chatId, ownerId) is the whole primary key;
                // the second index orders one owner's drafts by updateTime.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`chatId` TEXT NOT NULL, `ownerId` INTEGER NOT NULL, `content` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_drafts_ownerId` ON `drafts` (`ownerId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_drafts_ownerId_updateTime` ON `drafts` (`ownerId`, `updateTime`)");
                // Friends are keyed by (id, ownerId); deleted is a NOT NULL integer column, so a
                // friend can be marked with it while the row stays in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friends` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `nickName` TEXT NOT NULL, `headImage` TEXT, `remarkNickName` TEXT, `online` INTEGER NOT NULL, `isDnd` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `companyName` TEXT, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_friends_ownerId` ON `friends` (`ownerId`)");
                // Friend request rows carry both sendId and recvId as NOT NULL; the (ownerId,
                // status) index serves queries that filter one owner's requests by status.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friend_requests` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `sendId` INTEGER NOT NULL, `sendNickName` TEXT NOT NULL, `sendHeadImage` TEXT, `recvId` INTEGER NOT NULL, `remark` TEXT, `status` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_friend_requests_ownerId` ON `friend_requests` (`ownerId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_friend_requests_ownerId_status` ON `friend_requests` (`ownerId`, `status`)");
                // Group rows keep their flags (isDnd, isTop, isMuted, quit, dissolve, isBanned and
                // others) as NOT NULL integers, while name is the only required text column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `name` TEXT NOT NULL, `headImage` TEXT, `headImageThumb` TEXT, `creatorId` INTEGER NOT NULL, `notice` TEXT, `remarkGroupName` TEXT, `isDnd` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `isAllMuted` INTEGER NOT NULL, `isAllowInvite` INTEGER NOT NULL, `isAllowShareCard` INTEGER NOT NULL, `quit` INTEGER NOT NULL, `dissolve` INTEGER NOT NULL, `isBanned` INTEGER NOT NULL, `reason` TEXT, `memberCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_groups_ownerId` ON `groups` (`ownerId`)");
                // Members use a three-column key (groupId, userId, ownerId), so one user appears
                // once per group per owner; the (ownerId, groupId) index lists a group's members
                // for one owner.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`groupId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `nickName` TEXT NOT NULL, `headImage` TEXT, `remarkNickName` TEXT, `isManager` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `online` INTEGER NOT NULL, `quit` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `userId`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_ownerId` ON `group_members` (`ownerId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_ownerId_groupId` ON `group_members` (`ownerId`, `groupId`)");
                // Switch values are keyed by (featureKey, ownerId); enabled is stored as a NOT
                // NULL integer column next to an updatedAt value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feature_switches` (`featureKey` TEXT NOT NULL, `ownerId` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`featureKey`, `ownerId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_feature_switches_ownerId` ON `feature_switches` (`ownerId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_feature_switches_featureKey_ownerId` ON `feature_switches` (`featureKey`, `ownerId`)");
                // Holds the schema identity that Room compares on open; this table is not in the
                // drop list below, which is harmless because the next line overwrites its single
                // row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps exactly one row in the table, replacing
                // the stored hash rather than adding a second row each time tables are created.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ae76febe3f0786158be52846b8f10cc')");
            }

            // Used when the schema is to be rebuilt from scratch; every row in the nine tables is
            // lost, and the helper is expected to call createAllTables afterwards.
            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `chats`");
                _db.execSQL("DROP TABLE IF EXISTS `favorites`");
                _db.execSQL("DROP TABLE IF EXISTS `messages`");
                _db.execSQL("DROP TABLE IF EXISTS `drafts`");
                _db.execSQL("DROP TABLE IF EXISTS `friends`");
                _db.execSQL("DROP TABLE IF EXISTS `friend_requests`");
                _db.execSQL("DROP TABLE IF EXISTS `groups`");
                _db.execSQL("DROP TABLE IF EXISTS `group_members`");
                _db.execSQL("DROP TABLE IF EXISTS `feature_switches`");
                // Callbacks are told after all nine drops have run, so they see a database without
                // the old tables; a null list means no callbacks were registered and the loop is
                // skipped.
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs once when the file is first created, after the tables exist, and only forwards
            // the event to each registered callback in list order.
            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, including the first; the order below makes the database and its
            // change tracking ready before user callbacks run.
            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Stores the open database on this object, so code reached through it, such as the
                // DAOs, works on this connection from here on.
                mDatabase = _db;
                // Prepares the invalidation tracker on this connection, which lets observers of
                // the nine tables listed in createInvalidationTracker be told about changes.
                internalInitInvalidationTracker(_db);
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step and drops the triggers Room keeps for
            // full-text-search content sync, so a migration can alter tables without those
            // triggers firing.
            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            // No work is needed after a migration, so this hook is left empty.
            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            // Compares each table on disk with the expected definition, in the same order as
            // createAllTables; the first mismatch returns a failed result, so tables after it are
            // not checked on that open.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Initial capacity equals the column count, 17 for chats; each Column gives name,
                // SQL type, NOT NULL flag, position in the primary key (0 when not part of it) and
                // default value.
                final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(17);
                // Position 1 for id and 2 for ownerId mirrors PRIMARY KEY(`id`, `ownerId`);
                // swapping these numbers would make validation fail against a file created by
                // createAllTables.
                _columnsChats.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsChats.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 2, null, 1));
                _columnsChats.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsChats.put("targetId", new TableInfo.Column("targetId", "INTEGER", true, 0, null, 1));
                _columnsChats.put("showName", new TableInfo.Column("showName", "TEXT", true, 0, null, 1));
                // The flag is false for headImage because its CREATE statement has no NOT NULL;
                // this flag has to match the column definition on disk, or the table is reported
                // as changed.
                _columnsChats.put("headImage", new TableInfo.Column("headImage", "TEXT", false, 0, null, 1));
                _columnsChats.put("lastContent", new TableInfo.Column("lastContent", "TEXT", false, 0, null, 1));
                _columnsChats.put("lastSendTime", new TableInfo.Column("lastSendTime", "INTEGER", true, 0, null, 1));
                _columnsChats.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
                _columnsChats.put("isDnd", new TableInfo.Column("isDnd", "INTEGER", true, 0, null, 1));
                _columnsChats.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, 1));
                _columnsChats.put("atMe", new TableInfo.Column("atMe", "INTEGER", true, 0, null, 1));
                _columnsChats.put("atAll", new TableInfo.Column("atAll", "INTEGER", true, 0, null, 1));
                _columnsChats.put("lastAtMessageId", new TableInfo.Column("lastAtMessageId", "INTEGER", true, 0, null, 1));
                _columnsChats.put("sendNickName", new TableInfo.Column("sendNickName", "TEXT", false, 0, null, 1));
                _columnsChats.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, 1));
                _columnsChats.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                // No table in this schema declares foreign keys, so each table's expected
                // foreign-key set is empty and any foreign key found on disk fails the check.
                final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(2);
                // An index is matched by name, uniqueness flag, ordered column list and sort
                // order; all indices here sort ascending, so each column gets "ASC".
                _indicesChats.add(new TableInfo.Index("index_chats_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesChats.add(new TableInfo.Index("index_chats_ownerId_isTop_lastSendTime", false, Arrays.asList("ownerId", "isTop", "lastSendTime"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoChats = new TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
                // Reads the live table's columns, foreign keys and indices from SQLite, so the
                // comparison reflects the file as it is now, not as it was created.
                final TableInfo _existingChats = TableInfo.read(_db, "chats");
                // TableInfo equality compares the whole definition; for example, one missing index
                // on chats is enough to return false here.
                if (!_infoChats.equals(_existingChats)) {
                    // The failure text names the table and its entity, then prints the expected
                    // and found definitions, so the mismatching part can be found by comparing the
                    // two blocks.
                    return new RoomOpenHelper.ValidationResult(false, "chats(com.jalvevan.core.database.entity.ChatEntity).\n"
                            + " Expected:\n" + _infoChats + "\n"
                            + " Found:\n" + _existingChats);
                }
                // For favorites only id has primary key position 1 and ownerId stays 0, matching a
                // table keyed by its AUTOINCREMENT id alone.
                final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(12);
                _columnsFavorites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFavorites.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("sourceMessageType", new TableInfo.Column("sourceMessageType", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("preview", new TableInfo.Column("preview", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("messageContent", new TableInfo.Column("messageContent", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("sendId", new TableInfo.Column("sendId", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(3);
                _indicesFavorites.add(new TableInfo.Index("index_favorites_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                // true marks this as the unique index, matching CREATE UNIQUE INDEX; the other two
                // favorites indices are expected to be non-unique.
                _indicesFavorites.add(new TableInfo.Index("index_favorites_ownerId_chatId_messageId", true, Arrays.asList("ownerId", "chatId", "messageId"), Arrays.asList("ASC", "ASC", "ASC")));
                _indicesFavorites.add(new TableInfo.Index("index_favorites_ownerId_createdAt", false, Arrays.asList("ownerId", "createdAt"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
                if (!_infoFavorites.equals(_existingFavorites)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorites(com.jalvevan.core.database.entity.FavoriteEntity).\n"
                            + " Expected:\n" + _infoFavorites + "\n"
                            + " Found:\n" + _existingFavorites);
                }
                // Capacity 20 matches the twenty columns of the messages CREATE statement; adding
                // a column there without adding it here would fail validation.
                final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(20);
                _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMessages.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 2, null, 1));
                _columnsMessages.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, 1));
                _columnsMessages.put("tmpId", new TableInfo.Column("tmpId", "TEXT", false, 0, null, 1));
                _columnsMessages.put("sendId", new TableInfo.Column("sendId", "INTEGER", true, 0, null, 1));
                // recvId and groupId are expected nullable, matching their CREATE definitions
                // without NOT NULL.
                _columnsMessages.put("recvId", new TableInfo.Column("recvId", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("groupId", new TableInfo.Column("groupId", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsMessages.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("selfSend", new TableInfo.Column("selfSend", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("receipt", new TableInfo.Column("receipt", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("readedCount", new TableInfo.Column("readedCount", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("receiptOk", new TableInfo.Column("receiptOk", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("atUserIds", new TableInfo.Column("atUserIds", "TEXT", false, 0, null, 1));
                _columnsMessages.put("quoteMessageId", new TableInfo.Column("quoteMessageId", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("quoteMessageJson", new TableInfo.Column("quoteMessageJson", "TEXT", false, 0, null, 1));
                _columnsMessages.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
                // Six indices are expected for messages, the largest index set in this schema; all
                // six must be present with the same names.
                final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(6);
                _indicesMessages.add(new TableInfo.Index("index_messages_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesMessages.add(new TableInfo.Index("index_messages_ownerId_chatId_sendTime", false, Arrays.asList("ownerId", "chatId", "sendTime"), Arrays.asList("ASC", "ASC", "ASC")));
                _indicesMessages.add(new TableInfo.Index("index_messages_ownerId_chatId_id", false, Arrays.asList("ownerId", "chatId", "id"), Arrays.asList("ASC", "ASC", "ASC")));
                _indicesMessages.add(new TableInfo.Index("index_messages_sendId", false, Arrays.asList("sendId"), Arrays.asList("ASC")));
                _indicesMessages.add(new TableInfo.Index("index_messages_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
                _indicesMessages.add(new TableInfo.Index("index_messages_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
                final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                final TableInfo _existingMessages = TableInfo.read(_db, "messages");
                if (!_infoMessages.equals(_existingMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(com.jalvevan.core.database.entity.MessageEntity).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                // Drafts need only four columns; chatId holds key position 1 and ownerId position
                // 2.
                final HashMap<String, TableInfo.Column> _columnsDrafts = new HashMap<String, TableInfo.Column>(4);
                _columnsDrafts.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, 1));
                _columnsDrafts.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 2, null, 1));
                _columnsDrafts.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsDrafts.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDrafts = new HashSet<TableInfo.Index>(2);
                _indicesDrafts.add(new TableInfo.Index("index_drafts_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesDrafts.add(new TableInfo.Index("index_drafts_ownerId_updateTime", false, Arrays.asList("ownerId", "updateTime"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoDrafts = new TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
                final TableInfo _existingDrafts = TableInfo.read(_db, "drafts");
                if (!_infoDrafts.equals(_existingDrafts)) {
                    return new RoomOpenHelper.ValidationResult(false, "drafts(com.jalvevan.core.database.entity.DraftEntity).\n"
                            + " Expected:\n" + _infoDrafts + "\n"
                            + " Found:\n" + _existingDrafts);
                }
                // Friends expect ten columns and a single ownerId index.
                final HashMap<String, TableInfo.Column> _columnsFriends = new HashMap<String, TableInfo.Column>(10);
                _columnsFriends.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFriends.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 2, null, 1));
                _columnsFriends.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, 1));
                _columnsFriends.put("headImage", new TableInfo.Column("headImage", "TEXT", false, 0, null, 1));
                _columnsFriends.put("remarkNickName", new TableInfo.Column("remarkNickName", "TEXT", false, 0, null, 1));
                _columnsFriends.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("isDnd", new TableInfo.Column("isDnd", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, 1));
                _columnsFriends.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriends = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriends = new HashSet<TableInfo.Index>(1);
                _indicesFriends.add(new TableInfo.Index("index_friends_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                final TableInfo _infoFriends = new TableInfo("friends", _columnsFriends, _foreignKeysFriends, _indicesFriends);
                final TableInfo _existingFriends = TableInfo.read(_db, "friends");
                if (!_infoFriends.equals(_existingFriends)) {
                    return new RoomOpenHelper.ValidationResult(false, "friends(com.jalvevan.core.database.entity.FriendEntity).\n"
                            + " Expected:\n" + _infoFriends + "\n"
                            + " Found:\n" + _existingFriends);
                }
                // Friend requests expect nine columns keyed by (id, ownerId) and two indices.
                final HashMap<String, TableInfo.Column> _columnsFriendRequests = new HashMap<String, TableInfo.Column>(9);
                _columnsFriendRequests.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFriendRequests.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 2, null, 1));
                _columnsFriendRequests.put("sendId", new TableInfo.Column("sendId", "INTEGER", true, 0, null, 1));
                _columnsFriendRequests.put("sendNickName", new TableInfo.Column("sendNickName", "TEXT", true, 0, null, 1));
                _columnsFriendRequests.put("sendHeadImage", new TableInfo.Column("sendHeadImage", "TEXT", false, 0, null, 1));
                _columnsFriendRequests.put("recvId", new TableInfo.Column("recvId", "INTEGER", true, 0, null, 1));
                _columnsFriendRequests.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
                _columnsFriendRequests.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFriendRequests.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriendRequests = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriendRequests = new HashSet<TableInfo.Index>(2);
                _indicesFriendRequests.add(new TableInfo.Index("index_friend_requests_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesFriendRequests.add(new TableInfo.Index("index_friend_requests_ownerId_status", false, Arrays.asList("ownerId", "status"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoFriendRequests = new TableInfo("friend_requests", _columnsFriendRequests, _foreignKeysFriendRequests, _indicesFriendRequests);
                final TableInfo _existingFriendRequests = TableInfo.read(_db, "friend_requests");
                if (!_infoFriendRequests.equals(_existingFriendRequests)) {
                    return new RoomOpenHelper.ValidationResult(false, "friend_requests(com.jalvevan.core.database.entity.FriendRequestEntity).\n"
                            + " Expected:\n" + _infoFriendRequests + "\n"
                            + " Found:\n" + _existingFriendRequests);
                }
                // Groups expect nineteen columns; only the ownerId index is listed, so an extra
                // index on disk would count as a mismatch.
                final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(19);
                _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGroups.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 2, null, 1));
                _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsGroups.put("headImage", new TableInfo.Column("headImage", "TEXT", false, 0, null, 1));
                _columnsGroups.put("headImageThumb", new TableInfo.Column("headImageThumb", "TEXT", false, 0, null, 1));
                _columnsGroups.put("creatorId", new TableInfo.Column("creatorId", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("notice", new TableInfo.Column("notice", "TEXT", false, 0, null, 1));
                _columnsGroups.put("remarkGroupName", new TableInfo.Column("remarkGroupName", "TEXT", false, 0, null, 1));
                _columnsGroups.put("isDnd", new TableInfo.Column("isDnd", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isMuted", new TableInfo.Column("isMuted", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isAllMuted", new TableInfo.Column("isAllMuted", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isAllowInvite", new TableInfo.Column("isAllowInvite", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isAllowShareCard", new TableInfo.Column("isAllowShareCard", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("quit", new TableInfo.Column("quit", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("dissolve", new TableInfo.Column("dissolve", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isBanned", new TableInfo.Column("isBanned", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
                _columnsGroups.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(1);
                _indicesGroups.add(new TableInfo.Index("index_groups_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
                final TableInfo _existingGroups = TableInfo.read(_db, "groups");
                if (!_infoGroups.equals(_existingGroups)) {
                    return new RoomOpenHelper.ValidationResult(false, "groups(com.jalvevan.core.database.entity.GroupEntity).\n"
                            + " Expected:\n" + _infoGroups + "\n"
                            + " Found:\n" + _existingGroups);
                }
                // Key positions 1, 2 and 3 follow PRIMARY KEY(`groupId`, `userId`, `ownerId`) in
                // that order.
                final HashMap<String, TableInfo.Column> _columnsGroupMembers = new HashMap<String, TableInfo.Column>(10);
                _columnsGroupMembers.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
                _columnsGroupMembers.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2, null, 1));
                _columnsGroupMembers.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 3, null, 1));
                _columnsGroupMembers.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, 1));
                _columnsGroupMembers.put("headImage", new TableInfo.Column("headImage", "TEXT", false, 0, null, 1));
                _columnsGroupMembers.put("remarkNickName", new TableInfo.Column("remarkNickName", "TEXT", false, 0, null, 1));
                _columnsGroupMembers.put("isManager", new TableInfo.Column("isManager", "INTEGER", true, 0, null, 1));
                _columnsGroupMembers.put("isMuted", new TableInfo.Column("isMuted", "INTEGER", true, 0, null, 1));
                _columnsGroupMembers.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, 1));
                _columnsGroupMembers.put("quit", new TableInfo.Column("quit", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMembers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupMembers = new HashSet<TableInfo.Index>(2);
                _indicesGroupMembers.add(new TableInfo.Index("index_group_members_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesGroupMembers.add(new TableInfo.Index("index_group_members_ownerId_groupId", false, Arrays.asList("ownerId", "groupId"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoGroupMembers = new TableInfo("group_members", _columnsGroupMembers, _foreignKeysGroupMembers, _indicesGroupMembers);
                final TableInfo _existingGroupMembers = TableInfo.read(_db, "group_members");
                if (!_infoGroupMembers.equals(_existingGroupMembers)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_members(com.jalvevan.core.database.entity.GroupMemberEntity).\n"
                            + " Expected:\n" + _infoGroupMembers + "\n"
                            + " Found:\n" + _existingGroupMembers);
                }
                final HashMap<String, TableInfo.Column> _columnsFeatureSwitches = new HashMap<String, TableInfo.Column>(4);
                _columnsFeatureSwitches.put("featureKey", new TableInfo.Column("featureKey", "TEXT", true, 1, null, 1));
                _columnsFeatureSwitches.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 2, null, 1));
                _columnsFeatureSwitches.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                _columnsFeatureSwitches.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureSwitches = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeatureSwitches = new HashSet<TableInfo.Index>(2);
                _indicesFeatureSwitches.add(new TableInfo.Index("index_feature_switches_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                // This index repeats the primary key's column order, (featureKey, ownerId), and
                // must still exist on disk under this exact name.
                _indicesFeatureSwitches.add(new TableInfo.Index("index_feature_switches_featureKey_ownerId", false, Arrays.asList("featureKey", "ownerId"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoFeatureSwitches = new TableInfo("feature_switches", _columnsFeatureSwitches, _foreignKeysFeatureSwitches, _indicesFeatureSwitches);
                final TableInfo _existingFeatureSwitches = TableInfo.read(_db, "feature_switches");
                if (!_infoFeatureSwitches.equals(_existingFeatureSwitches)) {
                    return new RoomOpenHelper.ValidationResult(false, "feature_switches(com.jalvevan.core.database.entity.FeatureSwitchEntity).\n"
                            + " Expected:\n" + _infoFeatureSwitches + "\n"
                            + " Found:\n" + _existingFeatureSwitches);
                }
                // Reached only when all nine tables matched; a true result with a null message
                // lets the open go on.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6ae76febe3f0786158be52846b8f10cc", "7c3298bc33d473514e8036d80d188851");
        // The platform helper gets the app context, the database name and the open callback that
        // carries the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the helper, so which SQLite implementation
        // backs the database is chosen by the caller.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * The tracker watches the nine tables named here; a table left off this list would not notify
     * observers when its rows change.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chats","favorites","messages","drafts","friends","friend_requests","groups","group_members","feature_switches");
    }

    /**
     * Returns, for each DAO interface, the converter classes that its implementation reports
     * needing, so Room can check that those converters were supplied.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Eight entries are added, one per DAO getter below, each keyed by the interface class
        // rather than the implementation.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ChatDao.class, ChatDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DraftDao.class, DraftDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FriendDao.class, FriendDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FriendRequestDao.class, FriendRequestDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FeatureSwitchDao.class, FeatureSwitchDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * No automatic migration specs are needed, so an empty set is returned.
     */
    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Returns an empty list, so this class contributes no automatic migration steps; any upgrade
     * path has to come from the configuration.
     */
    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(
            Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
        return _autoMigrations;
    }

    /**
     * First check runs without a lock so later calls return the cached DAO without synchronizing.
     */
    @Override
    public ChatDao chatDao() {
        if (_chatDao != null) {
            return _chatDao;
        } else {
            // The lock serialises the first creation; two threads that both saw null reach this
            // block one at a time.
            synchronized(this) {
                // Checked again inside the lock so a second racing thread reuses the instance
                // built by the first instead of replacing it.
                if(_chatDao == null) {
                    // The DAO gets this database, which gives it the open helper and invalidation
                    // tracker configured above.
                    _chatDao = new ChatDao_Impl(this);
                }
                return _chatDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as chatDao, caching one FavoriteDao instance for all callers.
     */
    @Override
    public FavoriteDao favoriteDao() {
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
            synchronized(this) {
                if(_favoriteDao == null) {
                    _favoriteDao = new FavoriteDao_Impl(this);
                }
                return _favoriteDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as chatDao, caching one MessageDao instance.
     */
    @Override
    public MessageDao messageDao() {
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized(this) {
                if(_messageDao == null) {
                    _messageDao = new MessageDao_Impl(this);
                }
                return _messageDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as chatDao, caching one DraftDao instance.
     */
    @Override
    public DraftDao draftDao() {
        if (_draftDao != null) {
            return _draftDao;
        } else {
            synchronized(this) {
                if(_draftDao == null) {
                    _draftDao = new DraftDao_Impl(this);
                }
                return _draftDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as chatDao, caching one FriendDao instance.
     */
    @Override
    public FriendDao friendDao() {
        if (_friendDao != null) {
            return _friendDao;
        } else {
            synchronized(this) {
                if(_friendDao == null) {
                    _friendDao = new FriendDao_Impl(this);
                }
                return _friendDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as chatDao, caching one FriendRequestDao instance.
     */
    @Override
    public FriendRequestDao friendRequestDao() {
        if (_friendRequestDao != null) {
            return _friendRequestDao;
        } else {
            synchronized(this) {
                if(_friendRequestDao == null) {
                    _friendRequestDao = new FriendRequestDao_Impl(this);
                }
                return _friendRequestDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as chatDao, caching one GroupDao instance.
     */
    @Override
    public GroupDao groupDao() {
        if (_groupDao != null) {
            return _groupDao;
        } else {
            synchronized(this) {
                if(_groupDao == null) {
                    _groupDao = new GroupDao_Impl(this);
                }
                return _groupDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as chatDao, caching one FeatureSwitchDao instance; all eight
     * getters lock on this object, so a first call to one DAO can briefly wait for another's.
     */
    @Override
    public FeatureSwitchDao featureSwitchDao() {
        if (_featureSwitchDao != null) {
            return _featureSwitchDao;
        } else {
            synchronized(this) {
                if(_featureSwitchDao == null) {
                    _featureSwitchDao = new FeatureSwitchDao_Impl(this);
                }
                return _featureSwitchDao;
            }
        }
    }
}
