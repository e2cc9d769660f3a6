/*
 * Runs whole call scenarios against one StubServer, where each Device is a separately wired app
 * for one user. Each has its own GlobalStateManager, in-memory Room database, connected
 * WebSocketManager, SignalingManager and CallManager. Tests drive calls through
 * PrivateCallViewModel, GroupCallViewModel, the IncomingCallScreen composable and the
 * incoming-call notification's action. They then use await, which steps the Robolectric main
 * looper, until each device's CallManager reaches the expected CallState and end tip. The server's
 * store is changed only under synchronized(server.store). tearDown disconnects every Device,
 * clears the tokens and stops the server.
 */
package com.jalvevan.feature.rtc

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.IncomingCallEvent
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.data.repository.ChatRepositoryImpl
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import com.jalvevan.feature.rtc.data.AgoraRtcClient
import com.jalvevan.feature.rtc.data.AndroidRtcPlatformBridge
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.RtcStringKey
import com.jalvevan.feature.rtc.data.model.CallState
import com.jalvevan.feature.rtc.di.RtcModule
import com.jalvevan.feature.rtc.presentation.groupcall.GroupCallViewModel
import com.jalvevan.feature.rtc.presentation.incoming.IncomingCallScreen
import com.jalvevan.feature.rtc.presentation.incoming.IncomingCallViewModel
import com.jalvevan.feature.rtc.presentation.privatecall.PrivateCallViewModel
import com.jalvevan.notification.IncomingCallActionReceiver
import com.jalvevan.notification.IncomingCallActionReceiver_GeneratedInjector
import com.jalvevan.notification.IncomingCallActionReceiver_MembersInjector
import com.jalvevan.notification.IncomingCallNotificationManager
import com.jalvevan.stub.server.Friendship
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import com.jalvevan.stub.server.Group
import com.jalvevan.stub.server.Member
import com.jalvevan.stub.server.StubServer
import com.jalvevan.stub.server.User
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Calls between users of the stand-in server, each user an app of its own (token store, WebSocket,
 * message handling into ChatRepositoryImpl, signalling and CallManager built as the Dagger
 * component builds them); media through the Agora stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallJobsTest.TestApp::class)
class CallJobsTest {

    /** Hands the incoming-call notification's receiver the CallManager of the app it belongs to. */
    class TestApp : Application(), GeneratedComponentManager<Any> {
        /**
         * A test must set this before a notification action is sent; while it is null, injection
         * throws at the !!.
         */
        var callManager: CallManager? = null
        /**
         * Implements only IncomingCallActionReceiver's injector, so this app can inject that
         * receiver and no other Hilt target.
         */
        override fun generatedComponent(): Any = object : GeneratedComponent, IncomingCallActionReceiver_GeneratedInjector {
            override fun injectIncomingCallActionReceiver(incomingCallActionReceiver: IncomingCallActionReceiver) {
                IncomingCallActionReceiver_MembersInjector.injectCallManager(incomingCallActionReceiver, callManager!!)
                // Each injection gets a new IncomingCallNotificationManager over this application,
                // so cancelling the notification works on the same system NotificationManager the
                // test inspects.
                IncomingCallActionReceiver_MembersInjector.injectIncomingCallNotificationManager(
                    incomingCallActionReceiver, IncomingCallNotificationManager(this@TestApp))
            }
        }
    }

    /**
     * Used by the first test to render IncomingCallScreen and click its accept button.
     */
    @get:Rule
    val compose = createComposeRule()

    private val context: TestApp = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh server. The
     * config points at it before any Device creates its clients.
     */
    private val server = StubServer.start().also {
        NetworkClientConfig.serverUrl = it.baseUrl
        NetworkClientConfig.webSocketUrlSetting = it.wsUrl
    }
    /**
     * A Device adds itself only at the end of its init, after its WebSocket is online. tearDown
     * closes these, and await's timeout message lists their states.
     */
    private val devices = mutableListOf<Device>()

    @After
    fun tearDown() {
        devices.forEach { it.close() }
        // Clears tokens through a new TokenManager on the shared application context.
        runBlocking { TokenManager(context).clearTokens() }
        server.stop()
    }

    /**
     * Makes an interface implementation T that does nothing: methods whose names start with
     * observe return a flow of one empty list, and every other method returns null. Devices pass
     * it wherever a FriendRepository or GroupRepository is required.
     */
    private inline fun <reified T> none(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        if (m.name.startsWith("observe")) flowOf(emptyList<Any>()) else null
    } as T

    /** One signed-in, connected app. */
    inner class Device(val user: User) {
        val tokenManager = TokenManager(context)
        val globalState = GlobalStateManager(context).apply { setAppInitialized(true) }
        /**
         * In memory, so each Device starts with empty tables. Main-thread queries are allowed
         * because Robolectric runs main-looper work on the test thread.
         */
        private val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
        private val ws: WebSocketManager
        val rtcApi: com.jalvevan.core.network.api.RtcApi
        val signaling: com.jalvevan.feature.rtc.data.SignalingManager
        val callManager: CallManager
        /** The incoming-call announcements this app has made (what MainActivity opens the call screens from). */
        val incoming = MutableStateFlow<IncomingCallEvent?>(null)

        init {
            runBlocking {
                // Tokens come straight from the server store, without a login request, so the user
                // must already be in the store, as user() places them.
                val t = synchronized(server.store) { server.store.issueTokens(user) }
                tokenManager.saveTokens(t["accessToken"] as String, t["refreshToken"] as String, 7200)
                tokenManager.saveUserInfo(user.id, user.userName, user.nickName, null)
            }
            val moshi = NetworkModule.provideMoshi()
            val dispatcher = MessageDispatcher(moshi, globalState)
            // Listening starts here, before the WebSocket connects below.
            val coordinator = MessageHandlerCoordinator(dispatcher, globalState).apply { startListening() }
            val retrofit = NetworkModule.provideRetrofit(
                NetworkModule.provideOkHttpClient(
                    NetworkModule.provideAuthInterceptor(tokenManager),
                    NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
                    NetworkModule.provideLoggingInterceptor(),
                    TokenAuthenticator(tokenManager, moshi)
                ), moshi
            )
            // The instance is not stored. It is built with this device's dispatcher, coordinator,
            // state and database, so received messages are handled by chat code as in the app.
            ChatRepositoryImpl(
                context, NetworkModule.provideChatApi(retrofit), NetworkModule.provideMessageApi(retrofit),
                NetworkModule.provideFriendApi(retrofit), NetworkModule.provideGroupApi(retrofit),
                db.chatDao(), db.messageDao(), db.favoriteDao(), db.draftDao(), MessageCacheManager(db.messageDao()),
                tokenManager, dispatcher, globalState, coordinator,
                AppStateManager(context, globalState, dispatcher, coordinator, tokenManager), none<FriendRepository>(), none<GroupRepository>()
            )
            rtcApi = NetworkModule.provideRtcApi(retrofit)
            signaling = RtcModule.provideSignalingManager(rtcApi, moshi)
            callManager = RtcModule.provideCallManager(
                context, AgoraRtcClient(), signaling, globalState, RtcModule.provideCallRingtoneManager(context),
                RtcModule.provideProximitySensorManager(context), RtcModule.provideRtcStringProvider(), AndroidRtcPlatformBridge(context)
            )
            // Mirrors globalState.incomingCallEvent into incoming on the main looper, so the value
            // appears only as await idles that looper.
            MainScope().launch { globalState.incomingCallEvent.collect { incoming.value = it } }
            ws = WebSocketManager(tokenManager, moshi, globalState, dispatcher).apply { connect() }
            // Construction waits until the server reports this user online over the WebSocket, so
            // a call placed right after can reach this device.
            await { server.ws.isOnline(user.id).takeIf { it } }
            devices += this
        }

        /**
         * Null whenever the CallManager holds no current call.
         */
        fun state(): CallState? = callManager.currentCall.value?.state

        /**
         * In these tests, isHost true places a voice call to peer (the caller reaches CALLING),
         * and false answers the call peer is placing (the callee reaches CONNECTED).
         */
        fun privateCall(peer: User, isHost: Boolean) = PrivateCallViewModel(
            context, callManager, none<FriendRepository>(), globalState,
            SavedStateHandle(mapOf("targetId" to peer.id, "mode" to "voice", "isHost" to isHost))
        ).also { it.initialize(peer.id, emptyList()) }

        /**
         * Unlike privateCall, this does not call initialize; the caller must call initialize with
         * the arguments its role needs.
         */
        fun groupCall(groupId: Long, isHost: Boolean) = GroupCallViewModel(
            context, callManager, globalState, tokenManager, rtcApi, none<GroupRepository>(),
            SavedStateHandle(mapOf("groupId" to groupId, "mode" to "video", "isHost" to isHost, "groupName" to "Team"))
        )

        fun close() {
            ws.disconnect()
            // db stays open: a view model's first query may still be opening it, and Room's close() then waits on it forever.
        }
    }

    /**
     * Adds a user under the store's next id with password pass1234. For each user passed in, it
     * records Friendship entries in both directions, so either side can call the other.
     */
    private fun user(name: String, vararg friends: User): User = synchronized(server.store) {
        val u = User(server.store.nextId(), name, "pass1234", name)
        server.store.users[u.id] = u
        friends.forEach {
            server.store.friends[u.id to it.id] = Friendship(u.id, it.id)
            server.store.friends[it.id to u.id] = Friendship(it.id, u.id)
        }
        u
    }

    /** Runs the main looper (CallManager, viewModelScope), its clock keeping pace, until [read] gives a value. */
    private fun <T : Any> await(read: () -> T?): T {
        // The deadline is 20 seconds of real time. Each pass advances the main looper's clock by
        // 20 ms and runs what is due, then sleeps 20 ms, so delayed tasks such as timeouts fire at
        // about real pace. It returns the first non-null value from read.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out with the calls in ${devices.map { it.user.nickName to it.state() }}" }
            Thread.sleep(20)
        }
    }

    /**
     * takeIf turns false into null so that await keeps polling. Passing null as the state waits
     * until the device has no call.
     */
    private fun awaitState(d: Device, state: CallState?) = await { (d.state() == state).takeIf { it } }

    /** Waits for each call to end with its reason shown, then for the engine reset that follows. */
    private fun awaitEnded(vararg ends: Pair<Device, String>) {
        // First waits until every listed device has no call and shows its expected end tip. Then
        // it waits until all those tips are cleared again, so the next step starts from an idle
        // CallManager.
        await { ends.all { (d, tip) -> d.state() == null && d.callManager.uiState.value.tip == tip }.takeIf { it } }
        await { ends.all { (d, _) -> d.callManager.uiState.value.tip == null }.takeIf { it } }
    }

    private val texts = RtcModule.provideRtcStringProvider()
    /**
     * The end tip the caller sees both when the callee declines and when the callee's app turns
     * the call down as busy, as the second test asserts.
     */
    private val rejected = "对方拒绝了您的通话请求"

    @Test
    fun aCallsBWhoAcceptsOnTheIncomingScreenAndBothEndWhenAHangsUp() {
        val alice = user("Alice")
        val bob = user("Bob", alice)
        val a = Device(alice)
        val b = Device(bob)

        // Kept so that Alice can hang up through her view model at the end.
        val aCall = a.privateCall(bob, isHost = true)
        awaitState(a, CallState.CALLING)
        // Bob's app rings and announces the call, from which the incoming screen opens.
        val event = await { b.incoming.value }
        // The announcement carries the caller's id and the voice mode chosen by privateCall.
        assertEquals(alice.id to "voice", event.callerId to event.mode)
        awaitState(b, CallState.RINGING)

        // The incoming screen, its view model owned by its back stack entry as navigation owns it.
        val entry = ViewModelStore()
        // The ViewModelStore owns the view model as a navigation back stack entry would, and
        // clearing it at 398 ends the view model the way leaving the screen does.
        val incomingVm = ViewModelProvider(entry, viewModelFactory {
            initializer { IncomingCallViewModel(context, b.signaling, b.globalState, b.callManager) }
        })[IncomingCallViewModel::class.java]
        val open = mutableStateOf(true)
        compose.setContent {
            if (open.value) IncomingCallScreen(
                event.callerId, event.callerName, event.callerAvatar, event.mode,
                onAccept = { open.value = false }, onReject = {}, viewModel = incomingVm
            )
        }
        compose.onNodeWithText("Alice").assertExists()
        // The accept button is found by its content description, and its onAccept flips open to
        // false, which removes the screen from composition.
        compose.onNodeWithContentDescription(context.getString(R.string.call_accept)).performClick()
        await { (!open.value).takeIf { it } }
        // The incoming screen's view model is cleared before the call screen's view model is
        // created, in the order navigation would follow.
        entry.clear()
        // Accepting opens the call screen as callee, which answers the call.
        b.privateCall(alice, isHost = false)
        awaitState(b, CallState.CONNECTED)
        awaitState(a, CallState.CONNECTED)

        aCall.hangupCall()
        // Each side shows a different reason: Alice hung up herself, and Bob sees that his peer
        // hung up.
        awaitEnded(a to texts.get(RtcStringKey.CALL_END_YOU_HANGUP), b to texts.get(RtcStringKey.CALL_END_PEER_HANGUP))
        // After both ends finish, the server holds no call record.
        assertTrue(server.store.calls.isEmpty())
    }

    @Test
    fun aCallDeclinedFromTheNotificationEndsForTheCallerAndABusyLineIsRejectedByTheCalleesApp() {
        val alice = user("Alice")
        val bob = user("Bob", alice)
        val carol = user("Carol", bob)
        val a = Device(alice)
        val b = Device(bob)
        val c = Device(carol)

        // Bob's app is in the background: the call shows as a notification, declined from there.
        a.privateCall(bob, isHost = true)
        awaitState(b, CallState.RINGING)
        // The test posts the notification itself from Bob's incoming event.
        IncomingCallNotificationManager(context).showIncomingCall(await { b.incoming.value })
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Must be set before the action fires, so that the receiver is injected with Bob's
        // CallManager.
        context.callManager = b.callManager
        // The first action is the decline, as the end tips asserted next show: Bob rejected and
        // Alice was refused.
        notifications.allNotifications.single().actions[0].actionIntent.send()
        awaitEnded(a to rejected, b to texts.get(RtcStringKey.CALL_END_YOU_REJECTED))
        // Declining also removes the notification.
        assertTrue(notifications.allNotifications.isEmpty())

        // Bob is in a call with Alice; Carol's call to him is turned down by his app, his call goes on.
        a.privateCall(bob, isHost = true)
        awaitState(b, CallState.RINGING)
        val bCall = b.privateCall(alice, isHost = false)
        awaitState(b, CallState.CONNECTED)
        // Captured so the test can show that Carol's call gives Bob no new announcement.
        val incomingBefore = b.incoming.value
        c.privateCall(bob, isHost = true)
        // Only Carol's call ends. Bob stays CONNECTED with Alice, as the next assertions check.
        awaitEnded(c to rejected)
        assertEquals(CallState.CONNECTED, b.state())
        assertEquals(alice.id, b.callManager.currentCall.value?.targetId)
        assertEquals(incomingBefore, b.incoming.value)
        bCall.hangupCall()
        awaitEnded(a to texts.get(RtcStringKey.CALL_END_PEER_HANGUP), b to texts.get(RtcStringKey.CALL_END_YOU_HANGUP))
    }

    @Test
    fun aGroupCallInviteIsAcceptedAndBothAreInTheCall() {
        val alice = user("Alice")
        val bob = user("Bob", alice)
        // A two-member group that Alice owns, created under the store lock and before any Device
        // exists.
        val groupId = synchronized(server.store) {
            val g = Group(server.store.nextId(), "Team", alice.id)
            listOf(alice, bob).forEach { g.members[it.id] = Member(it.id, 0) }
            server.store.groups[g.id] = g
            g.id
        }
        val a = Device(alice)
        val b = Device(bob)

        // Alice starts the group call with a JSON invitee list holding Bob's id, nick name and an
        // empty head image.
        a.groupCall(groupId, isHost = true)
            .initialize(alice.id, emptyList(), """[{"id":${bob.id},"nickName":"Bob","headImage":""}]""")
        awaitState(a, CallState.CALLING)
        // Bob answers once Alice's app has the setup's answer, as a person would (an answer that comes
        // before it is overwritten by startGroupCall's copy of the still-calling call).
        await { a.callManager.currentCall.value?.agoraChannelName }
        val invite = await { b.incoming.value }
        assertTrue(invite.isGroup)
        assertEquals(groupId to alice.id, invite.groupId to invite.inviterId)

        // As callee, Bob's view model reaches RINGING after initialize and joins only on
        // acceptGroupCall.
        val bCall = b.groupCall(groupId, isHost = false)
        bCall.initialize(bob.id, emptyList())
        awaitState(b, CallState.RINGING)
        // Bob's screen lists the inviter from the invite, next to himself.
        assertEquals(setOf(alice.id, bob.id), b.callManager.uiState.value.members.map { it.id }.toSet())
        bCall.acceptGroupCall()
        awaitState(b, CallState.CONNECTED)
        awaitState(a, CallState.CONNECTED)
        // Alice's member list gains Bob only after he joins, so the test waits for it before
        // checking the server's joined list.
        await { a.callManager.uiState.value.members.any { it.id == bob.id }.takeIf { it } }
        assertEquals(setOf(alice.id, bob.id), server.store.calls.single().joined.toSet())

        // With only two members, Bob quitting ends the call for Alice as well, as the two waits
        // show.
        bCall.quitGroupCall()
        awaitState(b, null)
        awaitState(a, null)
        assertNull(a.callManager.currentCall.value)
    }
}
