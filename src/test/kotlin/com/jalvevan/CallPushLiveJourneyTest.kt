/*
 * Journey tests that drive MainActivity under Robolectric as alice while bob, a second account,
 * acts over plain HTTP against the class's stub server. Each test runs inside aliceAndBob, which
 * signs alice in through the app, registers bob and sends her a friend request, then hands the
 * test both ids and bob's token; alice is logged out afterwards, even when the test fails. The
 * tests wait with until, shows and click, which poll the UI and the server store. Results are
 * checked in the stub server's store, Robolectric's notification shadow and the Compose semantics
 * tree.
 */
package com.jalvevan

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.jalvevan.core.ui.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNotificationManager
import org.robolectric.annotation.Config

/**
 * Calls, push taps and live from the app's start, bob played over plain HTTP: a call while the
 * app is in the background, tapped pushes, a group call joined as a non-caller, a live with a cover.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class CallPushLiveJourneyTest : AppOnStubServer() {

    private fun http(method: String, path: String, body: String, token: String? = null): JSONObject =
        httpJson(server, method, path, body, token)

    /**
     * Each round advances Compose's main clock 50 ms, besides the 50 ms looper idle, so
     * clock-driven UI keeps moving; after 20 s it fails, listing the visible texts.
     */
    private fun until(done: () -> Boolean) = awaitUntil(compose, tick = { compose.mainClock.advanceTimeBy(50) }, done = done)

    private fun shows(text: String) = until { text in texts() }
    /**
     * onNodeWithText throws unless exactly one node matches, so this also waits while the text is
     * missing or shown twice.
     */
    private fun click(text: String) = until { runCatching { compose.onNodeWithText(text).performClick() }.isSuccess }

    /** Alice signs in through the app; bob registers and befriends her over HTTP. Gives alice's id, bob's id and token. */
    private fun aliceAndBob(bob: String, run: (Long, Long, String) -> Unit) {
        // The account id comes from the store's last user before bob registers, so it is alice's.
        val (auth, aliceId) = signInFromStart()
        try {
            http("POST", "register", """{"userName":"$bob","password":"secret1","nickName":"$bob"}""")
            val token = http("POST", "login", """{"userName":"$bob","password":"secret1"}""").getJSONObject("data").getString("accessToken")
            http("POST", "friend/request/apply", """{"friendId":$aliceId,"remark":"hi"}""", token)
            // Bob's id is read as the store's last user, which holds only while nobody else
            // registers after him.
            run(aliceId, server.store.users.values.last().id, token)
        } finally {
            // Logging out here lets the next test's sign-in start without a stored session.
            runBlocking { auth.logout() }
        }
    }

    /** Stops the activity and lets bob call alice (privately unless [call] is given); returns once the full-screen notification is posted. */
    private fun ringWhileStopped(scenario: ActivityScenario<MainActivity>, aliceId: Long, token: String, call: () -> Unit = {
        http("POST", "webrtc/private/setup?uid=$aliceId&mode=voice", "{}", token)
    }): ShadowNotificationManager {
        // Alice must be on the main screen with her socket online, or the call would not reach her
        // before the activity stops.
        shows(app.getString(R.string.tab_chat))
        until { server.ws.isOnline(aliceId) }
        // CREATED stops the activity, so the call arrives while the app is in the background.
        scenario.moveToState(Lifecycle.State.CREATED)
        call()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Only a notification with a full-screen intent counts as the ringing call.
        until { notifications.allNotifications.any { n -> n.fullScreenIntent != null } }
        return notifications
    }

    @Test
    fun aCallWhileTheAppIsInTheBackgroundPostsTheFullScreenNotificationAndOpensOnReturnWhileItRings() = aliceAndBob("bob1") { aliceId, _, token ->
        ActivityScenario.launch(MainActivity::class.java).use {
            val notifications = ringWhileStopped(it, aliceId, token)
            // Back in the foreground without a tap on the notification, the still ringing call opens and its notification goes.
            it.moveToState(Lifecycle.State.RESUMED)
            shows(app.getString(R.string.call_accept))
            until { notifications.allNotifications.none { n -> n.fullScreenIntent != null } }
        }
    }

    @Test
    fun aCallCancelledWhileTheAppIsInTheBackgroundTakesItsNotificationAndTheNextCallRings() = aliceAndBob("bob5") { aliceId, _, token ->
        ActivityScenario.launch(MainActivity::class.java).use {
            val notifications = ringWhileStopped(it, aliceId, token)
            // Bob cancels while alice is still in the background.
            http("POST", "webrtc/private/cancel?uid=$aliceId", "{}", token)
            // The notification goes; back in the foreground nothing opens; bob's next call rings.
            returnToNoCall(it, notifications, app.getString(R.string.call_accept))
            http("POST", "webrtc/private/setup?uid=$aliceId&mode=voice", "{}", token)
            shows(app.getString(R.string.call_accept))
            http("POST", "webrtc/private/cancel?uid=$aliceId", "{}", token)
        }
    }

    /**
     * Waits for the call's notification to go, resumes, then checks that no call screen opens.
     */
    private fun returnToNoCall(scenario: ActivityScenario<MainActivity>, notifications: ShadowNotificationManager, ringText: String) {
        until { notifications.allNotifications.none { n -> n.fullScreenIntent != null } }
        scenario.moveToState(Lifecycle.State.RESUMED)
        shows(app.getString(R.string.tab_chat))
        // About one second of plain idling with no early exit, so a call screen that opens late
        // still has time to show before the assertion.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); compose.mainClock.advanceTimeBy(50); Thread.sleep(20) }
        assertFalse(ringText in texts())
    }

    @Test
    fun aGroupCallCancelledWhileTheAppIsInTheBackgroundTakesItsNotificationAndTheNextOneIsJoined() = aliceAndBob("bob6") { aliceId, _, token ->
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val groupId = http("POST", "group/create", """{"name":"Crew"}""", token).getJSONObject("data").getLong("id")
        http("POST", "group/invite", """{"groupId":$groupId,"friendIds":[$aliceId]}""", token)
        // The trailing Unit makes the lambda a () -> Unit, matching ringWhileStopped's call
        // parameter.
        val setup = { http("POST", "webrtc/group/setup", """{"groupId":$groupId,"userInfos":[{"id":$aliceId}]}""", token); Unit }
        ActivityScenario.launch(MainActivity::class.java).use {
            val notifications = ringWhileStopped(it, aliceId, token, setup)
            http("POST", "webrtc/group/cancel?groupId=$groupId", "{}", token)
            returnToNoCall(it, notifications, app.getString(R.string.call_group_invite_you))
            // Bob's next group call rings, and alice joins it.
            setup()
            shows(app.getString(R.string.call_group_invite_you))
            // Among the buttons without a description, index 1 is accept while the call rings.
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription))[1].performClick()
            // Joining is proven by alice's id in the group call's joined set on the server.
            until { aliceId in server.store.calls.single { c -> c.groupId == groupId }.joined }
        }
    }

    @Test
    fun tappedNoticeAndFriendRequestPushesOpenTheirScreens() = aliceAndBob("bob2") { aliceId, bobId, _ ->
        val noticeId = server.postNotice("停机维护通知", "今晚停机", userIds = setOf(aliceId))
        // Each pair holds a push payload and a text that its opened screen must show. The second
        // payload nests its content as a JSON string.
        val payloads = listOf(
            """{"type":53,"id":$noticeId,"title":"停机维护通知"}""" to "停机维护通知",
            JSONObject().put("type", 70).put("content", """{"sendId":$bobId}""").toString() to "bob2",
        )
        for ((payload, shown) in payloads) {
            // The payload reaches the app as an extra on the launch intent, as a tapped push would
            // deliver it.
            val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_PUSH_PAYLOAD, payload)
            ActivityScenario.launch<MainActivity>(intent).use {
                shows(shown)
                // The chats tab label going away shows the opened screen has replaced the main
                // screen.
                until { app.getString(R.string.tab_chat) !in texts() }
            }
        }
    }

    @Test
    fun aMemberInvitedToAGroupCallHasNoInviteButton() = aliceAndBob("bob3") { aliceId, _, token ->
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val groupId = http("POST", "group/create", """{"name":"Team"}""", token).getJSONObject("data").getLong("id")
        http("POST", "group/invite", """{"groupId":$groupId,"friendIds":[$aliceId]}""", token)
        ActivityScenario.launch(MainActivity::class.java).use {
            shows(app.getString(R.string.tab_chat))
            until { server.ws.isOnline(aliceId) }
            http("POST", "webrtc/group/setup", """{"groupId":$groupId,"userInfos":[{"id":$aliceId}]}""", token)
            shows(app.getString(R.string.call_group_invite_you))
            // The call controls: icon buttons without a description (reject, accept while ringing).
            val controls = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
            // Exactly two description-less buttons while ringing: reject and accept.
            compose.onAllNodes(controls).fetchSemanticsNodes().let { assertEquals(2, it.size) }
            compose.onAllNodes(controls)[1].performClick()
            until { aliceId in server.store.calls.single { c -> c.groupId == groupId }.joined }
            // Connected, the bottom row: mic, camera, speaker and hang up; inviting is for the caller only.
            until { compose.onAllNodes(controls).fetchSemanticsNodes().let { n -> n.count { c -> c.boundsInRoot.top == n.last().boundsInRoot.top } } == 4 }
        }
    }

    @Test
    fun aLiveStartedFromTheStarTabCarriesItsPickedCover() = aliceAndBob("bob4") { aliceId, _, _ ->
        val cover = File(app.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        ActivityScenario.launch(MainActivity::class.java).use {
            click(app.getString(R.string.tab_star))
            click("直播")
            until { runCatching { compose.onNodeWithContentDescription("开播").performClick() }.isSuccess }
            click("点击选择封面图片")
            // The file count before picking lets the test detect the upload as growth.
            val files = server.store.files.size
            // Answers the picker activity that the cover tap started, returning the file's Uri as
            // its result.
            it.onActivity { a -> shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cover))) }
            until { server.store.files.size > files }
            // The upload's answer reaches the prepare page's view model.
            repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
            // The cover URL the room should carry is built from the server's base URL and the last
            // stored file's id and name.
            val url = server.store.files.values.last().let { f -> "${server.baseUrl}files/${f.id}/${f.name}" }
            compose.onNode(hasSetTextAction()).performTextInput("封面直播")
            // Scrolls the start button into view before clicking it.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("开始直播"))
            click("开始直播")
            until { server.store.liveRooms.values.any { r -> r.anchorId == aliceId } }
            // The room alice opened must carry the uploaded file's URL as its cover.
            assertEquals(url, server.store.liveRooms.values.single { r -> r.anchorId == aliceId }.coverUrl)
        }
    }
}
