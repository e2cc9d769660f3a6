/*
 * Hilt module that builds the single Room database and provides each DAO from it for injection.
 * provideDatabase opens jalvevan.db and registers four migrations that step the schema from
 * version 8 to 12, one version at a time. Any start version with no migration path falls back to
 * dropping and recreating the tables. The migration objects are properties of the object, so they
 * are initialized before Hilt can call provideDatabase.
 */
package com.jalvevan.core.database.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.DraftDao
import com.jalvevan.core.database.dao.FavoriteDao
import com.jalvevan.core.database.dao.FeatureSwitchDao
import com.jalvevan.core.database.dao.FriendDao
import com.jalvevan.core.database.dao.FriendRequestDao
import com.jalvevan.core.database.dao.GroupDao
import com.jalvevan.core.database.dao.MessageDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Room chains migrations, so a database at version 9 runs 9_10, 10_11 and 11_12 in that order.
     * Starting from 7 has no path, so fallbackToDestructiveMigration wipes all stored data. Each
     * migration must produce exactly the schema Room expects, or opening the database throws.
     */
    @Singleton
    @Provides
    fun provideDatabase(
        @ApplicationContext context: Context,
    ): JalveVanDatabase = Room.databaseBuilder(
        context,
        JalveVanDatabase::class.java,
        "jalvevan.db",
    )
        .addMigrations(
            MIGRATION_8_9,
            MIGRATION_9_10,
            MIGRATION_10_11,
            MIGRATION_11_12
        )
        .fallbackToDestructiveMigration()
        .build()

    /**
     * SQLite refuses to add a NOT NULL column without a default, and existing group rows get 0.
     */
    private val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE groups ADD COLUMN memberCount INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * The composite key allows one draft per chat and owner, so a second insert for the same pair
     * conflicts.
     */
    private val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS drafts (
                    chatId TEXT NOT NULL,
                    ownerId INTEGER NOT NULL,
                    content TEXT NOT NULL,
                    updateTime INTEGER NOT NULL,
                    PRIMARY KEY(chatId, ownerId)
                )
            """.trimIndent())
            // Room compares index names during schema validation, so these names must match the
            // indices that the entities declare.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_drafts_ownerId ON drafts(ownerId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_drafts_ownerId_updateTime ON drafts(ownerId, updateTime)")
        }
    }

    /**
     * AUTOINCREMENT keeps the ids of deleted favorites from being reused, and localPath is the
     * only nullable column.
     */
    private val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS favorites (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    ownerId INTEGER NOT NULL,
                    chatId TEXT NOT NULL,
                    messageId INTEGER NOT NULL,
                    sourceMessageType INTEGER NOT NULL,
                    preview TEXT NOT NULL,
                    messageContent TEXT NOT NULL,
                    localPath TEXT,
                    sendId INTEGER NOT NULL,
                    sendTime INTEGER NOT NULL,
                    status INTEGER NOT NULL,
                    createdAt INTEGER NOT NULL
                )
                """.trimIndent(),
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS index_favorites_ownerId ON favorites(ownerId)")
            // The unique index allows one favorite per message and owner, so a repeated triple is
            // a constraint conflict.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_favorites_ownerId_chatId_messageId ON favorites(ownerId, chatId, messageId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_favorites_ownerId_createdAt ON favorites(ownerId, createdAt)")
        }
    }

    /**
     * When an insert leaves ownerId or enabled out, the defaults fill them with 0 and 1, and
     * enabled holds a boolean as an integer.
     */
    private val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS feature_switches (
                    featureKey TEXT NOT NULL,
                    ownerId INTEGER NOT NULL DEFAULT 0,
                    enabled INTEGER NOT NULL DEFAULT 1,
                    updatedAt INTEGER NOT NULL,
                    PRIMARY KEY(featureKey, ownerId)
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_feature_switches_ownerId ON feature_switches(ownerId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_feature_switches_featureKey_ownerId ON feature_switches(featureKey, ownerId)")
        }
    }

    @Singleton
    @Provides
    fun provideChatDao(
        database: JalveVanDatabase,
    ): ChatDao = database.chatDao()

    @Singleton
    @Provides
    fun provideFriendDao(
        database: JalveVanDatabase,
    ): FriendDao = database.friendDao()

    @Singleton
    @Provides
    fun provideFriendRequestDao(
        database: JalveVanDatabase,
    ): FriendRequestDao = database.friendRequestDao()

    @Singleton
    @Provides
    fun provideGroupDao(
        database: JalveVanDatabase,
    ): GroupDao = database.groupDao()

    @Singleton
    @Provides
    fun provideMessageDao(
        database: JalveVanDatabase,
    ): MessageDao = database.messageDao()

    @Singleton
    @Provides
    fun provideDraftDao(
        database: JalveVanDatabase,
    ): DraftDao = database.draftDao()

    @Singleton
    @Provides
    fun provideFavoriteDao(
        database: JalveVanDatabase,
    ): FavoriteDao = database.favoriteDao()

    /**
     * Queries from this DAO need the feature_switches table, which MIGRATION_11_12 adds to
     * databases coming from version 11.
     */
    @Singleton
    @Provides
    fun provideFeatureSwitchDao(
        database: JalveVanDatabase,
    ): FeatureSwitchDao = database.featureSwitchDao()
}
