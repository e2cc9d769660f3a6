/*
 * Exercises the navigation helpers under Robolectric with a Compose test rule. One test drives the
 * bottom tab bar by clicks and reads the selected index back from the state the bar writes into.
 * The other builds a small NavHost and checks debounced back handling, single-copy chat opening
 * and external link launching. Both resolve every compared string through the application context
 * held in app.
 */
package com.jalvevan.navigation

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.ui.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationTest {

    @get:Rule
    val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun bottomTabBarSwitchesTabsAndCapsTheBadge() {
        val selectedTabIndex = mutableIntStateOf(0)
        // The chat tab carries 150 unread, more than the badge shows, so the bar is expected to
        // render the badge_99_plus string instead of the number.
        val items = listOf(
            BottomNavItem(R.string.tab_chat, R.drawable.ic_tab_chat_active, R.drawable.ic_tab_chat, badgeCount = 150),
            BottomNavItem(R.string.tab_contacts, R.drawable.ic_tab_friend_active, R.drawable.ic_tab_friend),
            BottomNavItem(R.string.tab_star, R.drawable.ic_tab_star_active, R.drawable.ic_tab_star),
            BottomNavItem(R.string.tab_mine, R.drawable.ic_tab_mine_active, R.drawable.ic_tab_mine),
        )
        compose.setContent {
            // The same state goes in as the current index and as the target for clicks; reading
            // intValue here makes the content recompose when a click changes it.
            MainScreenTabBar(items, selectedTabIndex.intValue, selectedTabIndex)()
        }
        compose.onNodeWithText(app.getString(R.string.badge_99_plus)).assertIsDisplayed()

        compose.onNodeWithText(app.getString(R.string.tab_contacts)).performClick()
        compose.waitForIdle()
        // Contacts is the second item, so its click must store index 1; Mine, the fourth, gives 3.
        assertEquals(1, selectedTabIndex.intValue)
        compose.onNodeWithText(app.getString(R.string.tab_mine)).performClick()
        compose.waitForIdle()
        assertEquals(3, selectedTabIndex.intValue)
    }

    @Test
    fun backPopsOnePagePerWindowChatOpensOnceAndLinksLeaveTheApp() {
        lateinit var navController: NavHostController
        compose.setContent {
            navController = rememberNavController()
            NavHost(navController, startDestination = "a") {
                composable("a") { Text("a") }
                composable("b") { Text("b") }
                composable("c") { Text("c") }
                // The chat page echoes both arguments so the later check can see which chatId and
                // messageId reached it.
                composable(NavDestination.ChatBox.route, arguments = listOf(ChatIdArgument, MessageIdArgument)) {
                    Text("chat ${it.arguments?.getString("chatId")} ${it.arguments?.getLong("messageId")}")
                }
            }
        }
        // One timestamp is shared by every back call below, which is what lets the second of two
        // quick backs fall inside the window the first one opened.
        val lastUiBackAtMs = mutableStateOf(0L)
        compose.runOnIdle {
            navController.navigate("b")
            navController.navigate("c")
            // A double tap pops one page; after the window a back goes through again.
            safePopBack(UI_BACK_DEBOUNCE_MS, app, navController, lastUiBackAtMs)
            safePopBack(UI_BACK_DEBOUNCE_MS, app, navController, lastUiBackAtMs)
            assertEquals("b", navController.currentDestination?.route)
            // Moving the Robolectric clock on by a full window puts the next back outside the
            // debounce.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + UI_BACK_DEBOUNCE_MS)
            var popped = 0
            // The callback is counted on each pop; going from b back to a raises popped from 0 to
            // 1.
            jalveVanNavGraphSafePopBack(UI_BACK_DEBOUNCE_MS, app, navController, lastUiBackAtMs) { popped++ }
            assertEquals("a", navController.currentDestination?.route)
            assertEquals(1, popped)
            // On the first page there is nothing to pop; the page stays.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + UI_BACK_DEBOUNCE_MS)
            // With only a left, neither the route nor the count may change.
            jalveVanNavGraphSafePopBack(UI_BACK_DEBOUNCE_MS, app, navController, lastUiBackAtMs) { popped++ }
            assertEquals("a", navController.currentDestination?.route)
            assertEquals(1, popped)

            // Opening the open chat again does not stack a second copy.
            navController.navigateToChatBox("GROUP_7", 42L)
            navController.navigateToChatBox("GROUP_7", 42L)
            // Counting only entries that have a route, the start page and one chat page give 2; a
            // stacked second copy would make it 3.
            assertEquals(2, navController.currentBackStack.value.count { it.destination.route != null })
        }
        compose.onNodeWithText("chat GROUP_7 42").assertIsDisplayed()

        openUrl(app, "https://www.app-site.example/user-agreement.html")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.app-site.example/user-agreement.html", intent.dataString)
        // Masking keeps only the NEW_TASK bit, which an activity started from the application
        // context rather than an Activity needs.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
