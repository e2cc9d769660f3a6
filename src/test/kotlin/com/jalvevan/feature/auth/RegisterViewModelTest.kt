/*
 * Drives RegisterViewModel against a fresh AuthTestEnv: one test registers and then logs in
 * through the repository, the other walks the form's field errors and the agreement check. fill
 * sets all four fields and always uses the nick name "Alice", so only the user name and passwords
 * differ between calls.
 */
package com.jalvevan.feature.auth

import android.app.Application
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.ui.R
import com.jalvevan.feature.auth.presentation.register.RegisterViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Register by user name through RegisterViewModel against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegisterViewModelTest {

    /**
     * A new environment per test, closed in tearDown.
     */
    private val env = AuthTestEnv()

    @After
    fun tearDown() = env.close()

    private fun RegisterViewModel.fill(userName: String, password: String, confirm: String) {
        updateUserName(userName)
        updateNickName("Alice")
        updatePassword(password)
        updateConfirmPassword(confirm)
    }

    @Test
    fun registerByUserName() {
        val vm = RegisterViewModel(env.repository, env.context)
        vm.fill("alice01", "secret1", "secret1")
        vm.toggleAgreement()
        // canRegister is only checked after the agreement is ticked.
        assertTrue(vm.uiState.value.canRegister)
        vm.register()
        env.await(vm.uiState) { it.isRegisterSuccess }
        // Logging in with the same name and password proves the account exists on the server.
        assertTrue(runBlocking { env.repository.login("alice01", "secret1") } is Result.Success)
    }

    @Test
    fun formRules() {
        val vm = RegisterViewModel(env.repository, env.context)
        // "abc" is 3 characters and "12345" is 5, each one under its limit.
        vm.fill("abc", "12345", "12345")
        vm.toggleAgreement()
        val state = vm.uiState.value
        assertNotNull("user name under 4", state.userNameError)
        assertNotNull("password under 6", state.passwordError)
        assertFalse(state.canRegister)
        // A valid name and password but a different confirmation: only the confirmation error
        // remains.
        vm.fill("alice01", "secret1", "secret2")
        assertNull(vm.uiState.value.passwordError)
        assertNotNull("confirmation differs", vm.uiState.value.confirmPasswordError)
        assertFalse(vm.uiState.value.canRegister)
        // Without the agreement nothing is sent, and the prompt shows as the form's error.
        vm.fill("alice01", "secret1", "secret1")
        // This is the second toggle in the test, so the agreement is no longer ticked.
        vm.toggleAgreement()
        vm.register()
        // The agreement prompt is shown through nickNameError, not a field of its own.
        assertEquals(env.context.getString(R.string.auth_agree_prefix), vm.uiState.value.nickNameError)
        // isLoading stays false, so register() returned before any request.
        assertFalse(vm.uiState.value.isLoading)
    }
}
