package com.jalvevan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.jalvevan.core.ui.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Friends, groups and reports from the app's start, with another user played over plain HTTP:
 * unblocking through the profile switch, a report with a picture on a name with a space, a notice
 * title with spaces, the real-name check of the groups top bar and of the chats menu's New group,
 * and the labels of once blank buttons.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class ContactsJourneyTest : AppOnStubServer() {

    private fun call(method: String, path: String, body: String, token: String? = null): JSONObject =
        httpJson(server, method, path, body, token)

    /** Registers [login] as [nick], has it befriend [friendId] and returns its token. */
    private fun friend(login: String, nick: String, friendId: Long): String {
        call("POST", "register", """{"userName":"$login","password":"secret1","nickName":"$nick"}""")
        val token = call("POST", "login", """{"userName":"$login","password":"secret1"}""").getJSONObject("data").getString("accessToken")
        call("POST", "friend/request/apply", """{"friendId":$friendId,"remark":"hi"}""", token)
        return token
    }

    private fun until(done: () -> Boolean) = awaitUntil(compose, done = done)

    private fun shows(text: String) = until { text in texts() }

    private fun tap(text: String) = until { runCatching { compose.onNodeWithText(text).performClick() }.isSuccess }

    private fun inDialog(text: String) = until { runCatching { compose.onNode(hasText(text) and hasAnyAncestor(isDialog())).assertExists() }.isSuccess }

    /** Signs a new account in, runs [setup] with its id, then runs [job] with its id from a fresh start of the app. */
    private fun fromStart(setup: (Long) -> Unit = {}, job: (Long, ActivityScenario<MainActivity>) -> Unit) {
        val (auth, me) = signInFromStart()
        try {
            setup(me)
            ActivityScenario.launch(MainActivity::class.java).use { job(me, it) }
        } finally {
            runBlocking { auth.logout() }
        }
    }

    /** Makes the account one that must pass the real-name check; the main screen reads this from the server as it opens. */
    private val auditUser = { me: Long -> server.store.users.getValue(me).type = 3 }

    private fun back(scenario: ActivityScenario<MainActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNoticeAndAReportKeepTheirSpacesAndAFriendIsUnblockedThroughTheSwitch() = fromStart { me, scenario ->
        server.postNotice("Harbor closed Sunday", "storm")
        tap(app.getString(R.string.system_notification))
        tap("Harbor closed Sunday")
        until { app.getString(R.string.view_detail) !in texts() }
        shows("Harbor closed Sunday")
        back(scenario)
        back(scenario)

        friend("bob", "Bob Stone", me)
        val bobId = server.store.userByLogin("bob")!!.id
        val blocked = server.store.users.getValue(me).blocked
        tap(app.getString(R.string.tab_contacts))
        // The profile reads the friendship from the local store, which the list's sync may still be writing: a
        // profile opened in between offers "add friend", so it is opened again until it has the friend's switches.
        val hasSwitches = { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size >= 3 }
        until {
            tap("Bob Stone")
            until { hasSwitches() || app.getString(R.string.user_info_add_friend) in texts() }
            hasSwitches().also { if (!it) back(scenario) }
        }
        // The profile's switches: muted, pin to top, block.
        val block = compose.onAllNodes(isToggleable())[2]
        until { runCatching { block.performScrollTo().performClick() }.isSuccess }
        tap(app.getString(R.string.confirm))
        // The switch is turned off once it shows the block (the server holds it before the app hears back).
        until { bobId in blocked && runCatching { block.assertIsOn() }.isSuccess }
        assertTrue(topSnackbarDrawnOnTop(compose, app.getString(R.string.operation_success)))
        block.performClick()
        until { bobId !in blocked }

        tap(app.getString(R.string.complaint))
        shows("Bob Stone")
        tap(app.getString(R.string.complaint_reason_label))
        tap("诈骗")
        compose.onNodeWithContentDescription("添加图片").performClick()
        scenario.onActivity {
            val picked = File(it.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        compose.onNode(hasSetTextAction()).performTextInput("sends scam links")
        until { runCatching { compose.onNodeWithText(app.getString(R.string.submit)).performClick() }; server.store.complaints.isNotEmpty() }
        val report = server.store.complaints.values.single()
        assertEquals("Bob Stone", report.targetName)
        assertNotNull(report.images.single()["originalUrl"])
    }

    @Test
    fun newGroupFromTheChatsMenuAsksRealNameOfAnAuditUser() = fromStart(setup = auditUser) { _, scenario ->
        val more = hasContentDescription(app.getString(R.string.more))
        val create = app.getString(R.string.group_create)
        val asked = hasText(app.getString(R.string.realname_required)) and hasAnyAncestor(isDialog())
        // The main screen first: until the activity has set its content, a node query throws.
        until { runCatching { compose.onAllNodes(more).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) }
        // A tap before the server's answer still opens group_create: the test goes back from there and taps again.
        until {
            runCatching { if (create in texts()) compose.onNodeWithText(create).performClick() else compose.onNode(more).performClick() }
            compose.onAllNodes(asked).fetchSemanticsNodes().isNotEmpty()
                .also { if (!it && compose.onAllNodes(more).fetchSemanticsNodes().isEmpty()) back(scenario) }
        }
    }

    @Test
    fun groupsTopBarAsksRealNameOfAnAuditUserAndBlankButtonsShowTheirLabels() = fromStart(setup = auditUser) { me, scenario ->
        tap(app.getString(R.string.tab_mine))
        tap(app.getString(R.string.mine_settings))
        tap(app.getString(R.string.setting_battery_optimization))
        inDialog(app.getString(R.string.cancel))
        compose.onNode(hasText(app.getString(R.string.cancel)) and hasAnyAncestor(isDialog())).performClick()
        back(scenario)

        tap(app.getString(R.string.tab_contacts))
        tap(app.getString(R.string.tab_group))
        shows(app.getString(R.string.group_create))
        // A tap before the server's answer on the user's type still opens group_create, so the test goes back
        // from there and taps again.
        val plus = hasContentDescription(app.getString(R.string.group_create))
        val asked = hasText(app.getString(R.string.realname_required)) and hasAnyAncestor(isDialog())
        until {
            runCatching { compose.onNode(plus).performClick() }
            compose.onAllNodes(asked).fetchSemanticsNodes().isNotEmpty()
                .also { if (!it && compose.onAllNodes(plus).fetchSemanticsNodes().isEmpty()) back(scenario) }
        }
        for (label in listOf(R.string.realname_required, R.string.realname_required_tip, R.string.go_realname, R.string.cancel)) {
            inDialog(app.getString(label))
        }
        compose.onNode(hasText(app.getString(R.string.cancel)) and hasAnyAncestor(isDialog())).performClick()

        val token = friend("carl", "carl", me)
        val group = call("POST", "group/create", """{"name":"Harbor crew"}""", token).getJSONObject("data").getLong("id")
        call("POST", "group/invite", """{"groupId":$group,"friendIds":[$me]}""", token)
        tap("Harbor crew")
        until { runCatching { compose.onNodeWithContentDescription(app.getString(R.string.title_chat_settings)).performClick() }.isSuccess }
        tap(app.getString(R.string.group_qrcode))
        shows(app.getString(R.string.qrcode_save))
    }
}
