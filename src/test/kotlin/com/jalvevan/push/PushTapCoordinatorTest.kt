/*
 * Runs PushTapCoordinator.handlePayloadJson on a series of push payloads and checks the route or
 * toast each tap produces. Users, tokens, calls and groups are written straight into the local
 * server's store under its lock. The logged-in session is saved through TokenManager, and the RTC
 * API is built on the client stack NetworkModule provides, so the coordinator's lookups reach that
 * store.
 */
package com.jalvevan.push

import android.app.Application
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.ui.R
import com.jalvevan.feature.auth.AuthTestEnv
import com.jalvevan.navigation.NavDestination
import com.jalvevan.stub.server.Group
import com.jalvevan.stub.server.Member
import com.jalvevan.stub.server.RtcCall
import com.jalvevan.stub.server.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTapCoordinatorTest {

    @Test
    fun eachTappedPayloadTypeOpensItsScreen() {
        val env = AuthTestEnv()
        try {
            val st = env.server.store
            val (me, bob) = synchronized(st) {
                listOf(User(st.nextId(), "me", "pass1234", "Me"), User(st.nextId(), "bob", "pass1234", "Bob"))
                    .onEach { st.users[it.id] = it }
            }
            // Tokens issued for me are saved together with my user info, so requests and the
            // logged-in check both see me.
            val tokens = synchronized(st) { st.issueTokens(me) }
            runBlocking {
                env.tokenManager.saveTokens(tokens["accessToken"] as String, tokens["refreshToken"] as String, 7200)
                env.tokenManager.saveUserInfo(me.id, me.userName, me.nickName, null)
            }
            val moshi = NetworkModule.provideMoshi()
            val globalState = GlobalStateManager(env.context)
            val client = NetworkModule.provideOkHttpClient(
                NetworkModule.provideAuthInterceptor(env.tokenManager),
                NetworkModule.provideApiResponseInterceptor(env.tokenManager, moshi, globalState),
                NetworkModule.provideLoggingInterceptor(),
                TokenAuthenticator(env.tokenManager, moshi)
            )
            val rtcApi = NetworkModule.provideRtcApi(NetworkModule.provideRetrofit(client, moshi))
            val routes = mutableListOf<String>()
            val toasts = mutableListOf<Int>()
            // Each tap collects at most one route; removeLastOrNull returns it, or null when the
            // payload led only to a toast or was dropped, and empties the list for the next tap.
            fun tap(json: String) = runBlocking {
                PushTapCoordinator.handlePayloadJson(json, rtcApi, globalState, env.repository, { routes += it }, { toasts += it })
                routes.removeLastOrNull()
            }

            assertEquals(NavDestination.ChatSystemContent.createRoute(9, "Notice"), tap("""{"type":53,"id":9,"title":"Notice"}"""))
            // The type may arrive as a string, and the friend request comes as JSON nested inside
            // content, giving Bob's id and request id 12.
            assertEquals(
                NavDestination.FriendInfo.createRoute(bob.id, 12),
                tap("""{"type":"70","content":"{\"sendId\":${bob.id},\"id\":12}"}""")
            )

            // A private call that has ended gives a toast; a ringing one opens the incoming-call page.
            assertEquals(null, tap("""{"type":100,"sendId":${bob.id}}"""))
            assertEquals(listOf(R.string.push_tap_call_inactive), toasts)
            synchronized(st) { st.calls += RtcCall(bob.id, me.id, null, "voice") }
            assertEquals(NavDestination.IncomingCall.createRoute(bob.id.toString(), bob.id, "Bob", "", "voice"), tap("""{"type":100,"sendId":${bob.id}}"""))
            // The stored call is voice, yet type 101 yields a video route, so the media type
            // follows the push type.
            assertEquals(NavDestination.IncomingCall.createRoute(bob.id.toString(), bob.id, "Bob", "", "video"), tap("""{"type":101,"sendId":${bob.id}}"""))

            // A running group call is stashed as the incoming call and opens the group call page.
            val groupId = synchronized(st) {
                val g = Group(st.nextId(), "Club", bob.id).also { st.groups[it.id] = it }
                listOf(bob, me).forEach { g.members[it.id] = Member(it.id, 0L) }
                // Bob has joined and connectedAt is set, which makes this call count as running.
                st.calls += RtcCall(bob.id, null, g.id, "video").apply { joined += bob.id; connectedAt = System.currentTimeMillis() }
                g.id
            }
            val groupRoute = tap("""{"type":200,"groupId":$groupId,"sendId":${bob.id}}""")!!
            // The route must start with group_call/, the group id, video and false; the message
            // argument shows the whole route if it does not.
            assertTrue(groupRoute, groupRoute.startsWith("group_call/$groupId/video/false?"))
            val stashed = globalState.currentIncomingCall!!
            assertEquals(listOf(true, groupId, bob.id, "Bob"), listOf(stashed.isGroup, stashed.groupId, stashed.inviterId, stashed.inviterName))
            // The stashed call also carries the members as JSON, which must include Bob's id.
            assertTrue(stashed.memberInfosJson!!.contains("\"id\":${bob.id}"))

            // Taps are dropped once logged out.
            runBlocking { env.tokenManager.clearTokens() }
            // After clearTokens, the same notice payload that opened a page at the start yields
            // null.
            assertEquals(null, tap("""{"type":53,"id":9,"title":"Notice"}"""))
        } finally {
            env.close()
        }
    }
}
