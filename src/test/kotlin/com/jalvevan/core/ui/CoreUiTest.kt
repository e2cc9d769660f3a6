/*
 * Checks two shared UI pieces under Robolectric: a composed back button and menu row, and
 * FileOpenHelper's download-then-open path. The first test counts clicks on the menu row across a
 * clock jump. The second queues two MockWebServer responses, a body and then a 404, and uses them
 * in that order. The success case checks the cached file and the ACTION_VIEW intent before the 404
 * case expects an exception.
 */
package com.jalvevan.core.ui

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.ui.component.JalveVanBackButton
import com.jalvevan.core.ui.component.MenuGroup
import com.jalvevan.core.ui.component.MenuItem
import com.jalvevan.core.ui.util.FileOpenHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreUiTest {

    /**
     * Compose rule that hosts the content and gives node finders; a new one is created for each
     * test.
     */
    @get:Rule
    val compose = createComposeRule()

    /**
     * Labels are read through the Application so the assertions match the resource strings the
     * composables render.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun screenShowsStringResourceAndIconAndMenuClicksAreThrottled() {
        // Counts the row's onClick calls; the taps below must move it 0 to 1 to 2.
        var opened = 0
        compose.setContent {
            Column {
                JalveVanBackButton(onClick = {})
                MenuGroup {
                    MenuItem(
                        emoji = "⚙",
                        title = stringResource(R.string.mine_settings),
                        subtitle = stringResource(R.string.mine_settings_sub),
                        onClick = { opened++ },
                    )
                }
            }
        }
        // The back button is found by its content description, so the string must stay wired to
        // the icon.
        compose.onNodeWithContentDescription(app.getString(R.string.content_desc_back)).assertIsDisplayed()
        val row = compose.onNodeWithText(app.getString(R.string.mine_settings)).assertIsDisplayed()

        // A second tap inside the throttle window is dropped; once the window has passed, a tap
        // goes through again.
        row.performClick()
        // Issued straight after the first tap, so the count must still be 1 once the UI is idle.
        row.performClick()
        compose.runOnIdle { assertEquals(1, opened) }
        // Sets Robolectric's clock 600 ms past the current uptime, which the test expects to be
        // past the throttle window.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600)
        row.performClick()
        compose.runOnIdle { assertEquals(2, opened) }
    }

    @Test
    fun downloadedFileIsSavedInCacheAndOpenedThroughFileProvider() {
        // use closes the server even when an assertion fails.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("report body"))
            // Responses are served in queue order, so the first download gets the body and the
            // second gets this 404.
            server.enqueue(MockResponse().setResponseCode(404))

            // The name is given as "../report.txt", yet the next line expects "files/report.txt",
            // so only the bare file name may reach the cache path.
            runBlocking { FileOpenHelper.downloadAndOpenFile(app, server.url("/f/1").toString(), "../report.txt") }

            assertEquals("report body", File(app.cacheDir, "files/report.txt").readText())
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // The URI is built from the provider authority plus a cache path, so the provider's
            // paths setup must keep the cache root mapped to "cache".
            assertEquals("content://com.jalvevan.fileprovider/cache/files/report.txt", intent.data.toString())

            // The 404 must end the download with IllegalStateException.
            assertThrows(IllegalStateException::class.java) {
                runBlocking { FileOpenHelper.downloadAndOpenFile(app, server.url("/f/2").toString(), "gone.txt") }
            }
        }
    }
}
