package com.jalvevan

import android.content.res.Configuration
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.jalvevan.core.ui.R
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs run from the app's start through its navigation graph: a friend's chat opened from the
 * chat list and answered in the chat box, then each bottom tab's screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class AppJourneyTest : AppOnStubServer() {

    /** bob, another client speaking plain HTTP. */
    private fun bob(method: String, path: String, body: String, token: String? = null): JSONObject =
        httpJson(server, method, path, body, token)

    private fun until(done: () -> Boolean) = awaitUntil(compose, done = done)

    private fun shows(text: String) = until { text in texts() }

    @Test
    fun aFriendsChatOpensAndIsAnsweredThenEachTabShowsItsScreen() {
        val (auth, aliceId) = signInFromStart()
        try {
            bob("POST", "register", """{"userName":"bob","password":"secret1","nickName":"bob"}""")
            val token = bob("POST", "login", """{"userName":"bob","password":"secret1"}""").getJSONObject("data").getString("accessToken")
            bob("POST", "friend/request/apply", """{"friendId":$aliceId,"remark":"hi"}""", token)
            bob("POST", "message/private/send", """{"recvId":$aliceId,"type":0,"content":"lunch at noon?"}""", token)

            ActivityScenario.launch(MainActivity::class.java).use {
                shows("lunch at noon?")
                compose.onNodeWithText("bob").performClick()
                until { runCatching { compose.onNode(hasSetTextAction()).performTextInput("see you there") }.isSuccess }
                until { runCatching { compose.onNodeWithText(app.getString(R.string.send)).performClick() }.isSuccess }
                until { server.store.messages.values.any { it.sendId == aliceId && "see you there" in it.content } }
                shows("lunch at noon?")
                shows("see you there")

                it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
                // Each tab's screen: the friend list with bob, the star page, the profile page.
                for ((tab, text) in listOf(R.string.tab_contacts to "bob", R.string.tab_star to "探索更多创客入口", R.string.tab_mine to app.getString(R.string.logout))) {
                    until { runCatching { compose.onNodeWithText(app.getString(tab)).performClick() }.isSuccess }
                    shows(text)
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            }
        } finally {
            runBlocking { auth.logout() }
        }
    }

    @Test
    fun theLanguageChosenOnItsScreenChangesTheTabLabels() {
        val (auth) = signInFromStart()
        val english = app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale.ENGLISH) })
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                // Chinese by default; English once chosen under Mine → Language, after the activity is rebuilt.
                shows(app.getString(R.string.tab_contacts))
                assertFalse(english.getString(R.string.tab_contacts) in texts())
                for (label in listOf(app.getString(R.string.tab_mine), app.getString(R.string.language_title), app.getString(R.string.language_english))) {
                    until { runCatching { compose.onAllNodesWithText(label)[0].performClick() }.isSuccess }
                }
                shows(english.getString(R.string.language_title))
                it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
                shows(english.getString(R.string.tab_contacts))
                assertFalse(app.getString(R.string.tab_contacts) in texts())
            }
        } finally {
            // Once the activity is closed, as the other journeys log out: with it open, the logout has been seen to hang.
            runBlocking { auth.logout() }
        }
    }
}
