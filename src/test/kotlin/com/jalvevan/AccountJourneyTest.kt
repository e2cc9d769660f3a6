/*
 * Robolectric journeys that drive MainActivity against AppOnStubServer's stub server and check the
 * results in the server's store. Each lookup goes through awaitUntil, so taps and text checks keep
 * retrying until the Compose tree is ready. signedIn signs a new account in, launches Main, runs
 * the job, and logs out in finally so the next test starts signed out. Four tests go through
 * signedIn. The register test launches Main itself and logs out at its end.
 */
package com.jalvevan

import android.os.Looper
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.jalvevan.core.ui.R
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Account jobs from the app's start: profile edit, bind phone, security, register, session refresh, settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class AccountJourneyTest : AppOnStubServer() {
    /**
     * Set by signedIn or by the register test, and used for the final logout.
     */
    private lateinit var auth: AuthRepository
    private lateinit var main: ActivityScenario<MainActivity>

    /**
     * Goes through the activity's OnBackPressedDispatcher, so it reaches the same back handlers as
     * a system back.
     */
    private fun back() = main.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun until(done: () -> Boolean) = awaitUntil(compose, done = done)

    private fun shows(text: String) = until { text in texts() }

    /**
     * Retries until a click succeeds. performScrollTo may fail, for a node outside any scrollable
     * container, without failing the attempt. A missing node or a failed click makes the attempt
     * return false. last = true picks the final match, as on the unregister confirmation, where
     * the label appears more than once.
     */
    private fun tap(text: String, last: Boolean = false) = until {
        runCatching {
            val nodes = compose.onAllNodesWithText(text)
            val node = if (last) nodes.onLast() else nodes.onFirst()
            runCatching { node.performScrollTo() }
            node.performClick()
        }.isSuccess
    }

    /**
     * The account under test is taken to be the last user in the store's values.
     */
    private fun me() = server.store.users.values.last()

    /** Signs a new account in, then starts the app again (on Main) and runs [job] in it. */
    private fun signedIn(beforeStart: () -> Unit = {}, job: () -> Unit) {
        auth = signInFromStart().first
        try {
            beforeStart()
            ActivityScenario.launch(MainActivity::class.java).use {
                main = it
                // Waits for the Mine tab label before the job taps anything.
                shows(app.getString(R.string.tab_mine))
                job()
            }
        } finally {
            runBlocking { auth.logout() }
        }
    }

    private fun openMine(item: Int) {
        tap(app.getString(R.string.tab_mine))
        tap(app.getString(item))
    }

    @Test
    fun profileEditSavesNicknameAndReachesBindPhone() = signedIn {
        openMine(R.string.mine_quick_profile)
        tap(app.getString(R.string.edit_phone))
        shows(app.getString(R.string.bind_phone_title))
        back()
        // The first editable field is taken as the nickname. The replacement retries until the
        // edit screen is back after leaving the bind-phone page.
        until { runCatching { compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Alice") }.isSuccess }
        tap(app.getString(R.string.submit))
        until { me().nickName == "Alice" }
    }

    @Test
    fun securityOpensAndDeletesTheAccount() = signedIn {
        openMine(R.string.mine_quick_security)
        tap(app.getString(R.string.security_unregister))
        tap(app.getString(R.string.security_confirm_unregister), last = true)
        // Passes once the server has marked the user deleted; the sign-in screen is then checked
        // by its label.
        until { me().deleted }
        shows("手机号登入")
    }

    @Test
    fun aSettingsSwitchShowsOnAfterTheServerAcceptsIt() = signedIn {
        openMine(R.string.mine_settings)
        // A tap on the opening screen was once lost on CI (the server never had the flag): it is tapped again until it has.
        var tappedAt = 0L
        // Ends only when the server holds isManualApprove. Until then the block returns false and
        // clicks the first toggle again at most every 3 s. tappedAt starts at 0, so the first pass
        // clicks at once.
        until {
            me().isManualApprove || false.also {
                if (System.currentTimeMillis() - tappedAt > 3_000) runCatching {
                    compose.onAllNodes(isToggleable())[0].performClick()
                    tappedAt = System.currentTimeMillis()
                }
            }
        }
        until { runCatching { compose.onAllNodes(isToggleable())[0].assertIsOn() }.isSuccess }
        // Opened again, the screen reads the flag back from the server.
        back()
        tap(app.getString(R.string.mine_settings))
        // Runs a second of main-looper work before the reopened screen's switch is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        until { runCatching { compose.onAllNodes(isToggleable())[0].assertIsOn() }.isSuccess }
    }

    @Test
    fun aStartWithAnExpiredTokenStaysSignedIn() {
        // With a 1 s access lifetime and a 1.5 s sleep before launch, the token from sign-in has
        // expired when Main starts. The lifetime is then raised to 1800 s, so tokens issued after
        // that last through the test.
        server.store.accessTtlSec = 1L
        signedIn(beforeStart = { Thread.sleep(1_500); server.store.accessTtlSec = 1800L }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            shows(app.getString(R.string.tab_chat))
            assertTrue(auth.isLoggedIn())
        }
    }

    @Test
    fun registerFromTheLoginScreenLandsSignedIn() {
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitFirstScreen(compose)
            it.onActivity { a -> auth = a.authRepository }
            tap(app.getString(R.string.agree_and_read))
            tap(app.getString(R.string.go_register))
            compose.mainClock.advanceTimeBy(2_000)
            // The register form counts as ready once four editable fields exist. The values below
            // fill them in that order.
            until { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 4 }
            listOf("carol01", "carol", "secret12", "secret12").forEachIndexed { i, v ->
                compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(v)
            }
            // The first toggleable node is scrolled into view and clicked before registering; the
            // retry covers it appearing late.
            until { runCatching { compose.onAllNodes(isToggleable())[0].performScrollTo().performClick() }.isSuccess }
            tap(app.getString(R.string.auth_register_now))
            shows(app.getString(R.string.tab_mine))
            assertTrue(auth.isLoggedIn())
            runBlocking { auth.logout() }
        }
    }
}
