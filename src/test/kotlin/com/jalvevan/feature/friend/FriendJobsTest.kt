/*
 * Runs friend workflows end to end between several accounts sharing one set of client objects,
 * against a local server started for each test and an in-memory Room database. FriendTestApp wires
 * the network client, repository and shared managers from the app's own module providers. signIn
 * replaces the session held by the shared TokenManager, so every view model built after it acts as
 * that account. The apply and answer helpers drive the apply and request view models and block in
 * awaitMain, which pumps the main looper until their state settles. Some tests read the server's
 * store directly to check what reached it.
 */
package com.jalvevan.feature.friend

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.di.CommonModule
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.entity.FriendEntity
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.model.auth.LoginRequest
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.ui.R
import com.jalvevan.feature.friend.data.repository.FriendRepositoryImpl
import com.jalvevan.feature.friend.presentation.apply.FriendApplyScreen
import com.jalvevan.feature.friend.presentation.apply.FriendApplyViewModel
import com.jalvevan.feature.friend.presentation.friendlist.FriendListViewModel
import com.jalvevan.feature.friend.presentation.friendrequest.FriendRequestScreen
import com.jalvevan.feature.friend.presentation.friendrequest.FriendRequestViewModel
import com.jalvevan.feature.friend.presentation.remark.FriendRemarkScreen
import com.jalvevan.feature.friend.presentation.remark.FriendRemarkViewModel
import com.jalvevan.stub.server.StubServer
import com.jalvevan.topSnackbarDrawnOnTop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Friend jobs between two accounts on the stand-in server, through the view models as the screens
 * drive them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendJobsTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own
     * FriendTestApp with a fresh server and database.
     */
    private val app = FriendTestApp()

    @After
    fun tearDown() = app.close()

    /**
     * Builds a new list view model over the shared repository, token manager and global state. The
     * tests call it only after switching to the account whose list they check.
     */
    private fun friendList() = FriendListViewModel(app.repository, app.tokenManager, app.globalState)

    /** [from] sends a request with a message to [toId]; returns whether it was approved at once. */
    private fun apply(from: String, toId: Long, message: String): Boolean {
        app.signIn(from)
        // Built after signIn, so the request carries the sender's token.
        val vm = FriendApplyViewModel(app.friendApi, app.tokenManager, app.context)
        vm.updateApplyMessage(message)
        vm.sendApply(toId)
        // applySuccess turns true once the server accepts the request. isDirectApproved is read
        // after that and is false when the target has turned on manual approval.
        awaitMain { vm.uiState.value.applySuccess }
        return vm.uiState.value.isDirectApproved
    }

    /** The signed-in account answers the request from [senderId]; the server's status follows (2 approved, 3 rejected). */
    private fun answer(senderId: Long, accept: Boolean): FriendRequestViewModel {
        val vm = FriendRequestViewModel(app.repository, app.tokenManager)
        // The request list is synced from the server first; status 1 marks a request that is still
        // waiting for an answer.
        vm.syncData()
        awaitMain { vm.uiState.value.receivedRequests.any { it.senderId == senderId && it.status == 1 } }
        // single throws if the same sender has more than one request in the list.
        vm.handleRequest(vm.uiState.value.receivedRequests.single { it.senderId == senderId }.id, accept)
        val status = if (accept) 2 else 3
        // Waits until the local row shows the answered status, so callers read the stored result.
        awaitMain { vm.uiState.value.receivedRequests.singleOrNull { it.senderId == senderId }?.status == status }
        return vm
    }

    private fun manualApproval(name: String): Long {
        val id = app.signIn(name)
        // Runs under the account that was just signed in, so only that account requires manual
        // approval; it is still signed in on return.
        runBlocking { app.userApi.setManualApprove(true) }
        return id
    }

    @Test
    fun applyThenTheOtherAcceptsAndBothListsShowTheFriend() {
        val alice = app.signIn("alice")
        val bob = manualApproval("bob")
        // apply returns false because the target set manual approval, so the request waits for an
        // answer.
        assertFalse(apply("alice", bob, "hi bob"))

        app.signIn("bob")
        val requests = answer(alice, accept = true)
        // The message typed when applying arrives unchanged with the request.
        assertEquals("hi bob", requests.uiState.value.receivedRequests.single().message)
        val bobList = friendList()
        // Friend lists are compared by id; each side lists only the other.
        awaitMain { bobList.uiState.value.friends.map { it.id } == listOf(alice) }

        app.signIn("alice")
        val aliceList = friendList()
        awaitMain { aliceList.uiState.value.friends.map { it.id } == listOf(bob) }
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, so the screen is actually rendered
     * for topSnackbarDrawnOnTop to inspect.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSentRequestIsConfirmedAboveTheTopBar() {
        val bob = manualApproval("bob")
        app.signIn("alice")
        val apply = FriendApplyViewModel(app.friendApi, app.tokenManager, app.context)
        compose.setContent { FriendApplyScreen(bob, onNavigateBack = {}, onApplySuccess = {}, viewModel = apply) }
        // Send is pressed with no message typed; the expected confirmation is the view model's
        // successMessage once applySuccess holds.
        compose.onNodeWithText(app.context.getString(R.string.send)).performClick()
        awaitMain { apply.uiState.value.applySuccess }
        assertTrue(topSnackbarDrawnOnTop(compose, apply.uiState.value.successMessage!!))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTooLongRemarkIsToldAboveTheTopBar() {
        app.signIn("alice")
        val remark = FriendRemarkViewModel(app.repository, app.context)
        compose.setContent { FriendRemarkScreen(friendId = 1, onNavigateBack = {}, viewModel = remark) }
        // Typing 33 characters goes one past the 32-character limit named in the expected message.
        compose.onNode(hasSetTextAction()).performTextInput("r".repeat(33))
        assertTrue(topSnackbarDrawnOnTop(compose, app.context.getString(R.string.input_rule_max_chars, 32)))
    }

    @Test
    fun aSentRequestIsWithdrawnFromItsButtonOnTheSentTab() {
        app.signIn("alice")
        val bob = manualApproval("bob")
        // Worked order: the first signIn registers the sender, manualApproval signs the target in,
        // and apply signs the sender back in, so the screen below shows the sender's sent
        // requests.
        apply("alice", bob, "hi bob")
        val requests = FriendRequestViewModel(app.repository, app.tokenManager)
        compose.setContent { FriendRequestScreen(requests, onBack = {}) }
        awaitMain { requests.uiState.value.sentRequests.size == 1 }
        // The sent tab's label carries the count in brackets, so with one request it ends in
        // "(1)".
        compose.onNodeWithText("${app.context.getString(R.string.friend_request_sent)} (1)").performClick()
        compose.onNodeWithText(app.context.getString(R.string.friend_request_recall)).performClick()
        awaitMain { requests.uiState.value.sentRequests.isEmpty() }
        // The server keeps the withdrawn request with status 4 rather than deleting it.
        assertEquals(listOf(4), app.server.store.requests.values.map { it.status })
    }

    @Test
    fun aRejectedRequestLeavesBothListsEmpty() {
        val carol = app.signIn("carol")
        val bob = manualApproval("bob")
        // An empty apply message is accepted.
        apply("carol", bob, "")

        app.signIn("bob")
        answer(carol, accept = false)
        app.signIn("carol")
        val carolRequests = FriendRequestViewModel(app.repository, app.tokenManager).also { it.syncData() }
        // After its own sync, the sender sees its request with status 3, rejected.
        awaitMain { carolRequests.uiState.value.sentRequests.singleOrNull()?.status == 3 }
        val carolList = friendList()
        // Both loading flags must clear, so the empty list means the sync has finished and not
        // that it has yet to start.
        awaitMain { !carolList.uiState.value.isRefreshing && !carolList.uiState.value.isLoading }
        assertTrue(carolList.uiState.value.friends.isEmpty())
    }

    @Test
    fun anAnsweredRequestReadsItsStatusBeforeAnySync() = runBlocking {
        val carol = app.signIn("carol")
        val dave = app.signIn("dave")
        val bob = manualApproval("bob")
        apply("carol", bob, "")
        apply("dave", bob, "")
        app.signIn("bob")
        // One sync fetches both pending requests. No sync follows the two answers, so the statuses
        // read below come only from the repository's own writes.
        app.repository.syncFriendRequests()
        // Maps each sender id to its request id, so each request is answered by sender.
        val ids = app.repository.observeFriendRequests().first().associate { it.senderId to it.id }
        app.repository.handleFriendRequest(ids.getValue(carol), accept = false)
        app.repository.handleFriendRequest(ids.getValue(dave), accept = true)
        // The stored rows, as FriendRequestScreen reads them: 3 declined, 2 accepted.
        assertEquals(mapOf(carol to 3, dave to 2), app.repository.observeFriendRequests().first().associate { it.senderId to it.status })
    }

    @Test
    fun aRemarkIsShownInTheListAndKeptAcrossASync() {
        val bob = app.signIn("bob")
        // No manual approval was set, so the request is approved at once and the two accounts are
        // friends; the sender stays signed in.
        assertTrue(apply("alice", bob, "hello"))
        val remark = FriendRemarkViewModel(app.repository, app.context)
        remark.updateRemark("Bobby")
        // The remark is saved against the friend's id under the signed-in account.
        remark.submit(bob)
        awaitMain { remark.uiState.value.success }

        val list = friendList()
        awaitMain { !list.uiState.value.isRefreshing && list.uiState.value.friends.isNotEmpty() }
        // The friend is grouped under the remark's initial and shown by the remark, even after the
        // list's own sync has run.
        assertEquals(mapOf("B" to listOf("Bobby")), list.getGroupedFriends().mapValues { (_, f) -> f.map { it.showName } })
    }

    @Test
    fun aDeletedFriendLeavesTheList() = runBlocking {
        val bob = app.signIn("bob")
        apply("alice", bob, "hello")
        val list = friendList()
        awaitMain { list.uiState.value.friends.isNotEmpty() }

        // deleteFriend returns a Result; the list first empties from the local change.
        assertTrue(app.repository.deleteFriend(bob).isSuccess)
        awaitMain { list.uiState.value.friends.isEmpty() }
        // A fresh sync from the server also leaves the list empty, so the deletion reached the
        // server.
        list.syncData()
        awaitMain { !list.uiState.value.isRefreshing }
        assertTrue(list.uiState.value.friends.isEmpty())
    }

    @Test
    fun friendsGroupOnlineFirstThenByInitialWithPinyinAndHashLast() = runBlocking {
        val me = app.signIn("alice")
        val list = friendList()
        // The list's first sync replaces the stored friends with the server's (none), so rows go in after it.
        awaitMain { !list.uiState.value.isRefreshing }
        // The six rows cover each grouping case: one online friend, Latin names in upper and lower
        // case, Chinese names grouped by their pinyin initial, and one name that starts with a
        // digit.
        app.db.friendDao().insertFriends(listOf(
            FriendEntity(1, me, "张伟"), FriendEntity(2, me, "bob"), FriendEntity(3, me, "Amy"),
            FriendEntity(4, me, "李娜", online = true), FriendEntity(5, me, "9lives"), FriendEntity(6, me, "阿明"),
        ))
        awaitMain { list.uiState.value.friends.size == 6 }

        val grouped = list.getGroupedFriends().mapValues { (_, f) -> f.map { it.showName } }
        // The online group comes first, then letters in order, and names starting with anything
        // other than a letter come last under "#". The online friend is not repeated under a
        // letter, since no other key exists for it.
        assertEquals(listOf("在线", "A", "B", "Z", "#"), grouped.keys.toList())
        assertEquals(listOf("李娜"), grouped["在线"])
        // Within one letter, the Latin name sorts before the Chinese one.
        assertEquals(listOf("Amy", "阿明"), grouped["A"])
        assertEquals(listOf("9lives"), grouped["#"])
        // The query matches "Amy" regardless of case but does not match the Chinese name in group
        // A, so one entry remains.
        list.search("AM")
        assertEquals(mapOf("A" to listOf("Amy")), list.getGroupedFriends().mapValues { (_, f) -> f.map { it.showName } })
    }
}

/**
 * The friend feature's objects built as the Dagger component builds them, over the stand-in server
 * and an in-memory database. One device whose signed-in account [signIn] switches.
 */
class FriendTestApp {
    /**
     * Each FriendTestApp starts its own server, and close stops it.
     */
    val server: StubServer = StubServer.start()
    val context: Application = ApplicationProvider.getApplicationContext()
    val tokenManager = TokenManager(context)
    val globalState = CommonModule.provideGlobalStateManager(context)
    /**
     * Main-thread queries are allowed because test code calls DAOs and blocking repository methods
     * directly on the test thread.
     */
    val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
    private val retrofit = run {
        // NetworkClientConfig is a shared global, so it is pointed at this server's base URL
        // before the client is built.
        NetworkClientConfig.serverUrl = server.baseUrl
        val moshi = NetworkModule.provideMoshi()
        // The client takes the same four pieces, in the same order, as the app's NetworkModule
        // providers.
        NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        ), moshi)
    }
    val friendApi: FriendApi = NetworkModule.provideFriendApi(retrofit)
    val userApi: UserApi = NetworkModule.provideUserApi(retrofit)
    private val authApi = NetworkModule.provideAuthApi(retrofit)
    /**
     * The repository's app state manager is built from a fresh Moshi, a message dispatcher and a
     * handler coordinator, all sharing this globalState.
     */
    val repository = run {
        val moshi = NetworkModule.provideMoshi()
        val dispatcher = CommonModule.provideMessageDispatcher(moshi, globalState)
        FriendRepositoryImpl(friendApi, db.friendDao(), db.friendRequestDao(), db.chatDao(), tokenManager,
            CommonModule.provideAppStateManager(context, globalState, dispatcher,
                CommonModule.provideMessageHandlerCoordinator(dispatcher, globalState), tokenManager))
    }

    /** Registers [name] on first use and signs this device in as that account; returns its id. */
    fun signIn(name: String): Long = runBlocking {
        // Registers only when the store does not know the login name, so repeat calls reuse the
        // account; every account shares one password.
        if (server.store.userByLogin(name) == null) authApi.register(RegisterRequest(name, "Passw0rd!", nickName = name))
        // data!! fails the test at once if the login returns no data.
        val login = authApi.login(LoginRequest(name, "Passw0rd!")).data!!
        // The id is read from the server's store, not from the login response.
        val id = server.store.userByLogin(name)!!.id
        // Replaces the previous session, so view models sharing tokenManager act as this account
        // from now on.
        tokenManager.saveTokens(login.accessToken, login.refreshToken, login.accessTokenExpiresIn)
        tokenManager.saveUserInfo(id, name, name, null)
        id
    }

    /** The preferences store outlives the test, so the session is cleared for the next test class. */
    fun close() {
        runBlocking { tokenManager.clearTokens() }
        // db stays open: a view model's first query may still be opening it, and Room's close() then waits on it forever.
        server.stop()
    }
}

/** Runs the main looper (where view-model coroutines resume) until [done] holds. */
fun awaitMain(done: () -> Boolean) {
    // The 20-second deadline is measured from the call.
    val until = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < until) {
        // Idling runs every task queued on the paused main looper, and the short sleep gives
        // network and database threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // done is checked once more after the loop, so a condition met on the last turn still passes;
    // otherwise the test fails with this message.
    assertTrue("condition not reached in time", done())
}
