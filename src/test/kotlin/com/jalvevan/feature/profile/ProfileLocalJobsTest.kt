package com.jalvevan.feature.profile

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.locale.LocaleHelper
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.profile.data.FavoriteRepository
import com.jalvevan.feature.profile.presentation.settings.TeenagerModeViewModel
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
    private val tokenManager = TokenManager(context).also { runBlocking { it.saveUserInfo(7L, "alice", "Alice", null) } }

    @After
    fun tearDown() = runBlocking { tokenManager.clearTokens() }

    @Test
    fun favoritesAreBatchDeleted() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
        val repository = FavoriteRepository(tokenManager, db.favoriteDao(), db.chatDao())
        (1L..3L).forEach { id ->
            assertTrue(repository.toggleFavorite(Message(id = id, chatId = "p_9", sendId = 9L, type = 0, content = "m$id", sendTime = id)))
        }
        val rows = repository.observeFavoriteRows().first()
        assertEquals(listOf("m1", "m2", "m3"), rows.map { it.preview }.sorted())

        repository.removeFavoritesByIds(rows.filter { it.messageId != 2L }.map { it.id })
        assertEquals(listOf(2L), repository.observeFavoriteRows().first().map { it.messageId })
        db.close()
    }

    @Test
    fun teenagerModePinRules() {
        val vm = TeenagerModeViewModel(context, tokenManager)
        vm.enableTeenagerMode()
        vm.updatePassword("12a345")
        assertEquals("1234", vm.uiState.value.password)
        vm.updateConfirmPassword("1235")
        assertFalse(vm.uiState.value.isEnabled)
        assertEquals("", vm.uiState.value.confirmPassword)
        vm.updateConfirmPassword("1234")
        assertTrue(vm.uiState.value.isEnabled)

        // Stored per user: a new screen opens enabled and only the saved PIN turns it off.
        val again = TeenagerModeViewModel(context, tokenManager)
        assertTrue(again.uiState.value.isEnabled)
        again.closeTeenagerMode()
        again.updateVerifyPassword("0000")
        assertTrue(again.uiState.value.isEnabled)
        again.updateVerifyPassword("1234")
        assertFalse(again.uiState.value.isEnabled)
        assertFalse(TeenagerModeViewModel(context, tokenManager).uiState.value.isEnabled)
    }

    @Test
    fun languageSwitchChangesTheLocaleOfTheWrappedContext() {
        LocaleHelper.saveLanguage(context, "en")
        assertEquals(Locale.ENGLISH, LocaleHelper.wrap(context).resources.configuration.locales[0])
        LocaleHelper.saveLanguage(context, "zh")
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleHelper.wrap(context).resources.configuration.locales[0])
    }
}
