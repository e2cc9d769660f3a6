/*
 * Runs ChatBoxViewModel with the same dependencies the Dagger component gives it, built by hand
 * over an in-memory Room database, against a StubServer where alice is the app's user and bob
 * speaks raw HTTP. startApp registers both accounts, makes them friends in the server store,
 * stores alice's tokens, builds Retrofit, initializes app state and connects the socket, then
 * waits for initialization. Each test opens a view model with openChat, acts on it, and polls with
 * waitUntil, which pumps the main looper; bobReceived reads the result from bob's side. stop tears
 * down the socket, tokens and server but leaves the database open.
 */
package com.jalvevan.feature.chat.chatbox

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.ui.R
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.chat.data.repository.ChatRepositoryImpl
import com.jalvevan.feature.chat.domain.content.StickerJsonContent
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import com.jalvevan.feature.chat.presentation.chatbox.ChatBoxViewModel
import com.jalvevan.feature.chat.presentation.chatbox.ChatConstants
import com.jalvevan.feature.friend.di.FriendModule
import com.jalvevan.feature.group.di.GroupModule
import com.jalvevan.feature.profile.data.FavoriteRepository
import com.jalvevan.feature.sticker.StickerManager
import com.jalvevan.stub.server.Friendship
import com.jalvevan.stub.server.Group
import com.jalvevan.stub.server.Member
import com.jalvevan.stub.server.StubServer
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chat box jobs through ChatBoxViewModel, built as the Dagger component builds it, against the
 * stand-in server: alice is logged in on the app, bob is another client speaking plain HTTP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatBoxJobsTest {

    /**
     * The Robolectric application, shared by Room, TokenManager and the state managers.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A fresh server per test instance, so the store starts empty for each test.
     */
    private val server = StubServer.start()
    /**
     * A plain client with no interceptors, used for bob's requests and the setup calls.
     */
    private val http = OkHttpClient()
    /**
     * Main-thread queries are allowed because the view model's work and this test's polling both
     * run on the main looper.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
    private val tokenManager = TokenManager(context)
    private val globalState = GlobalStateManager(context)
    private val moshi = NetworkModule.provideMoshi()
    /**
     * The dispatcher, coordinator, app state and socket all share this globalState, so a push from
     * the socket reaches the open view model through them.
     */
    private val dispatcher = MessageDispatcher(moshi, globalState)
    private val coordinator = MessageHandlerCoordinator(dispatcher, globalState)
    private val appState = AppStateManager(context, globalState, dispatcher, coordinator, tokenManager)
    private val webSocket = WebSocketManager(tokenManager, moshi, globalState, dispatcher)
    /**
     * Built in startApp after the tokens are saved.
     */
    private lateinit var retrofit: retrofit2.Retrofit
    private lateinit var chatRepository: ChatRepositoryImpl
    /**
     * Reassigned by every openChat, so it refers to the repository of the most recently opened
     * chat.
     */
    private lateinit var groups: com.jalvevan.feature.group.domain.repository.GroupRepository
    private var aliceId = 0L
    private var bobId = 0L
    private lateinit var bobToken: String

    /**
     * A null body sends the method with no body, as GET needs; the token goes in the accessToken
     * header only when given.
     */
    private fun call(method: String, path: String, body: String? = null, token: String? = null): Any? {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("accessToken", it) } }.build()
        val json = JSONObject(http.newCall(request).execute().body!!.string())
        // Any reply code other than 200 fails the test, with the whole JSON as the message.
        assertEquals(json.toString(), 200, json.getInt("code"))
        // opt gives null when the reply has no data field.
        return json.opt("data")
    }

    private fun account(name: String): JSONObject {
        // Every account gets the password "secret1" and its own name as nick name.
        call("POST", "register", """{"userName":"$name","password":"secret1","nickName":"$name"}""")
        // Returns the login data, which holds the access token, the refresh token and the expiry.
        return call("POST", "login", """{"userName":"$name","password":"secret1"}""") as JSONObject
    }

    /** Runs the main looper (viewModelScope) until [done] holds. */
    private fun waitUntil(done: () -> Boolean) {
        // Gives up after 20 seconds of real time.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advances Robolectric's main looper by 20 ms so viewModelScope work runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            // The real sleep lets OkHttp and socket threads move on between checks.
            Thread.sleep(20)
        }
    }

    @Before
    fun startApp() = runBlocking {
        // Set before Retrofit and the socket are built, so both use this server.
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
        val alice = account("alice")
        bobToken = account("bob").getString("accessToken")
        // Ids come from user/self with each account's own token.
        aliceId = (call("GET", "user/self", token = alice.getString("accessToken")) as JSONObject).getLong("id")
        bobId = (call("GET", "user/self", token = bobToken) as JSONObject).getLong("id")
        // Both directions are stored, keyed by (owner, friend), so each side sees the other as a
        // friend.
        server.store.friends[aliceId to bobId] = Friendship(aliceId, bobId)
        server.store.friends[bobId to aliceId] = Friendship(bobId, aliceId)

        // Saved before Retrofit is built so the auth interceptor sends alice's token from the
        // first request.
        tokenManager.saveTokens(alice.getString("accessToken"), alice.getString("refreshToken"), alice.getLong("accessTokenExpiresIn"))
        tokenManager.saveUserInfo(aliceId, "alice", "alice", null)
        retrofit = NetworkModule.provideRetrofit(
            NetworkModule.provideOkHttpClient(
                NetworkModule.provideAuthInterceptor(tokenManager),
                NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
                NetworkModule.provideLoggingInterceptor(),
                TokenAuthenticator(tokenManager, moshi)
            ), moshi
        )
        // Initialization runs before the socket connects, and the wait below makes sure the app is
        // ready before any chat opens.
        appState.initialize()
        webSocket.connect()
        waitUntil { globalState.isAppInitialized.value }
    }

    @After
    fun stop() {
        webSocket.disconnect()
        runBlocking { tokenManager.clearTokens() }
        server.stop()
        // db stays open: a view model's first query may still be opening it, and Room's close() then waits on it forever.
    }

    /** A chat box opened on [chatId], with every argument the Dagger component passes. */
    private fun openChat(chatId: String): ChatBoxViewModel {
        // Each call makes a new cache and repositories over the same database, so a second
        // openChat sees what the first one stored.
        val cache = MessageCacheManager(db.messageDao())
        val friendApi = NetworkModule.provideFriendApi(retrofit)
        // The friend and group repositories are passed into ChatRepositoryImpl and the view model,
        // so both use the same instances.
        val friends = FriendModule.provideFriendRepository(friendApi, db.friendDao(), db.friendRequestDao(), db.chatDao(), tokenManager, appState)
        groups = GroupModule.provideGroupRepository(
            NetworkModule.provideGroupApi(retrofit), db.groupDao(), db.chatDao(), db.messageDao(), cache, tokenManager, globalState, appState
        )
        chatRepository = ChatRepositoryImpl(
            context, NetworkModule.provideChatApi(retrofit), NetworkModule.provideMessageApi(retrofit), friendApi,
            NetworkModule.provideGroupApi(retrofit), db.chatDao(), db.messageDao(), db.favoriteDao(), db.draftDao(), cache,
            tokenManager, dispatcher, globalState, coordinator, appState, friends, groups
        )
        // The chat id is given through SavedStateHandle under "chatId".
        return ChatBoxViewModel(
            SavedStateHandle(mapOf("chatId" to chatId)), chatRepository, tokenManager,
            FileUploadManager(context, NetworkModule.provideFileApi(retrofit)), groups, friends, friendApi, webSocket,
            cache, db.messageDao(), globalState, NetworkModule.provideRtcApi(retrofit), context,
            FavoriteRepository(tokenManager, db.favoriteDao(), db.chatDao()),
            StickerManager(NetworkModule.provideStickerApi(retrofit), appState)
        )
    }

    /** What bob's client loads from the server: (type, content) of alice's messages. */
    private fun bobReceived(): List<Pair<Int, String>> {
        // minId=0 asks for messages from the start, so earlier sends are included.
        val list = call("GET", "message/private/loadOfflineMessage?minId=0", token = bobToken) as JSONArray
        // Keeps only messages alice sent, as (type, content) pairs in the order the server returns
        // them.
        return (0 until list.length()).map { list.getJSONObject(it) }.filter { it.getLong("sendId") == aliceId }
            .map { it.getInt("type") to it.getString("content") }
    }

    @Test
    fun textGoesToBobAndBobsReplyShowsUpWhileEmptyTextIsNotSent() {
        val vm = openChat("PRIVATE_$bobId")
        // Whitespace-only text; the exact-list check below shows it never reaches the server.
        vm.updateInputText("   ")
        vm.sendTextMessage()
        vm.updateInputText("hi Bob #微笑;")
        vm.sendTextMessage()
        waitUntil { bobReceived().isNotEmpty() }
        // Exactly one message arrived, with the emoji token kept in the text.
        assertEquals(listOf(0 to "hi Bob #微笑;"), bobReceived())
        // A successful send clears the input.
        assertEquals("", vm.uiState.value.inputText)

        // Bob answers: the push reaches alice's open chat box.
        call("POST", "message/private/send", """{"recvId":$aliceId,"type":0,"content":"hello Alice"}""", bobToken)
        // Bob's message must reach the view model through the socket, marked as not sent by alice.
        waitUntil { vm.uiState.value.messages.any { it.content == "hello Alice" && !it.selfSend } }
    }

    @Test
    fun everyMessageKindSentFromTheChatBoxReachesBob() {
        val vm = openChat("PRIVATE_$bobId")
        // 64 bytes of 0 to 63 are enough for the upload; the content is not checked.
        val image = File(context.cacheDir, "p.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        vm.uploadAndSendImage(context, Uri.fromFile(image))
        vm.uploadAndSendFile(context, Uri.fromFile(File(context.cacheDir, "notes.txt").apply { writeText("x") }))
        vm.uploadAndSendVideo(context, Uri.fromFile(File(context.cacheDir, "m.mp4").apply { writeBytes(ByteArray(16)) }))
        // 3 is the voice duration, later found as "duration":3 in the message sent.
        vm.uploadAndSendVoice(File(context.cacheDir, "v.mp3").apply { writeBytes(ByteArray(8)) }, 3)
        vm.sendSelectedLocationMessage(LocationMessageUtils.LocationMessageInfo(31.2, 121.5, null, "Bund"))
        vm.sendStickerMessage(StickerJsonContent(id = 4, imageUrl = "http://s/4.gif"))
        // Six sends are expected; polling stops once bob has all of them.
        waitUntil { bobReceived().size == 6 }
        // toMap keys by type, so the six types must all differ for the set check to prove one
        // message of each.
        val got = bobReceived().toMap()
        assertEquals(setOf(1, 2, 3, 4, 7, 9), got.keys)
        assertTrue(got[2]!!.contains("\"name\":\"notes.txt\""))
        assertTrue(got[3]!!.contains("\"duration\":3"))
        assertTrue(got[9]!!.contains("Bund"))
        // The first argument is the failure message, so a failure shows the image message's
        // content.
        assertTrue(got[1]!!, got[1]!!.contains("files/"))

        // A quote reply carries the quoted message's server id.
        val stickerId = server.store.messages.values.first { it.type == 7 }.id
        // Quoting needs the local copy to carry the server id, so this waits until it does.
        waitUntil { vm.uiState.value.messages.any { it.id == stickerId } }
        vm.setQuoteMessage(vm.uiState.value.messages.first { it.id == stickerId })
        vm.updateInputText("nice")
        vm.sendTextMessage()
        waitUntil { server.store.messages.values.any { it.content == "nice" } }
        // The reply stores the sticker's id as its quoteMessageId.
        assertEquals(stickerId, server.store.messages.values.first { it.content == "nice" }.quoteMessageId)
    }

    @Test
    fun recallTurnsTheMessageIntoARecallLineAndADraftComesBackAfterARestart() {
        val vm = openChat("PRIVATE_$bobId")
        vm.updateInputText("oops")
        vm.sendTextMessage()
        waitUntil { server.store.messages.values.any { it.content == "oops" } }
        val sentId = server.store.messages.values.first { it.content == "oops" }.id
        // Recalled once sent: the echo can show the id before the send's own update is done.
        waitUntil { vm.uiState.value.messages.let { m -> m.any { it.id == sentId } && m.none { it.status == MessageStatus.SENDING } } }
        vm.recallMessage(sentId)
        // A recalled message stays in the list with the same id and type 10.
        waitUntil { vm.uiState.value.messages.any { it.id == sentId && it.type == 10 } }

        vm.updateInputText("half-typed")
        // Leaving the chat saves the unfinished text as a draft for this chat id.
        vm.onLeaveChat()
        // The draft is saved asynchronously, so the test polls the repository until it holds the
        // text.
        waitUntil { runBlocking { chatRepository.getDraft("PRIVATE_$bobId") } == "half-typed" }
        val reopened = openChat("PRIVATE_$bobId")
        // setChatId is called as the screen calls it, which leads to the draft being loaded.
        reopened.setChatId("PRIVATE_$bobId")
        waitUntil { reopened.uiState.value.inputText == "half-typed" }
    }

    @Test
    fun aMutedGroupRefusesTheMessageAndResendSucceedsOnceUnmuted() {
        val st = server.store
        // The group exists only in the server store, owned by bob, with both as members and
        // everyone muted.
        val group = Group(st.nextId(), "g", bobId).apply {
            members[bobId] = Member(bobId, 0); members[aliceId] = Member(aliceId, 0); isAllMuted = true
        }
        st.groups[group.id] = group
        // The result is dropped; the call is only made so that groups is set for the sync below.
        openChat("GROUP_${group.id}") // builds the repositories; its load can run before the group is known
        // After this sync the group is in the local database, which the mute state depends on.
        runBlocking { groups.syncGroups() }
        // Once the group is known locally, a chat opened on it shows the mute tip.
        val vm = openChat("GROUP_${group.id}")
        waitUntil { vm.uiState.value.isAllMuted }
        assertEquals(context.getString(R.string.input_group_all_muted_tip), vm.getNotAllowInputTip())
        vm.updateInputText("anyone?")
        vm.sendTextMessage()
        // The send fails: the message ends up FAILED and the server's mute error reaches uiState.
        waitUntil { vm.uiState.value.messages.any { it.status == MessageStatus.FAILED } && vm.uiState.value.error != null }
        assertEquals("群聊已开启全员禁言", vm.uiState.value.error)

        // Unmuting changes the server's own object, so the next request sees it right away.
        group.isAllMuted = false
        // Resending the same FAILED message must deliver it without a new send.
        vm.resendMessage(vm.uiState.value.messages.first { it.status == MessageStatus.FAILED })
        waitUntil { st.messages.values.any { it.groupId == group.id && it.content.contains("anyone?") } }
        // Once resent, nothing in the list is left FAILED.
        waitUntil { vm.uiState.value.messages.none { it.status == MessageStatus.FAILED } }
    }

    @Test
    fun anImageOverTheSizeLimitIsNotUploadedAndAMediaMessageWithoutItsFileIsNotResent() {
        val vm = openChat("PRIVATE_$bobId")
        val big = File(context.cacheDir, "big.jpg")
        // setLength makes a file one byte over IMAGE_MAX_SIZE without writing its content.
        RandomAccessFile(big, "rw").use { it.setLength(ChatConstants.IMAGE_MAX_SIZE + 1) }
        // The file count before the attempt; it must not change, which shows nothing was uploaded.
        val files = server.store.files.size
        vm.uploadAndSendImage(context, Uri.fromFile(big))
        waitUntil { vm.uiState.value.error != null }
        assertEquals(context.getString(com.jalvevan.feature.R.string.upload_failed_image), vm.uiState.value.error)
        assertEquals(files, server.store.files.size)

        // Clearing first means the next wait sees the resend's error, not the size error.
        vm.clearError()
        // A made-up FAILED image message with no content and a local path to a file that does not
        // exist.
        vm.resendMessage(
            Message(id = 9, chatId = "PRIVATE_$bobId", sendId = aliceId, recvId = bobId, type = 1, content = "",
                sendTime = 1, status = MessageStatus.FAILED, selfSend = true, localPath = "/nowhere/x.jpg")
        )
        waitUntil { vm.uiState.value.error != null }
        // The resend stops with the missing-file error instead of sending the message.
        assertEquals(context.getString(com.jalvevan.feature.R.string.resend_media_no_local_file), vm.uiState.value.error)
    }
}
