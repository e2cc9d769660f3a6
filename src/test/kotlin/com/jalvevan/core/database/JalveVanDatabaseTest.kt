/*
 * Runs each DAO of JalveVanDatabase against a fresh in-memory Room database and checks the rule
 * they share: rows are scoped by an owner or account id, so the same chat, draft, group or friend
 * id can exist for two owners, and updates and deletes touch only the given owner. It also checks
 * sort orders, unique-key replacement, soft deletes, group quit flags, message search counts,
 * promotion of a temporary message id, reads through MessageCacheManager, and the on-disk upgrade
 * from schema version 11 to 12.
 */
package com.jalvevan.core.database

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.database.di.DatabaseModule
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.database.entity.DraftEntity
import com.jalvevan.core.database.entity.FavoriteEntity
import com.jalvevan.core.database.entity.FeatureSwitchEntity
import com.jalvevan.core.database.entity.FriendEntity
import com.jalvevan.core.database.entity.FriendRequestEntity
import com.jalvevan.core.database.entity.GroupEntity
import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.database.entity.MessageEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JalveVanDatabaseTest {

    /**
     * Opened before every test and closed after it, so no rows carry over between tests.
     */
    private lateinit var db: JalveVanDatabase

    @Before
    fun open() {
        // allowMainThreadQueries lets DAO calls run straight on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), JalveVanDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    /**
     * The type and target come from the id: "PRIVATE_1" gives type "PRIVATE" and targetId 1. Every
     * row starts with 3 unread and atMe set, so the reset calls below have something to clear.
     */
    private fun chat(id: String, owner: Long, time: Long, top: Boolean = false) = ChatEntity(
        id = id, ownerId = owner, type = id.substringBefore('_'), targetId = id.substringAfter('_').toLong(),
        showName = id, lastSendTime = time, unreadCount = 3, isTop = top, atMe = true,
    )

    @Test
    fun chatsArePerOwnerAndListedPinnedFirstThenNewest() = runBlocking {
        val dao = db.chatDao()
        dao.insertChat(chat("PRIVATE_1", 7, time = 100))
        dao.insertChat(chat("GROUP_2", 7, time = 300))
        dao.insertChat(chat("PRIVATE_3", 7, time = 200, top = true))
        dao.insertChat(chat("PRIVATE_1", 8, time = 999))
        // Pinned rows come first, then newer lastSendTime: PRIVATE_3 (pinned), GROUP_2 (300),
        // PRIVATE_1 (100). Owner 8's PRIVATE_1, with time 999, is not listed.
        assertEquals(listOf("PRIVATE_3", "GROUP_2", "PRIVATE_1"), dao.observeAllChats(7).first().map { it.id })
        // The limit of 2 keeps the same order and drops the oldest.
        assertEquals(listOf("PRIVATE_3", "GROUP_2"), dao.getRecentChats(7, 2).map { it.id })
        // Only membership is checked here, so the ids are sorted before comparing.
        assertEquals(listOf("PRIVATE_1", "PRIVATE_3"), dao.getPrivateChats(7).map { it.id }.sorted())
        assertEquals(listOf("GROUP_2"), dao.getGroupChats(7).map { it.id })

        dao.setTop("PRIVATE_1", 7, true, 555)
        dao.updateChatInfo(chatId = "PRIVATE_1", ownerId = 7, showName = "Ann", headImage = null)
        dao.resetUnreadCount("PRIVATE_1", 7)
        dao.resetAtMessage("PRIVATE_1", 7)
        dao.setCompanyName("PRIVATE_1", 7, "Acme")
        dao.setDnd("PRIVATE_1", 7, true)
        val updated = dao.getChatById("PRIVATE_1", 7)!!
        // setTop stores 555 as updateTime, and the two resets leave unreadCount 0, atMe false and
        // lastAtMessageId -1.
        assertEquals(listOf(true, 555L, "Ann", 0, false, -1L, "Acme", true),
            listOf(updated.isTop, updated.updateTime, updated.showName, updated.unreadCount, updated.atMe, updated.lastAtMessageId, updated.companyName, updated.isDnd))
        // Both pinned rows then order by lastSendTime, 200 before 100, so the updateTime of 555
        // does not move PRIVATE_1 ahead.
        assertEquals(listOf("PRIVATE_3", "PRIVATE_1", "GROUP_2"), dao.observeAllChats(7).first().map { it.id })
        // The other owner's row with the same id is untouched.
        assertEquals(3, dao.getChatById("PRIVATE_1", 8)!!.unreadCount)

        dao.deleteChat("GROUP_2", 7)
        assertNull(dao.getChatById("GROUP_2", 7))
        dao.clearAllByOwner(7)
        assertTrue(dao.observeAllChats(7).first().isEmpty())
        // Clearing owner 7 leaves owner 8's single row.
        assertEquals(1, dao.observeAllChats(8).first().size)
    }

    @Test
    fun draftsReplacePerChatAndListNewestFirst() = runBlocking {
        val dao = db.draftDao()
        dao.upsertDraft(DraftEntity("PRIVATE_1", 7, "hel", 10))
        dao.upsertDraft(DraftEntity("GROUP_2", 7, "yo", 20))
        // The same chat and owner replace the earlier "hel" draft, so the list has one PRIVATE_1
        // entry, with time 30.
        dao.upsertDraft(DraftEntity("PRIVATE_1", 7, "hello", 30))
        dao.upsertDraft(DraftEntity("PRIVATE_1", 8, "other", 40))
        // Newest first: PRIVATE_1 at 30, then GROUP_2 at 20; owner 8's draft is not listed.
        assertEquals(listOf("PRIVATE_1" to "hello", "GROUP_2" to "yo"), dao.observeDrafts(7).first().map { it.chatId to it.content })
        dao.deleteDraft("PRIVATE_1", 7)
        assertNull(dao.getDraft("PRIVATE_1", 7))
        assertEquals("other", dao.getDraft("PRIVATE_1", 8)!!.content)
        dao.clearAllByOwner(7)
        assertTrue(dao.observeDrafts(7).first().isEmpty())
    }

    /**
     * No id is passed, so the database assigns one, which the check below relies on.
     */
    private fun favorite(owner: Long, messageId: Long, createdAt: Long) = FavoriteEntity(
        ownerId = owner, chatId = "PRIVATE_1", messageId = messageId, sourceMessageType = 0, preview = "p$messageId",
        messageContent = "c", sendId = 1, sendTime = 1, status = 1, createdAt = createdAt,
    )

    @Test
    fun favoritesGetIdsAreUniquePerMessageAndDeleteOnlyTheOwners() = runBlocking {
        val dao = db.favoriteDao()
        dao.addFavorite(favorite(7, 100, createdAt = 1))
        dao.addFavorite(favorite(7, 101, createdAt = 2))
        dao.addFavorite(favorite(8, 100, createdAt = 3))
        val mine = dao.observeFavorites(7).first()
        // Sorted by createdAt, newest first: message 101 (created 2) before 100 (created 1).
        assertEquals(listOf(101L, 100L), mine.map { it.messageId })
        assertTrue(mine.all { it.id > 0 })
        assertTrue(dao.isFavorite(7, "PRIVATE_1", 100))
        // The chat id is part of the key, so the same message id in another chat does not count.
        assertFalse(dao.isFavorite(7, "PRIVATE_2", 100))
        // The unique index turns a second favorite of the same message into a replacement.
        dao.addFavorite(favorite(7, 100, createdAt = 9).copy(preview = "again"))
        // The replacement has createdAt 9, so it now sorts before p101.
        assertEquals(listOf("again", "p101"), dao.observeFavorites(7).first().map { it.preview })

        val otherId = dao.observeFavorites(8).first().single().id
        // One of owner 7's rows survives: the replaced favorite got a new id that is not in mine.
        // otherId belongs to owner 8, so passing it with owner 7 deletes nothing.
        dao.removeFavoritesByIds(7, mine.map { it.id } + otherId)
        assertEquals(1, dao.observeFavorites(7).first().size)
        assertEquals("p100", dao.getFavoriteById(8, otherId)!!.preview)
        dao.removeFavorite(8, "PRIVATE_1", 100)
        assertFalse(dao.isFavorite(8, "PRIVATE_1", 100))
    }

    @Test
    fun groupsAndMembersKeepQuitRowsButCountOnlyActiveMembers() = runBlocking {
        val dao = db.groupDao()
        // Inserted as "b" then "a"; the observed list is sorted by name.
        dao.insertGroups(listOf(GroupEntity(id = 1, ownerId = 7, name = "b", creatorId = 7), GroupEntity(id = 2, ownerId = 7, name = "a", creatorId = 7)))
        dao.insertGroup(GroupEntity(id = 1, ownerId = 8, name = "x", creatorId = 8))
        // The third argument is the account that owns the row, matching the accountId passed to
        // the calls below. Member 12 is stored with quit set.
        dao.insertGroupMembers(listOf(
            GroupMemberEntity(1, 10, 7, "m10"), GroupMemberEntity(1, 11, 7, "m11"),
            GroupMemberEntity(1, 12, 7, "m12", quit = true), GroupMemberEntity(1, 10, 8, "m10"),
        ))
        assertEquals(listOf("a", "b"), dao.observeAllGroups(7).first().map { it.name })
        // The count skips the quit member 12 and gives 2; the IncludingQuit reads below return all
        // 3.
        assertEquals(2, dao.getGroupMemberCount(1, 7))
        assertEquals(listOf(10L, 11L), dao.observeGroupMembers(1, 7).first().map { it.userId }.sorted())
        assertEquals(3, dao.observeGroupMembersIncludingQuit(1, 7).first().size)
        assertEquals(3, dao.getGroupMembersIncludingQuit(1, 7).size)

        dao.setMemberManager(1, 10, 7, true)
        dao.setMemberMuted(1, 11, 7, true)
        // Deleting removes member 12's row entirely, unlike the quit flag.
        dao.deleteGroupMember(1, 12, 7)
        val members = dao.getGroupMembersIncludingQuit(1, 7).associateBy { it.userId }
        assertEquals(setOf(10L, 11L), members.keys)
        assertTrue(members.getValue(10).isManager && members.getValue(11).isMuted)

        // The stored memberCount is set directly and is separate from the member-row count in
        // getGroupMemberCount.
        dao.updateGroupMemberCount(groupId = 1, accountId = 7, count = 2)
        dao.setTop(1, 7, true)
        dao.setDnd(1, 7, true)
        dao.setGroupAllMuted(1, 7, true)
        dao.setGroupAllowInvite(1, 7, false)
        dao.setGroupAllowShareCard(1, 7, false)
        dao.quitGroup(1, 7)
        val g = dao.getGroupById(1, 7)!!
        // The order is memberCount, isTop, isDnd, isAllMuted, isAllowInvite, isAllowShareCard,
        // quit.
        assertEquals(listOf(2, true, true, true, false, false, true),
            listOf(g.memberCount, g.isTop, g.isDnd, g.isAllMuted, g.isAllowInvite, g.isAllowShareCard, g.quit))
        // Quitting keeps the group row and its members.
        assertEquals(2, dao.observeAllGroups(7).first().size)
        assertEquals(2, dao.getGroupMembersIncludingQuit(1, 7).size)
        dao.updateGroup(g.copy(name = "renamed"))
        assertEquals("renamed", dao.getGroupById(1, 7)!!.name)
        // The update only touched owner 7's copy of group 1.
        assertEquals("x", dao.getGroupById(1, 8)!!.name)

        dao.deleteAllGroupMembers(1, 7)
        dao.deleteGroup(2, 7)
        // No member rows are left for owner 7's group 1, while owner 8's member stays, as checked
        // at the end.
        assertEquals(0, dao.getGroupMemberCount(1, 7))
        assertEquals(listOf("renamed"), dao.observeAllGroups(7).first().map { it.name })
        dao.clearAllGroupsByOwner(7)
        assertTrue(dao.observeAllGroups(7).first().isEmpty())
        assertEquals(1, dao.getGroupMemberCount(1, 8))
    }

    @Test
    fun friendsSoftDeleteRequestsAndSwitchesStayPerOwner() = runBlocking {
        val friends = db.friendDao()
        // The arguments are id, owner and nickName; friend 1 exists for owners 7 and 8.
        friends.insertFriends(listOf(FriendEntity(1, 7, "zed"), FriendEntity(2, 7, "amy"), FriendEntity(1, 8, "zed")))
        friends.updateRemark(1, 7, "Z")
        assertEquals(listOf("amy", "zed"), friends.observeAllFriends(7).first().map { it.nickName })
        // deleteFriend returns the number of rows it changed, here 1.
        assertEquals(1, friends.deleteFriend(1, 7))
        // The soft-deleted friend is hidden from both the single lookup and the list, but owner
        // 8's friend 1 is not.
        assertNull(friends.getFriendById(1, 7))
        assertEquals(listOf(2L), friends.observeAllFriends(7).first().map { it.id })
        assertEquals("zed", friends.getFriendById(1, 8)!!.nickName)
        // Re-inserting a soft-deleted friend makes it visible again.
        friends.insertFriend(FriendEntity(1, 7, "zed"))
        assertEquals(2, friends.observeAllFriends(7).first().size)

        val requests = db.friendRequestDao()
        requests.insertRequests(listOf(
            FriendRequestEntity(id = 1, ownerId = 7, sendId = 3, sendNickName = "a", recvId = 7, createTime = 10),
            FriendRequestEntity(id = 2, ownerId = 7, sendId = 4, sendNickName = "b", recvId = 7, createTime = 20),
            FriendRequestEntity(id = 1, ownerId = 8, sendId = 3, sendNickName = "a", recvId = 8, createTime = 30),
        ))
        // Requests come newest createTime first: 20 before 10.
        assertEquals(listOf(2L, 1L), requests.getAllRequests(7).map { it.id })
        requests.updateRequestStatus(1, 7, FriendRequestEntity.STATUS_ACCEPTED)
        assertEquals(FriendRequestEntity.STATUS_ACCEPTED, requests.getRequestById(1, 7)!!.status)
        // Owner 8's request 1 keeps the default pending status.
        assertEquals(FriendRequestEntity.STATUS_PENDING, requests.getRequestById(1, 8)!!.status)
        requests.clearAllByOwner(7)
        assertTrue(requests.observeAllRequests(7).first().isEmpty())

        val switches = db.featureSwitchDao()
        assertNull(switches.observeSwitch("star", 7).first())
        // The row is written with raw SQL on the feature_switches table, with enabled stored as 0.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO feature_switches (featureKey, ownerId, enabled, updatedAt) VALUES (?, ?, ?, ?)", arrayOf<Any>("star", 7L, 0, 1L))
        // The stored 0 reads back as enabled false.
        assertEquals(FeatureSwitchEntity("star", 7, false, 1), switches.observeSwitch("star", 7).first())
        assertNull(switches.observeSwitch("star", 8).first())
    }

    @Test
    fun messagesCountMatchesPerChatAndPromoteTheTemporaryRow() = runBlocking {
        val dao = db.messageDao()
        // sendTime equals the id, and a negative id with a tmpId stands for a message that has not
        // been confirmed yet.
        fun msg(id: Long, chatId: String, content: String, type: Int = 0, tmpId: String? = null) =
            MessageEntity(id = id, ownerId = 7, chatId = chatId, tmpId = tmpId, sendId = 1, type = type, content = content, sendTime = id)
        dao.insertMessages(listOf(
            msg(1, "PRIVATE_1", "hello"), msg(2, "PRIVATE_1", "hello again"), msg(3, "GROUP_2", "say hello"),
            msg(4, "GROUP_2", "hello.jpg", type = 1), msg(-5, "PRIVATE_1", "pending", tmpId = "t5"),
        ))
        // PRIVATE_1 matches "hello" and "hello again". GROUP_2 counts 1, because the type 1 row
        // "hello.jpg" is not counted although its content matches.
        assertEquals(mapOf("PRIVATE_1" to 2, "GROUP_2" to 1), dao.getMatchCountByChat(7, "hello").associate { it.chatId to it.count })

        // The row found by tmpId "t5" takes the real id 50. A null sendTime leaves the old value,
        // -5, as the check below shows.
        dao.updateMessageByTmpId("t5", 7, realId = 50, status = MessageEntity.STATUS_SENT, quoteMessageJson = null, sendTime = null)
        // No row is left under the temporary id -5.
        assertNull(dao.getMessageByIdAndChatId(-5, "PRIVATE_1", 7))
        val promoted = dao.getMessageById(50, 7)!!
        assertEquals(listOf("pending", MessageEntity.STATUS_SENT, -5L), listOf(promoted.content, promoted.status, promoted.sendTime))
    }

    @Test
    fun aLongChatReadsTheSameThroughTheMessageCacheEachTime() = runBlocking {
        val dao = db.messageDao()
        // 120 messages in one chat, with sendTime equal to the id.
        dao.insertMessages((1L..120L).map { MessageEntity(id = it, ownerId = 7, chatId = "PRIVATE_1", sendId = 1, type = 0, content = "m$it", sendTime = it) })
        val cache = MessageCacheManager(dao)
        val first = cache.getMessages("PRIVATE_1", 7)
        // A second read through the same cache returns an equal list.
        assertEquals(first, cache.getMessages("PRIVATE_1", 7))
        // The list starts with id 120, the highest sendTime.
        assertEquals(120L, first.first().id)
    }

    @Test
    fun upgradeFromVersion11KeepsDataAndAddsTheSwitchTable() = runBlocking<Unit> {
        val context = RuntimeEnvironment.getApplication()
        // provideDatabase opens the file database "jalvevan.db", which the test deletes at the
        // end.
        val old = DatabaseModule.provideDatabase(context)
        old.friendDao().insertFriend(FriendEntity(1, 7, "kept"))
        // Dropping the table and setting user_version to 11 leaves the file with version 11 and no
        // switch table, while the friend row stays.
        old.openHelper.writableDatabase.execSQL("DROP TABLE feature_switches")
        old.openHelper.writableDatabase.version = 11
        old.close()

        // A destructive fallback would lose the friend; a wrong migration fails schema validation.
        val upgraded = DatabaseModule.provideDatabase(context)
        assertEquals("kept", upgraded.friendDao().getFriendById(1, 7)!!.nickName)
        // Reopening runs the upgrade to version 12, and the switch table exists again, empty.
        assertEquals(12, upgraded.openHelper.readableDatabase.version)
        assertNull(upgraded.featureSwitchDao().observeSwitch("star", 7).first())
        upgraded.close()
        // Deleting the file keeps the next run from finding an already upgraded database.
        context.deleteDatabase("jalvevan.db")
    }
}
