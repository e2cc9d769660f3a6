/*
 * Builds ChatRepositoryImpl with the same collaborators the app passes it, over an in-memory Room
 * database with user 7 saved in TokenManager. The tests then push JSON frames through
 * MessageDispatcher, or offline batches through processOfflineMessages, and check what the
 * repository stores and lists. build() saves the user, marks the app initialized and starts the
 * coordinator listening before it hands back the dispatcher, so every frame a test dispatches
 * comes after that wiring. Results arrive asynchronously, so assertions either wait on
 * observeChats through awaitChats or poll getChat, each under a five-second timeout.
 */
package com.jalvevan.feature.chat.data

import android.app.Application
import androidx.room.Room
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.domain.model.Chat
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.model.chat.OfflineMessageResponse
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.data.repository.ChatRepositoryImpl
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Incoming WebSocket frames through MessageDispatcher and MessageHandlerCoordinator, as the app
 * joins them, into ChatRepositoryImpl and out of its chat list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each test instance gets its own empty in-memory database. allowMainThreadQueries lets the
     * test call DAOs directly from runBlocking on the Robolectric main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()

    /**
     * After each test, this wipes TokenManager's stored tokens through a fresh instance on the
     * same context, then closes this test's in-memory database.
     */
    @After
    fun close() {
        runBlocking { TokenManager(context).clearTokens() }
        db.close()
    }

    /** Friend and group repositories whose implementations are not in the build: no data. */
    private inline fun <reified T> empty(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        if (m.name == "observeFriends") flowOf(emptyList<Any>()) else null
    } as T

    /**
     * The data argument is spliced in raw, so it must already be a JSON value: frame(3, "{...}")
     * gives {"cmd":3,"data":{...}}.
     */
    private fun frame(cmd: Int, data: String) = """{"cmd":$cmd,"data":$data}"""

    /**
     * first(check) suspends until observeChats emits a list that satisfies check, and returns that
     * list. withTimeout fails the test with a timeout exception after five seconds instead of
     * hanging.
     */
    private suspend fun ChatRepositoryImpl.awaitChats(check: (List<Chat>) -> Boolean) =
        withTimeout(5_000) { observeChats().first(check) }

    /** The repository as the app joins it, for user 7, with its dispatcher to feed frames in. */
    private suspend fun build(): Pair<MessageDispatcher, ChatRepositoryImpl> {
        // User 7 is the current user: frames with recvId 7 are incoming, sendId 7 marks the user's
        // own messages, and atUserIds [7] mentions the user.
        val tokenManager = TokenManager(context)
        tokenManager.saveUserInfo(7L, "me", "Me", null)
        val globalState = GlobalStateManager(context).apply { setAppInitialized(true) }
        val moshi = NetworkModule.provideMoshi()
        val dispatcher = MessageDispatcher(moshi, globalState)
        // The coordinator starts listening before build() returns, so it is already listening when
        // a test dispatches its first frame.
        val coordinator = MessageHandlerCoordinator(dispatcher, globalState).apply { startListening() }
        // A bare OkHttpClient with none of the app's interceptors; the APIs built from it are only
        // handed to the constructor.
        val retrofit = NetworkModule.provideRetrofit(OkHttpClient(), moshi)
        // The friend and group repositories come from empty(). On them observeFriends emits one
        // empty list, and every other call returns null.
        val repository = ChatRepositoryImpl(
            context, NetworkModule.provideChatApi(retrofit), NetworkModule.provideMessageApi(retrofit),
            NetworkModule.provideFriendApi(retrofit), NetworkModule.provideGroupApi(retrofit),
            db.chatDao(), db.messageDao(), db.favoriteDao(), db.draftDao(), MessageCacheManager(db.messageDao()),
            tokenManager, dispatcher, globalState, coordinator,
            AppStateManager(context, globalState, dispatcher, coordinator, tokenManager), empty<FriendRepository>(), empty<GroupRepository>()
        )
        return dispatcher to repository
    }

    @Test
    fun incomingMessagesAreStoredAndListedUnderPinnedChatsWithUnreadAndAtRules() = runBlocking {
        val (dispatcher, repository) = build()
        // PRIVATE_43 is opened pinned (isTop) and has no messages, yet it must sort above chats
        // with newer messages.
        repository.openChat("PRIVATE", 43L, "Pinned", "", isDnd = false, isTop = true)

        // Three frames: Bob's incoming "hello" at 1000, the user's own "mine" to 42 at 2000, and a
        // cmd 4 frame carrying groupId 5 and atUserIds [7] at 3000.
        dispatcher.dispatch(frame(3, """{"id":11,"sendId":42,"recvId":7,"type":0,"content":"hello","sendTime":1000,"sendNickName":"Bob"}"""))
        dispatcher.dispatch(frame(3, """{"id":12,"sendId":7,"recvId":42,"type":0,"content":"mine","sendTime":2000}"""))
        dispatcher.dispatch(frame(4, """{"id":13,"sendId":42,"groupId":5,"type":0,"content":"@Me hi","sendTime":3000,"atUserIds":[7]}"""))
        // Waiting for a chat with lastSendTime 2000, as well as for three chats, ensures the
        // user's own message has been applied to PRIVATE_42. Three chats alone could already exist
        // once "hello" created that chat.
        var chats = repository.awaitChats { it.size == 3 && it.any { c -> c.lastSendTime == 2000L } }

        // pinned first, then newest first; my own message does not count as unread
        assertEquals(listOf("PRIVATE_43", "GROUP_5", "PRIVATE_42"), chats.map { it.id })
        val bob = chats.single { it.id == "PRIVATE_42" }
        // The title stays "Bob", taken from the incoming frame's sendNickName, while lastContent
        // follows the newest message "mine" even though the user sent it.
        assertEquals("Bob" to "mine", bob.showName to bob.lastContent)
        assertEquals(1, bob.unreadCount)
        // atMe is set because the group frame's atUserIds holds 7, the current user.
        assertTrue(chats.single { it.id == "GROUP_5" }.atMe)
        assertEquals(listOf(0, 0, 20), repository.observeMessages("PRIVATE_42").first().map { it.type })

        // read sync clears the unread count; a recall of the last message shows the recall line
        dispatcher.dispatch(frame(3, """{"id":0,"sendId":42,"recvId":7,"type":11,"content":"","sendTime":4000}"""))
        // The read-sync frame has id 0 and empty content, sent from 42 to 7. Waiting for
        // unreadCount 0 confirms it was applied before the recall is sent.
        chats = repository.awaitChats { c -> c.single { it.id == "PRIVATE_42" }.unreadCount == 0 }
        // resetAtMessage runs between the two frames; its effect is checked only at the end, after
        // the recall has landed.
        repository.resetAtMessage("GROUP_5")
        // The recall frame names the recalled message by id in its content: "12" is the user's own
        // "mine", so lastContent becomes the msg_recalled_self string.
        dispatcher.dispatch(frame(3, """{"id":12,"sendId":7,"recvId":42,"type":10,"content":"12","sendTime":5000}"""))
        withTimeout(5_000) {
            // getChat returns a value rather than a flow, so this loop polls it every 20 ms until
            // the text matches, and withTimeout aborts after five seconds.
            while (repository.getChat("PRIVATE_42")?.lastContent != context.getString(R.string.msg_recalled_self)) kotlinx.coroutines.delay(20)
        }
        assertFalse(repository.getChat("GROUP_5")!!.atMe)
        // Row 12, looked up for user 7, now has type 10 itself, so the recall rewrites the stored
        // message as well as the chat summary.
        assertEquals(10, db.messageDao().getMessageById(12L, 7L)!!.type)
    }

    @Test
    fun offlineMessagesKeepTheirChatsHistoryAndTitlesWhenNewMessagesFollow() = runBlocking {
        val (dispatcher, repository) = build()
        // The first batch holds two private messages from 42 to 7, passed with the flag false. The
        // second batch holds a message in group 5, passed with the flag true. Both are for user 7.
        repository.processOfflineMessages(listOf(
            OfflineMessageResponse(21, 42, recvId = 7, type = 0, content = "one", sendTime = 1000, sendNickName = "Bob"),
            OfflineMessageResponse(22, 42, recvId = 7, type = 0, content = "two", sendTime = 2000, sendNickName = "Bob"),
        ), false, 7L)
        repository.processOfflineMessages(listOf(
            OfflineMessageResponse(23, 42, groupId = 5, type = 0, content = "hi all", sendTime = 2500, sendNickName = "Bob"),
        ), true, 7L)
        // This live frame lands on PRIVATE_42, which the offline batch has already created.
        dispatcher.dispatch(frame(3, """{"id":24,"sendId":42,"recvId":7,"type":0,"content":"three","sendTime":3000,"sendNickName":"Bob"}"""))
        // my own message, sent from another device, to someone with no chat yet
        dispatcher.dispatch(frame(3, """{"id":25,"sendId":7,"recvId":44,"type":0,"content":"yo","sendTime":4000,"sendNickName":"Me"}"""))
        // Waits for both live frames: PRIVATE_44 must exist and some chat's last content must be
        // "three".
        val chats = repository.awaitChats { c -> c.any { it.id == "PRIVATE_44" } && c.any { it.lastContent == "three" } }

        // the new message joins the chat's history rather than standing alone
        assertEquals(listOf("three", "two", "one"), repository.getMessagesWithTimeTips("PRIVATE_42").filter { it.type == 0 }.map { it.content })
        // a chat is titled by its group or its peer, not by the last sender
        assertEquals(context.getString(R.string.default_group), chats.single { it.id == "GROUP_5" }.showName)
        // No name is known for 44, and the user's own sendNickName "Me" is not used, so the chat
        // is titled with the peer id as text.
        assertEquals("44", chats.single { it.id == "PRIVATE_44" }.showName)
    }
}
