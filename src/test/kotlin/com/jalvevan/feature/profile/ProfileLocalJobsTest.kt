/*
 * Checks profile features that need no server: favorites kept in an in-memory Room database, the
 * teenager-mode PIN flow, and the saved language. Each test instance stores user 7 in
 * TokenManager, which both FavoriteRepository and TeenagerModeViewModel are given, and tearDown
 * clears it. The favorites test adds three messages with toggleFavorite, reads them back through
 * FavoriteCenterViewModel, filters them on the rendered screen, and deletes a batch through the
 * view model.
 */
package com.jalvevan.feature.profile

import android.app.Application
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.locale.LocaleHelper
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.feature.profile.data.FavoriteRepository
import com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterScreen
import com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterViewModel
import com.jalvevan.feature.profile.presentation.settings.TeenagerModeViewModel
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Profile jobs that stay on the device: favorites, teenager mode, language.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileLocalJobsTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The user info is saved while the instance is built, so every test runs as user 7.
     */
    private val tokenManager = TokenManager(context).also { runBlocking { it.saveUserInfo(7L, "alice", "Alice", null) } }

    @After
    fun tearDown() = runBlocking { tokenManager.clearTokens() }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun favoritesAreListedFilteredByTypeAndSearchAndBatchDeleted() = runBlocking {
        // The in-memory database lives only for this test; allowMainThreadQueries lets Room run
        // queries on the test's main thread.
        val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
        val repository = FavoriteRepository(tokenManager, db.favoriteDao(), db.chatDao())
        (1L..3L).forEach { id ->
            val type = if (id == 3L) 1 else 0
            // Messages 1 and 2 get type 0 and message 3 gets type 1, which the preview below shows
            // as the image label; each toggle must return true.
            assertTrue(repository.toggleFavorite(Message(id = id, chatId = "p_9", sendId = 9L, type = type, content = "m$id", sendTime = id)))
        }
        val vm = FavoriteCenterViewModel(repository, context)
        awaitUntil { vm.uiState.value.favorites.size == 3 }
        assertFalse(vm.uiState.value.isLoading)
        // A text shows its message, an image the type label.
        assertEquals(
            mapOf(1L to "m1", 2L to "m2", 3L to context.getString(R.string.msg_type_image)),
            vm.uiState.value.favorites.associate { it.messageId to it.previewText }
        )

        // The screen filters by the chosen type and by the search text.
        compose.setContent { FavoriteCenterScreen(NavController(context), onNavigateBack = {}, viewModel = vm) }
        compose.onNodeWithText("m1").assertIsDisplayed()
        // Under the image filter, only message 3 is left, so the text m1 disappears.
        compose.onNodeWithText(context.getString(R.string.favorite_center_filter_image)).performClick()
        compose.onAllNodesWithText("m1").assertCountEquals(0)
        compose.onNodeWithText(context.getString(R.string.favorite_center_filter_all)).performClick()
        // Typing m2 into the search field keeps m2 and hides m1.
        compose.onNode(hasSetTextAction()).performTextInput("m2")
        // The field itself holds m2, so the editable node is excluded to find the list entry.
        compose.onNode(hasText("m2") and !hasSetTextAction()).assertIsDisplayed()
        compose.onAllNodesWithText("m1").assertCountEquals(0)

        vm.toggleBatchMode()
        // Selection goes by favorite id, not message id, and picks everything except message 2.
        vm.uiState.value.favorites.filter { it.messageId != 2L }.forEach { vm.toggleSelectedFavorite(it.id) }
        vm.removeSelectedFavorites()
        awaitUntil { vm.uiState.value.favorites.size == 1 }
        assertEquals(2L, vm.uiState.value.favorites.single().messageId)
        // Deleting the selection also leaves batch mode and empties the selection.
        assertFalse(vm.uiState.value.isBatchMode)
        assertTrue(vm.uiState.value.selectedFavoriteIds.isEmpty())
        db.close()
    }

    @Test
    fun teenagerModePinRules() {
        val vm = TeenagerModeViewModel(context, tokenManager)
        vm.enableTeenagerMode()
        // Non-digits are dropped and the PIN stops at four digits: "12a345" becomes "1234".
        vm.updatePassword("12a345")
        assertEquals("1234", vm.uiState.value.password)
        // A wrong confirmation leaves the mode off and empties the confirm field for another try.
        vm.updateConfirmPassword("1235")
        assertFalse(vm.uiState.value.isEnabled)
        assertEquals("", vm.uiState.value.confirmPassword)
        vm.updateConfirmPassword("1234")
        assertTrue(vm.uiState.value.isEnabled)

        // Stored per user: a new screen opens enabled and only the saved PIN turns it off.
        val again = TeenagerModeViewModel(context, tokenManager)
        assertTrue(again.uiState.value.isEnabled)
        // Closing asks for the PIN: "0000" leaves the mode on, while the saved "1234" turns it
        // off.
        again.closeTeenagerMode()
        again.updateVerifyPassword("0000")
        assertTrue(again.uiState.value.isEnabled)
        again.updateVerifyPassword("1234")
        assertFalse(again.uiState.value.isEnabled)
        // A third instance opens with the mode off, which shows that turning it off was saved too.
        assertFalse(TeenagerModeViewModel(context, tokenManager).uiState.value.isEnabled)
    }

    @Test
    fun languageSwitchChangesTheLocaleOfTheWrappedContext() {
        // wrap returns a context whose configuration carries the saved language: "en" maps to
        // Locale.ENGLISH and "zh" to Locale.SIMPLIFIED_CHINESE.
        LocaleHelper.saveLanguage(context, "en")
        assertEquals(Locale.ENGLISH, LocaleHelper.wrap(context).resources.configuration.locales[0])
        LocaleHelper.saveLanguage(context, "zh")
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleHelper.wrap(context).resources.configuration.locales[0])
    }
}
