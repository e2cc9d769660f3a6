/*
 * Declares the Room database over nine entity tables and exposes eight DAO accessors, which Room
 * implements. clearAllTables deletes every table's rows in one transaction, then checkpoints the
 * write-ahead log and compacts the file if no transaction is still open.
 */
package com.jalvevan.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.DraftDao
import com.jalvevan.core.database.dao.FavoriteDao
import com.jalvevan.core.database.dao.FeatureSwitchDao
import com.jalvevan.core.database.dao.FriendDao
import com.jalvevan.core.database.dao.FriendRequestDao
import com.jalvevan.core.database.dao.GroupDao
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.database.entity.DraftEntity
import com.jalvevan.core.database.entity.FavoriteEntity
import com.jalvevan.core.database.entity.FeatureSwitchEntity
import com.jalvevan.core.database.entity.FriendEntity
import com.jalvevan.core.database.entity.FriendRequestEntity
import com.jalvevan.core.database.entity.GroupEntity
import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.database.entity.MessageEntity

/**
 * The app's Room database (`jalvevan.db`). Room builds JalveVanDatabase_Impl, which holds the
 * schema of version 12; DatabaseModule lists the migrations from version 8.
 */
@Database(
    entities = [
        ChatEntity::class,
        FavoriteEntity::class,
        MessageEntity::class,
        DraftEntity::class,
        FriendEntity::class,
        FriendRequestEntity::class,
        GroupEntity::class,
        GroupMemberEntity::class,
        FeatureSwitchEntity::class,
    ],
    version = 12,
    exportSchema = false,
)
abstract class JalveVanDatabase : RoomDatabase() {
    abstract fun chatDao(): ChatDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun messageDao(): MessageDao
    abstract fun draftDao(): DraftDao
    abstract fun friendDao(): FriendDao
    abstract fun friendRequestDao(): FriendRequestDao
    abstract fun groupDao(): GroupDao
    abstract fun featureSwitchDao(): FeatureSwitchDao

    /**
     * Empties the nine entity tables in one transaction, as Room's generated code does; the
     * checked-in JalveVanDatabase_Impl does not carry this member.
     */
    override fun clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, so
        // callers must use a background thread.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            val tables = listOf(
                "chats", "favorites", "messages", "drafts", "friends",
                "friend_requests", "groups", "group_members", "feature_switches",
            )
            for (table in tables) {
                // Backticks keep names such as groups, an SQLite keyword, read as identifiers.
                db.execSQL("DELETE FROM `$table`")
            }
            setTransactionSuccessful()
        } finally {
            // Commits only if setTransactionSuccessful ran; after an exception the deletes roll
            // back, but the checkpoint and vacuum below still run.
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }
}
