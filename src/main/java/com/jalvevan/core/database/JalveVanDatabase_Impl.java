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

import f5.g_2;
import f5.t_2;

import h5.e_2;

import j5.h_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for one device that can hold data for several accounts. Every table carries
 * ownerId, and every table but favorites has ownerId in its primary key. Rows with the same chat,
 * message or user id can therefore exist once per owner.
 */
public final class JalveVanDatabase_Impl extends JalveVanDatabase {

    /**
     * These fields must stay volatile for the double-checked locking in the DAO getters. Without
     * it, another thread could see a non-null reference to a DAO whose construction it cannot yet
     * observe.
     */
    private volatile ChatDao _chatDao;

    private volatile FavoriteDao _favoriteDao;

    private volatile MessageDao _messageDao;

    private volatile DraftDao _draftDao;

    private volatile FriendDao _friendDao;

    private volatile FriendRequestDao _friendRequestDao;

    private volatile GroupDao _groupDao;

    private volatile FeatureSwitchDao _featureSwitchDao;

    @Override
    public h_2 createOpenHelper(g_2 config) {
        final t_2 _openCallback = new t_2(config, new t_2.b_2(12) {
            @Override
            public void createAllTables(j5.g_2 _db) {
                // IF NOT EXISTS makes each statement a no-op for a table or index already present,
                // so rerunning this method does not fail.
                _db.u("CREATE TABLE IF NOT EXISTS `chats` (`id` TEXT NOT NULL, `ownerId` INTEGER NOT NULL, `type` TEXT NOT NULL, `targetId` INTEGER NOT NULL, `showName` TEXT NOT NULL, `headImage` TEXT, `lastContent` TEXT, `lastSendTime` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `isDnd` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `atMe` INTEGER NOT NULL, `atAll` INTEGER NOT NULL, `lastAtMessageId` INTEGER NOT NULL, `sendNickName` TEXT, `companyName` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_chats_ownerId` ON `chats` (`ownerId`)");
                // A lookup that fixes ownerId can walk this index by isTop and then by
                // lastSendTime without a separate sort.
                _db.u("CREATE INDEX IF NOT EXISTS `index_chats_ownerId_isTop_lastSendTime` ON `chats` (`ownerId`, `isTop`, `lastSendTime`)");
                // AUTOINCREMENT means ids are assigned by SQLite and are not reused after a row is
                // deleted.
                _db.u("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ownerId` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `messageId` INTEGER NOT NULL, `sourceMessageType` INTEGER NOT NULL, `preview` TEXT NOT NULL, `messageContent` TEXT NOT NULL, `localPath` TEXT, `sendId` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_favorites_ownerId` ON `favorites` (`ownerId`)");
                // Unique over (ownerId, chatId, messageId): an owner can hold at most one favorite
                // for a given message. An insert that repeats the triple violates this index.
                _db.u("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_ownerId_chatId_messageId` ON `favorites` (`ownerId`, `chatId`, `messageId`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_favorites_ownerId_createdAt` ON `favorites` (`ownerId`, `createdAt`)");
                // id has no AUTOINCREMENT, so the message id must already be known when the row is
                // inserted. tmpId, recvId, groupId and the quote columns are the nullable ones.
                _db.u("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `tmpId` TEXT, `sendId` INTEGER NOT NULL, `recvId` INTEGER, `groupId` INTEGER, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `sendTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `selfSend` INTEGER NOT NULL, `receipt` INTEGER NOT NULL, `readedCount` INTEGER NOT NULL, `receiptOk` INTEGER NOT NULL, `atUserIds` TEXT, `quoteMessageId` INTEGER, `quoteMessageJson` TEXT, `isDeleted` INTEGER NOT NULL, `localPath` TEXT, PRIMARY KEY(`id`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_messages_ownerId` ON `messages` (`ownerId`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_messages_ownerId_chatId_sendTime` ON `messages` (`ownerId`, `chatId`, `sendTime`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_messages_ownerId_chatId_id` ON `messages` (`ownerId`, `chatId`, `id`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_messages_sendId` ON `messages` (`sendId`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_messages_type` ON `messages` (`type`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_messages_status` ON `messages` (`status`)");
                _db.u("CREATE TABLE IF NOT EXISTS `drafts` (`chatId` TEXT NOT NULL, `ownerId` INTEGER NOT NULL, `content` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_drafts_ownerId` ON `drafts` (`ownerId`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_drafts_ownerId_updateTime` ON `drafts` (`ownerId`, `updateTime`)");
                _db.u("CREATE TABLE IF NOT EXISTS `friends` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `nickName` TEXT NOT NULL, `headImage` TEXT, `remarkNickName` TEXT, `online` INTEGER NOT NULL, `isDnd` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `companyName` TEXT, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_friends_ownerId` ON `friends` (`ownerId`)");
                _db.u("CREATE TABLE IF NOT EXISTS `friend_requests` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `sendId` INTEGER NOT NULL, `sendNickName` TEXT NOT NULL, `sendHeadImage` TEXT, `recvId` INTEGER NOT NULL, `remark` TEXT, `status` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_friend_requests_ownerId` ON `friend_requests` (`ownerId`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_friend_requests_ownerId_status` ON `friend_requests` (`ownerId`, `status`)");
                // The name `groups` stays quoted with backquotes here and in dropAllTables because
                // GROUPS is an SQLite keyword. Any hand-written SQL on this table needs the same
                // quoting.
                _db.u("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `name` TEXT NOT NULL, `headImage` TEXT, `headImageThumb` TEXT, `creatorId` INTEGER NOT NULL, `notice` TEXT, `remarkGroupName` TEXT, `isDnd` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `isAllMuted` INTEGER NOT NULL, `isAllowInvite` INTEGER NOT NULL, `isAllowShareCard` INTEGER NOT NULL, `quit` INTEGER NOT NULL, `dissolve` INTEGER NOT NULL, `isBanned` INTEGER NOT NULL, `reason` TEXT, `memberCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_groups_ownerId` ON `groups` (`ownerId`)");
                // Key order is groupId, userId, ownerId. The validation below gives them positions
                // 1, 2 and 3 in the same order.
                _db.u("CREATE TABLE IF NOT EXISTS `group_members` (`groupId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `nickName` TEXT NOT NULL, `headImage` TEXT, `remarkNickName` TEXT, `isManager` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `online` INTEGER NOT NULL, `quit` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `userId`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_group_members_ownerId` ON `group_members` (`ownerId`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_group_members_ownerId_groupId` ON `group_members` (`ownerId`, `groupId`)");
                _db.u("CREATE TABLE IF NOT EXISTS `feature_switches` (`featureKey` TEXT NOT NULL, `ownerId` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`featureKey`, `ownerId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_feature_switches_ownerId` ON `feature_switches` (`ownerId`)");
                _db.u("CREATE INDEX IF NOT EXISTS `index_feature_switches_featureKey_ownerId` ON `feature_switches` (`featureKey`, `ownerId`)");
                _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written into room_master_table is the same literal passed as the first
                // string when the open callback is built. Keep the two identical whenever either
                // one changes.
                _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ae76febe3f0786158be52846b8f10cc')");
            }

            @Override
            public void dropAllTables(j5.g_2 _db) {
                // Drops the nine entity tables. room_master_table is left in place.
                _db.u("DROP TABLE IF EXISTS `chats`");
                _db.u("DROP TABLE IF EXISTS `favorites`");
                _db.u("DROP TABLE IF EXISTS `messages`");
                _db.u("DROP TABLE IF EXISTS `drafts`");
                _db.u("DROP TABLE IF EXISTS `friends`");
                _db.u("DROP TABLE IF EXISTS `friend_requests`");
                _db.u("DROP TABLE IF EXISTS `groups`");
                _db.u("DROP TABLE IF EXISTS `group_members`");
                _db.u("DROP TABLE IF EXISTS `feature_switches`");
                // Callbacks run only after every table is gone. A null list means none were
                // registered, and the loop is skipped.
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void onCreate(j5.g_2 _db) {
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(j5.g_2 _db) {
                // The handle is stored first, so the invalidation tracker setup and the callbacks
                // that follow all work on this connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(j5.g_2 _db) {
                h5.b_2.b(_db);
            }

            @Override
            public void onPostMigrate(j5.g_2 _db) {
            }

            // Checks each table in a fixed order and returns on the first mismatch, so the message
            // names only the first table that differs. The result is true only when all nine
            // tables match.
            @Override
            public t_2.c_2 onValidateSchema(j5.g_2 _db) {
                // This map must describe exactly what the CREATE TABLE for chats produces. Any
                // column, type, nullability or key change in createAllTables has to be repeated
                // here, or the comparison at the end of this block fails. The capacity, 17, is the
                // column count.
                final HashMap<String, e_2.a_2> _columnsChats = new HashMap<String, e_2.a_2>(17);
                // In every entry, the flag is true exactly where the DDL says NOT NULL. The number
                // after it follows PRIMARY KEY(`id`, `ownerId`): 1 for id, 2 for ownerId, 0 for
                // every other column.
                _columnsChats.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsChats.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 2, null, 1));
                _columnsChats.put("type", new e_2.a_2("type", "TEXT", true, 0, null, 1));
                _columnsChats.put("targetId", new e_2.a_2("targetId", "INTEGER", true, 0, null, 1));
                _columnsChats.put("showName", new e_2.a_2("showName", "TEXT", true, 0, null, 1));
                _columnsChats.put("headImage", new e_2.a_2("headImage", "TEXT", false, 0, null, 1));
                _columnsChats.put("lastContent", new e_2.a_2("lastContent", "TEXT", false, 0, null, 1));
                _columnsChats.put("lastSendTime", new e_2.a_2("lastSendTime", "INTEGER", true, 0, null, 1));
                _columnsChats.put("unreadCount", new e_2.a_2("unreadCount", "INTEGER", true, 0, null, 1));
                _columnsChats.put("isDnd", new e_2.a_2("isDnd", "INTEGER", true, 0, null, 1));
                _columnsChats.put("isTop", new e_2.a_2("isTop", "INTEGER", true, 0, null, 1));
                _columnsChats.put("atMe", new e_2.a_2("atMe", "INTEGER", true, 0, null, 1));
                _columnsChats.put("atAll", new e_2.a_2("atAll", "INTEGER", true, 0, null, 1));
                _columnsChats.put("lastAtMessageId", new e_2.a_2("lastAtMessageId", "INTEGER", true, 0, null, 1));
                _columnsChats.put("sendNickName", new e_2.a_2("sendNickName", "TEXT", false, 0, null, 1));
                _columnsChats.put("companyName", new e_2.a_2("companyName", "TEXT", false, 0, null, 1));
                _columnsChats.put("updateTime", new e_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
                // No table declares a foreign key, so this set and its siblings stay empty.
                // Deleting a chat leaves its messages, drafts and favorites in place unless the
                // caller removes them too.
                final HashSet<e_2.c_2> _foreignKeysChats = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesChats = new HashSet<e_2.e_3>(2);
                _indicesChats.add(new e_2.e_3("index_chats_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesChats.add(new e_2.e_3("index_chats_ownerId_isTop_lastSendTime", false, Arrays.asList("ownerId", "isTop", "lastSendTime"), Arrays.asList("ASC", "ASC", "ASC")));
                final e_2 _infoChats = new e_2("chats", _columnsChats, _foreignKeysChats, _indicesChats);
                final e_2 _existingChats = e_2.a(_db, "chats");
                // On a mismatch, the message names the table and its entity class, then shows the
                // expected layout next to the one read from the database.
                if (!_infoChats.equals(_existingChats)) {
                    return new t_2.c_2(false, "chats(com.jalvevan.core.database.entity.ChatEntity).\n"
                            + " Expected:\n" + _infoChats + "\n"
                            + " Found:\n" + _existingChats);
                }
                final HashMap<String, e_2.a_2> _columnsFavorites = new HashMap<String, e_2.a_2>(12);
                // favorites is keyed on id alone, so id carries 1 and ownerId carries 0 here. This
                // differs from the other tables, where ownerId is part of the key.
                _columnsFavorites.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsFavorites.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("chatId", new e_2.a_2("chatId", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("messageId", new e_2.a_2("messageId", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("sourceMessageType", new e_2.a_2("sourceMessageType", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("preview", new e_2.a_2("preview", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("messageContent", new e_2.a_2("messageContent", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("localPath", new e_2.a_2("localPath", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("sendId", new e_2.a_2("sendId", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("sendTime", new e_2.a_2("sendTime", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("status", new e_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsFavorites.put("createdAt", new e_2.a_2("createdAt", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysFavorites = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesFavorites = new HashSet<e_2.e_3>(3);
                _indicesFavorites.add(new e_2.e_3("index_favorites_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesFavorites.add(new e_2.e_3("index_favorites_ownerId_chatId_messageId", true, Arrays.asList("ownerId", "chatId", "messageId"), Arrays.asList("ASC", "ASC", "ASC")));
                _indicesFavorites.add(new e_2.e_3("index_favorites_ownerId_createdAt", false, Arrays.asList("ownerId", "createdAt"), Arrays.asList("ASC", "ASC")));
                final e_2 _infoFavorites = new e_2("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                final e_2 _existingFavorites = e_2.a(_db, "favorites");
                if (!_infoFavorites.equals(_existingFavorites)) {
                    return new t_2.c_2(false, "favorites(com.jalvevan.core.database.entity.FavoriteEntity).\n"
                            + " Expected:\n" + _infoFavorites + "\n"
                            + " Found:\n" + _existingFavorites);
                }
                final HashMap<String, e_2.a_2> _columnsMessages = new HashMap<String, e_2.a_2>(20);
                _columnsMessages.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsMessages.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 2, null, 1));
                _columnsMessages.put("chatId", new e_2.a_2("chatId", "TEXT", true, 0, null, 1));
                _columnsMessages.put("tmpId", new e_2.a_2("tmpId", "TEXT", false, 0, null, 1));
                _columnsMessages.put("sendId", new e_2.a_2("sendId", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("recvId", new e_2.a_2("recvId", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("groupId", new e_2.a_2("groupId", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("type", new e_2.a_2("type", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("content", new e_2.a_2("content", "TEXT", true, 0, null, 1));
                _columnsMessages.put("sendTime", new e_2.a_2("sendTime", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("status", new e_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("selfSend", new e_2.a_2("selfSend", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("receipt", new e_2.a_2("receipt", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("readedCount", new e_2.a_2("readedCount", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("receiptOk", new e_2.a_2("receiptOk", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("atUserIds", new e_2.a_2("atUserIds", "TEXT", false, 0, null, 1));
                _columnsMessages.put("quoteMessageId", new e_2.a_2("quoteMessageId", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("quoteMessageJson", new e_2.a_2("quoteMessageJson", "TEXT", false, 0, null, 1));
                _columnsMessages.put("isDeleted", new e_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("localPath", new e_2.a_2("localPath", "TEXT", false, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysMessages = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesMessages = new HashSet<e_2.e_3>(6);
                _indicesMessages.add(new e_2.e_3("index_messages_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesMessages.add(new e_2.e_3("index_messages_ownerId_chatId_sendTime", false, Arrays.asList("ownerId", "chatId", "sendTime"), Arrays.asList("ASC", "ASC", "ASC")));
                _indicesMessages.add(new e_2.e_3("index_messages_ownerId_chatId_id", false, Arrays.asList("ownerId", "chatId", "id"), Arrays.asList("ASC", "ASC", "ASC")));
                _indicesMessages.add(new e_2.e_3("index_messages_sendId", false, Arrays.asList("sendId"), Arrays.asList("ASC")));
                _indicesMessages.add(new e_2.e_3("index_messages_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
                _indicesMessages.add(new e_2.e_3("index_messages_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
                final e_2 _infoMessages = new e_2("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                final e_2 _existingMessages = e_2.a(_db, "messages");
                if (!_infoMessages.equals(_existingMessages)) {
                    return new t_2.c_2(false, "messages(com.jalvevan.core.database.entity.MessageEntity).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                final HashMap<String, e_2.a_2> _columnsDrafts = new HashMap<String, e_2.a_2>(4);
                _columnsDrafts.put("chatId", new e_2.a_2("chatId", "TEXT", true, 1, null, 1));
                _columnsDrafts.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 2, null, 1));
                _columnsDrafts.put("content", new e_2.a_2("content", "TEXT", true, 0, null, 1));
                _columnsDrafts.put("updateTime", new e_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysDrafts = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesDrafts = new HashSet<e_2.e_3>(2);
                _indicesDrafts.add(new e_2.e_3("index_drafts_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesDrafts.add(new e_2.e_3("index_drafts_ownerId_updateTime", false, Arrays.asList("ownerId", "updateTime"), Arrays.asList("ASC", "ASC")));
                final e_2 _infoDrafts = new e_2("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
                final e_2 _existingDrafts = e_2.a(_db, "drafts");
                if (!_infoDrafts.equals(_existingDrafts)) {
                    return new t_2.c_2(false, "drafts(com.jalvevan.core.database.entity.DraftEntity).\n"
                            + " Expected:\n" + _infoDrafts + "\n"
                            + " Found:\n" + _existingDrafts);
                }
                final HashMap<String, e_2.a_2> _columnsFriends = new HashMap<String, e_2.a_2>(10);
                _columnsFriends.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsFriends.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 2, null, 1));
                _columnsFriends.put("nickName", new e_2.a_2("nickName", "TEXT", true, 0, null, 1));
                _columnsFriends.put("headImage", new e_2.a_2("headImage", "TEXT", false, 0, null, 1));
                _columnsFriends.put("remarkNickName", new e_2.a_2("remarkNickName", "TEXT", false, 0, null, 1));
                _columnsFriends.put("online", new e_2.a_2("online", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("isDnd", new e_2.a_2("isDnd", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("isTop", new e_2.a_2("isTop", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("companyName", new e_2.a_2("companyName", "TEXT", false, 0, null, 1));
                _columnsFriends.put("deleted", new e_2.a_2("deleted", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysFriends = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesFriends = new HashSet<e_2.e_3>(1);
                _indicesFriends.add(new e_2.e_3("index_friends_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                final e_2 _infoFriends = new e_2("friends", _columnsFriends, _foreignKeysFriends, _indicesFriends);
                final e_2 _existingFriends = e_2.a(_db, "friends");
                if (!_infoFriends.equals(_existingFriends)) {
                    return new t_2.c_2(false, "friends(com.jalvevan.core.database.entity.FriendEntity).\n"
                            + " Expected:\n" + _infoFriends + "\n"
                            + " Found:\n" + _existingFriends);
                }
                final HashMap<String, e_2.a_2> _columnsFriendRequests = new HashMap<String, e_2.a_2>(9);
                _columnsFriendRequests.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsFriendRequests.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 2, null, 1));
                _columnsFriendRequests.put("sendId", new e_2.a_2("sendId", "INTEGER", true, 0, null, 1));
                _columnsFriendRequests.put("sendNickName", new e_2.a_2("sendNickName", "TEXT", true, 0, null, 1));
                _columnsFriendRequests.put("sendHeadImage", new e_2.a_2("sendHeadImage", "TEXT", false, 0, null, 1));
                _columnsFriendRequests.put("recvId", new e_2.a_2("recvId", "INTEGER", true, 0, null, 1));
                _columnsFriendRequests.put("remark", new e_2.a_2("remark", "TEXT", false, 0, null, 1));
                _columnsFriendRequests.put("status", new e_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsFriendRequests.put("createTime", new e_2.a_2("createTime", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysFriendRequests = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesFriendRequests = new HashSet<e_2.e_3>(2);
                _indicesFriendRequests.add(new e_2.e_3("index_friend_requests_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesFriendRequests.add(new e_2.e_3("index_friend_requests_ownerId_status", false, Arrays.asList("ownerId", "status"), Arrays.asList("ASC", "ASC")));
                final e_2 _infoFriendRequests = new e_2("friend_requests", _columnsFriendRequests, _foreignKeysFriendRequests, _indicesFriendRequests);
                final e_2 _existingFriendRequests = e_2.a(_db, "friend_requests");
                if (!_infoFriendRequests.equals(_existingFriendRequests)) {
                    return new t_2.c_2(false, "friend_requests(com.jalvevan.core.database.entity.FriendRequestEntity).\n"
                            + " Expected:\n" + _infoFriendRequests + "\n"
                            + " Found:\n" + _existingFriendRequests);
                }
                final HashMap<String, e_2.a_2> _columnsGroups = new HashMap<String, e_2.a_2>(19);
                _columnsGroups.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsGroups.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 2, null, 1));
                _columnsGroups.put("name", new e_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsGroups.put("headImage", new e_2.a_2("headImage", "TEXT", false, 0, null, 1));
                _columnsGroups.put("headImageThumb", new e_2.a_2("headImageThumb", "TEXT", false, 0, null, 1));
                _columnsGroups.put("creatorId", new e_2.a_2("creatorId", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("notice", new e_2.a_2("notice", "TEXT", false, 0, null, 1));
                _columnsGroups.put("remarkGroupName", new e_2.a_2("remarkGroupName", "TEXT", false, 0, null, 1));
                _columnsGroups.put("isDnd", new e_2.a_2("isDnd", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isTop", new e_2.a_2("isTop", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isMuted", new e_2.a_2("isMuted", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isAllMuted", new e_2.a_2("isAllMuted", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isAllowInvite", new e_2.a_2("isAllowInvite", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isAllowShareCard", new e_2.a_2("isAllowShareCard", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("quit", new e_2.a_2("quit", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("dissolve", new e_2.a_2("dissolve", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("isBanned", new e_2.a_2("isBanned", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("reason", new e_2.a_2("reason", "TEXT", false, 0, null, 1));
                _columnsGroups.put("memberCount", new e_2.a_2("memberCount", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysGroups = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesGroups = new HashSet<e_2.e_3>(1);
                _indicesGroups.add(new e_2.e_3("index_groups_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                final e_2 _infoGroups = new e_2("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
                final e_2 _existingGroups = e_2.a(_db, "groups");
                if (!_infoGroups.equals(_existingGroups)) {
                    return new t_2.c_2(false, "groups(com.jalvevan.core.database.entity.GroupEntity).\n"
                            + " Expected:\n" + _infoGroups + "\n"
                            + " Found:\n" + _existingGroups);
                }
                final HashMap<String, e_2.a_2> _columnsGroupMembers = new HashMap<String, e_2.a_2>(10);
                _columnsGroupMembers.put("groupId", new e_2.a_2("groupId", "INTEGER", true, 1, null, 1));
                _columnsGroupMembers.put("userId", new e_2.a_2("userId", "INTEGER", true, 2, null, 1));
                _columnsGroupMembers.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 3, null, 1));
                _columnsGroupMembers.put("nickName", new e_2.a_2("nickName", "TEXT", true, 0, null, 1));
                _columnsGroupMembers.put("headImage", new e_2.a_2("headImage", "TEXT", false, 0, null, 1));
                _columnsGroupMembers.put("remarkNickName", new e_2.a_2("remarkNickName", "TEXT", false, 0, null, 1));
                _columnsGroupMembers.put("isManager", new e_2.a_2("isManager", "INTEGER", true, 0, null, 1));
                _columnsGroupMembers.put("isMuted", new e_2.a_2("isMuted", "INTEGER", true, 0, null, 1));
                _columnsGroupMembers.put("online", new e_2.a_2("online", "INTEGER", true, 0, null, 1));
                _columnsGroupMembers.put("quit", new e_2.a_2("quit", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysGroupMembers = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesGroupMembers = new HashSet<e_2.e_3>(2);
                _indicesGroupMembers.add(new e_2.e_3("index_group_members_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesGroupMembers.add(new e_2.e_3("index_group_members_ownerId_groupId", false, Arrays.asList("ownerId", "groupId"), Arrays.asList("ASC", "ASC")));
                final e_2 _infoGroupMembers = new e_2("group_members", _columnsGroupMembers, _foreignKeysGroupMembers, _indicesGroupMembers);
                final e_2 _existingGroupMembers = e_2.a(_db, "group_members");
                if (!_infoGroupMembers.equals(_existingGroupMembers)) {
                    return new t_2.c_2(false, "group_members(com.jalvevan.core.database.entity.GroupMemberEntity).\n"
                            + " Expected:\n" + _infoGroupMembers + "\n"
                            + " Found:\n" + _existingGroupMembers);
                }
                final HashMap<String, e_2.a_2> _columnsFeatureSwitches = new HashMap<String, e_2.a_2>(4);
                _columnsFeatureSwitches.put("featureKey", new e_2.a_2("featureKey", "TEXT", true, 1, null, 1));
                _columnsFeatureSwitches.put("ownerId", new e_2.a_2("ownerId", "INTEGER", true, 2, null, 1));
                _columnsFeatureSwitches.put("enabled", new e_2.a_2("enabled", "INTEGER", true, 0, null, 1));
                _columnsFeatureSwitches.put("updatedAt", new e_2.a_2("updatedAt", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysFeatureSwitches = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesFeatureSwitches = new HashSet<e_2.e_3>(2);
                _indicesFeatureSwitches.add(new e_2.e_3("index_feature_switches_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
                _indicesFeatureSwitches.add(new e_2.e_3("index_feature_switches_featureKey_ownerId", false, Arrays.asList("featureKey", "ownerId"), Arrays.asList("ASC", "ASC")));
                final e_2 _infoFeatureSwitches = new e_2("feature_switches", _columnsFeatureSwitches, _foreignKeysFeatureSwitches, _indicesFeatureSwitches);
                final e_2 _existingFeatureSwitches = e_2.a(_db, "feature_switches");
                if (!_infoFeatureSwitches.equals(_existingFeatureSwitches)) {
                    return new t_2.c_2(false, "feature_switches(com.jalvevan.core.database.entity.FeatureSwitchEntity).\n"
                            + " Expected:\n" + _infoFeatureSwitches + "\n"
                            + " Found:\n" + _existingFeatureSwitches);
                }
                // Reached only when all nine tables match their expected layout.
                return new t_2.c_2(true, null);
            }
        }, "6ae76febe3f0786158be52846b8f10cc", "7c3298bc33d473514e8036d80d188851");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
                .d(config.b)
                .c(_openCallback)
                .b();
        final h_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema defines no FTS tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The InvalidationTracker notifies observers only about tables named here. A new entity
        // table must be added to this list, or queries observing it will not refresh.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chats","favorites","messages","drafts","friends","friend_requests","groups","group_members","feature_switches");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO interface is mapped to the converters its implementation reports needing. A new
        // DAO needs its own entry.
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

    @Override
    public Set<Class<? extends g5.a_2>> getRequiredAutoMigrationSpecs() {
        // Empty: no automatic migration specs are declared for this database.
        final HashSet<Class<? extends g5.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends g5.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<g5.b_2> getAutoMigrations(
            Map<Class<? extends g5.a_2>, g5.a_2> autoMigrationSpecs) {
        // Empty: no automatic migration steps are declared for this database.
        final List<g5.b_2> _autoMigrations = new ArrayList<g5.b_2>();
        return _autoMigrations;
    }

    @Override
    public ChatDao chatDao() {
        if (_chatDao != null) {
            return _chatDao;
        } else {
            // Double-checked locking. The unsynchronized read above is the fast path once the DAO
            // exists. The second null check inside the lock stops two racing threads from each
            // building a ChatDao_Impl. The same pattern is repeated in every getter below.
            synchronized(this) {
                // Each DAO is built at most once per database instance. The lock is this object,
                // so it is shared with any other code that synchronizes on the database.
                if(_chatDao == null) {
                    _chatDao = new ChatDao_Impl(this);
                }
                return _chatDao;
            }
        }
    }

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
