package com.jalvevan.feature.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.jalvevan.AppOnStubServer
import com.jalvevan.MainActivity
import com.jalvevan.PHONE_SCREEN
import com.jalvevan.awaitUntil
import com.jalvevan.httpJson
import com.jalvevan.core.common.util.EmojiUtils
import com.jalvevan.core.ui.R
import com.jalvevan.stub.server.Group
import com.jalvevan.stub.server.Member
import com.jalvevan.visibleTexts
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The input bar's panels from the app's start (chat list, chat box): panel emoji, stickers,
 * custom stickers, album and location in bob's chat; @ and the group call in a group chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class ChatInputBarJobsTest : AppOnStubServer() {
    private var me = 0L
    private var bob = 0L
    private lateinit var bobToken: String

    private fun bob(path: String, body: String, token: String? = null): JSONObject =
        httpJson(server, "POST", path, body, token)

    private fun until(done: () -> Boolean) = awaitUntil(compose, done = done)

    private fun tap(text: String, byDescription: Boolean = false) = until {
        runCatching { (if (byDescription) compose.onNodeWithContentDescription(text) else compose.onNodeWithText(text)).performClick() }.isSuccess
    }

    private fun tap(res: Int, byDescription: Boolean = true) = tap(app.getString(res), byDescription)

    private fun sent(type: Int) = server.store.messages.values.filter { it.sendId == me && it.type == type }

    /** Signs a new account in, makes bob its friend, lets [setUp] seed the server, then opens the chat named [chat]. */
    private fun openChat(chat: String, setUp: () -> Unit, job: (ActivityScenario<MainActivity>) -> Unit) {
        val (auth, mine) = signInFromStart()
        me = mine
        try {
            bob("register", """{"userName":"bob$me","password":"secret1","nickName":"bob"}""")
            bobToken = bob("login", """{"userName":"bob$me","password":"secret1"}""").getJSONObject("data").getString("accessToken")
            bob = server.store.users.values.last().id
            bob("friend/request/apply", """{"friendId":$me,"remark":"hi"}""", bobToken)
            setUp()
            ActivityScenario.launch(MainActivity::class.java).use {
                tap(chat)
                job(it)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            }
        } finally {
            runBlocking { auth.logout() }
        }
    }

    @Test
    fun panelEmojiStickersCustomStickerAlbumAndLocationAreSentFromAFriendsChat() = openChat("bob", {
        bob("message/private/send", """{"recvId":$me,"type":0,"content":"hello"}""", bobToken)
    }) { scenario ->
        lateinit var activity: Activity
        scenario.onActivity { activity = it }
        // A panel emoji goes out in the #name; form; one delete after two removes only the second.
        tap(R.string.content_desc_emoji)
        tap(EmojiUtils.toUnicode("憨笑"))
        tap(EmojiUtils.toUnicode("媚眼"))
        tap(R.string.cb_delete)
        tap(app.getString(R.string.send))
        until { sent(0).any { it.content == "#憨笑;" } }

        // An album sticker is type 7 and drawn as a sticker.
        tap("经典", byDescription = true)
        tap("微笑", byDescription = true)
        until { sent(7).size == 1 && compose.onAllNodesWithContentDescription(app.getString(R.string.content_desc_sticker)).fetchSemanticsNodes().isNotEmpty() }

        // My stickers → Add: the chosen picture is stored on the server as a custom sticker.
        tap(R.string.emoji_custom_tab)
        tap(R.string.emoji_add_custom)
        val picked = shadowOf(activity).nextStartedActivityForResult
        val image = File(app.cacheDir, "s.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(activity).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        until { server.store.customStickers.values.any { it.userId == me } }

        // The album opens PictureSelector, not the system picker.
        tap(R.string.content_desc_tools)
        tap(R.string.tool_album, byDescription = false)
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Location → Send current location: the fix becomes a type 9 message.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        tap(R.string.chat_tool_location, byDescription = false)
        tap(app.getString(R.string.chat_location_picker_send_current))
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5; accuracy = 5f; time = System.currentTimeMillis() }
        )
        until { sent(9).any { "31.2" in it.content } }
    }

    @Test
    fun aGroupChatMentionsAMemberAndItsGroupCallRingsTheMembers() = openChat("bob: hi all", {
        synchronized(server.store) {
            val g = Group(server.store.nextId(), "team", bob).apply { members[bob] = Member(bob, 0); members[me] = Member(me, 0) }
            server.store.groups[g.id] = g
        }
        bob("message/group/send", """{"groupId":${server.store.groups.values.last().id},"type":0,"content":"hi all"}""", bobToken)
    }) {
        val groupId = server.store.groups.values.last().id
        val pickBob = {
            tap(R.string.content_desc_at)
            until { runCatching { compose.onAllNodesWithText("bob").onLast().performClick() }.isSuccess && app.getString(R.string.confirm_count, 1) in visibleTexts(compose) }
            tap(app.getString(R.string.confirm_count, 1))
            until { app.getString(R.string.at_selector_title) !in visibleTexts(compose) }
        }
        // The pick shows above the input bar and can be taken back there.
        pickBob()
        until { "@bob" in visibleTexts(compose) }
        tap(R.string.content_desc_remove)
        until { "@bob" !in visibleTexts(compose) }
        pickBob()
        tap(app.getString(R.string.send))
        until { server.store.messages.values.any { it.sendId == me && it.atUserIds == listOf(bob) && "@bob" in it.content } }
        // The picks leave the input bar, and the bubble shows the mention.
        val remove = app.getString(R.string.content_desc_remove)
        until { compose.onAllNodesWithContentDescription(remove).fetchSemanticsNodes().isEmpty() && "@bob" in visibleTexts(compose) }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        tap(R.string.content_desc_tools)
        tap(R.string.tool_group_call, byDescription = false)
        // The call screen starts the call from its first frame: the compose clock has to run.
        until { compose.waitForIdle(); synchronized(server.store) { server.store.calls.any { it.groupId == groupId && bob in it.invited } } }
        // bob turns it down, which ends the call, so it does not ring on past this test.
        bob("webrtc/group/reject?groupId=$groupId", "{}", bobToken)
        until { synchronized(server.store) { server.store.calls.none { it.groupId == groupId } } }
    }
}
