/*
 * Runs the chat list, message search, news flash and system notice view models against a
 * StubServer. Alice is logged in through TokenManager, the app's OkHttp interceptors and a live
 * WebSocket, while bob sends over plain HTTP via call(). startApp registers both accounts, builds
 * ChatRepositoryImpl plus a Retrofit instance the tests reuse for other APIs, initializes
 * AppStateManager, connects and waits for isAppInitialized. Each test then builds its view models
 * directly, acts, and uses waitUntil to pump the main looper until uiState reaches the expected
 * value before asserting on it.
 */
package com.jalvevan.feature.chat.presentation

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.room.Room
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.chat.data.repository.ChatRepositoryImpl
import com.jalvevan.feature.chat.data.repository.NewsFlashRepositoryImpl
import com.jalvevan.feature.chat.presentation.chatlist.ChatListViewModel
import com.jalvevan.feature.chat.presentation.newsflash.NewsFlashScreen
import com.jalvevan.feature.chat.presentation.newsflash.NewsFlashViewModel
import com.jalvevan.feature.chat.presentation.system.ChatSystemContentViewModel
import com.jalvevan.feature.chat.presentation.system.ChatSystemViewModel
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import com.jalvevan.stub.server.News
import com.jalvevan.stub.server.StubServer
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Chat list, search, news flash and system notices as the app runs them against the stand-in
 * server: alice is logged in on the app, bob is another client speaking plain HTTP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatListJobsTest {

    @get:Rule
    val compose = createComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates the class anew for each test, so every test gets its own server and its own
     * in-memory database.
     */
    private val server = StubServer.start()
    private val http = OkHttpClient()
    private val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
    private val tokenManager = TokenManager(context)
    private val globalState = GlobalStateManager(context)
    private val moshi = NetworkModule.provideMoshi()
    private val dispatcher = MessageDispatcher(moshi, globalState)
    private val coordinator = MessageHandlerCoordinator(dispatcher, globalState)
    private val appState = AppStateManager(context, globalState, dispatcher, coordinator, tokenManager)
    /**
     * Shares the dispatcher given to the repository, so frames pushed by the server reach the same
     * MessageDispatcher.
     */
    private val webSocket = WebSocketManager(tokenManager, moshi, globalState, dispatcher)
    /**
     * Kept in a field so tests can build the live, news flash and message APIs from the same
     * authenticated client.
     */
    private lateinit var retrofit: retrofit2.Retrofit
    private lateinit var repository: ChatRepositoryImpl
    private var aliceId = 0L
    private lateinit var bobToken: String

    /**
     * The token goes in the accessToken header. Any response code other than 200 fails the test
     * with the whole body as the message, and the data field comes back as opt gives it (null when
     * absent).
     */
    private fun call(method: String, path: String, body: String? = null, token: String? = null): Any? {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("accessToken", it) } }.build()
        val json = JSONObject(http.newCall(request).execute().body!!.string())
        assertEquals(json.toString(), 200, json.getInt("code"))
        return json.opt("data")
    }

    /**
     * The login data returned here holds accessToken, refreshToken and accessTokenExpiresIn, which
     * startApp reads.
     */
    private fun account(name: String): JSONObject {
        call("POST", "register", """{"userName":"$name","password":"secret1","nickName":"$name"}""")
        return call("POST", "login", """{"userName":"$name","password":"secret1"}""") as JSONObject
    }

    /** Runs the main looper (viewModelScope) until [done] holds. */
    private fun waitUntil(done: () -> Boolean) {
        // Gives up after 20 seconds with IllegalStateException("timed out"). Each pass advances
        // the main looper 20 ms and sleeps 20 ms so server threads make progress.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * A Proxy whose every call returns null, except observeFriends, which returns a flow of one
     * empty list.
     */
    private inline fun <reified T> empty(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        if (m.name == "observeFriends") flowOf(emptyList<Any>()) else null
    } as T

    @Before
    fun startApp() = runBlocking {
        // Both URLs are set before provideRetrofit and connect() run later in this method.
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
        val alice = account("alice")
        val bob = account("bob")
        bobToken = bob.getString("accessToken")
        aliceId = (call("GET", "user/self", token = alice.getString("accessToken")) as JSONObject).getLong("id")
        call("POST", "friend/request/apply", """{"friendId":$aliceId,"remark":"hi"}""", bobToken)

        // Alice's tokens and user info go into TokenManager, which the auth interceptor, the
        // authenticator and the view models receive.
        tokenManager.saveTokens(alice.getString("accessToken"), alice.getString("refreshToken"), alice.getLong("accessTokenExpiresIn"))
        tokenManager.saveUserInfo(aliceId, "alice", "alice", null)
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        )
        retrofit = NetworkModule.provideRetrofit(client, moshi)
        repository = ChatRepositoryImpl(
            context, NetworkModule.provideChatApi(retrofit), NetworkModule.provideMessageApi(retrofit),
            NetworkModule.provideFriendApi(retrofit), NetworkModule.provideGroupApi(retrofit),
            db.chatDao(), db.messageDao(), db.favoriteDao(), db.draftDao(), MessageCacheManager(db.messageDao()),
            tokenManager, dispatcher, globalState, coordinator, appState, empty<FriendRepository>(), empty<GroupRepository>()
        )
        // After initialize and connect, waitUntil pumps the main looper until isAppInitialized
        // turns true.
        appState.initialize()
        webSocket.connect()
        waitUntil { globalState.isAppInitialized.value }
    }

    @After
    fun stop() {
        // Teardown order: disconnect the WebSocket, clear the tokens, then stop the server.
        webSocket.disconnect()
        runBlocking { tokenManager.clearTokens() }
        server.stop()
        // db stays open: a view model's first query may still be opening it, and Room's close() then waits on it forever.
    }

    @Test
    fun chatFromTheWebSocketIsListedUnderAPinnedChatAndSearchFindsItsMessage() {
        // The view model exists before either chat does, so the wait below sees both arrive
        // through its uiState.
        val viewModel = ChatListViewModel(
            repository, webSocket, globalState, dispatcher, db.messageDao(), tokenManager,
            NetworkModule.provideLiveApi(retrofit), moshi
        )
        // A pinned chat with peer 999 and no messages.
        runBlocking { repository.openChat("PRIVATE", 999L, "Pinned", "", isDnd = false, isTop = true) }
        // bob's message reaches alice only through the server's WebSocket push to the app.
        call("POST", "message/private/send", """{"recvId":$aliceId,"type":0,"content":"lunch at noon?"}""", bobToken)

        waitUntil { viewModel.uiState.value.chats.size == 2 }
        val chats = viewModel.uiState.value.chats
        // The pinned chat ranks first despite having no messages; bob's chat is titled with his
        // nickname.
        assertEquals(listOf("Pinned", "bob"), chats.map { it.showName })
        assertEquals(listOf(0, 1), chats.map { it.unreadCount })
        assertEquals("lunch at noon?", chats[1].lastContent)

        // Uppercase "NOON" must still find "lunch at noon?".
        viewModel.searchMessages("NOON")
        waitUntil { viewModel.uiState.value.searchResults.isNotEmpty() }
        val hit = viewModel.uiState.value.searchResults.single()
        // The single hit points at bob's chat, with chatName "bob".
        assertEquals(chats[1].id to "bob", hit.chatId to hit.chatName)
        assertFalse(hit.isGroup)

        // markAsRead must bring bob's unread count from 1 down to 0 in the list.
        viewModel.markAsRead(chats[1].id)
        waitUntil { viewModel.uiState.value.chats[1].unreadCount == 0 }
    }

    @Test
    fun newsFlashLoadsThePagesUntilAShortOne() {
        // No load call is made: the wait covers the loading the view model starts once it is
        // created.
        val viewModel = NewsFlashViewModel(NewsFlashRepositoryImpl(NetworkModule.provideNewsFlashApi(retrofit)))
        waitUntil { !viewModel.uiState.value.isLoading && viewModel.uiState.value.articles.isNotEmpty() }
        val state = viewModel.uiState.value
        // The three articles the server holds before the test, in the order the list shows them.
        assertEquals(listOf("安全提示", "功能更新", "平台上线"), state.articles.map { it.title })
        assertFalse(state.hasMore)
        // With hasMore false, isLoadingMore is read straight after loadMore and must still be
        // false.
        viewModel.loadMore()
        assertFalse(viewModel.uiState.value.isLoadingMore)
    }

    @Test
    fun newsFlashListKeepsItsPlaceBehindAnOpenedArticle() {
        // Adds 30 articles under the store's lock, making 33 with the three already there.
        synchronized(server.store) { repeat(30) { News(server.store.nextId(), "flash $it", "body", "src").also { n -> server.store.news[n.id] = n } } }
        val viewModel = NewsFlashViewModel(NewsFlashRepositoryImpl(NetworkModule.provideNewsFlashApi(retrofit)))
        compose.setContent { NewsFlashScreen(viewModel) }
        // Waits for at least 20 articles, so that index 15 exists.
        waitUntil { viewModel.uiState.value.articles.size >= 20 }
        // Scrolls the list so row 15 is composed and can be clicked by its text.
        compose.onNode(hasScrollAction()).performScrollToIndex(15)
        val title = viewModel.uiState.value.articles[15].title
        compose.onNodeWithText(title).performClick()
        waitUntil { viewModel.uiState.value.selected != null }
        // Closing the article must return to the list where it was left, with the title at index
        // 15 still on screen.
        compose.runOnIdle { viewModel.closeArticle() }
        compose.onNodeWithText(title).assertIsDisplayed()
    }

    @Test
    fun systemNoticeArrivesOpensWithItsHtmlAndIsMarkedRead() {
        // postNotice returns the notice id; the app should then count one unread message in chat
        // SYSTEM_0.
        val noticeId = server.postNotice("Maintenance", "Tonight 2-3am", richHtml = "<p>Down 2-3am</p>")
        waitUntil { runBlocking { repository.getChat("SYSTEM_0") }?.unreadCount == 1 }

        val list = ChatSystemViewModel(db.messageDao(), NetworkModule.provideMessageApi(retrofit), db.chatDao(), tokenManager)
        // Loading the system messages marks SYSTEM_0 read, which the next wait sees through
        // repository.getChat.
        list.loadSystemMessages("SYSTEM_0")
        waitUntil { runBlocking { repository.getChat("SYSTEM_0") }?.unreadCount == 0 }
        assertEquals(listOf(noticeId to "Maintenance"), list.uiState.value.messages.map { it.id to it.title })

        val content = ChatSystemContentViewModel(NetworkModule.provideMessageApi(retrofit))
        // The content view model fetches the notice by id, and its richText must equal the posted
        // HTML.
        content.loadContent(noticeId)
        waitUntil { !content.uiState.value.isLoading }
        assertEquals("<p>Down 2-3am</p>", content.uiState.value.richText)
    }
}
