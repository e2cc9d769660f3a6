/*
 * Drives LoginViewModel through password login, SMS-code login, phone registration and password
 * reset, each against a fresh AuthTestEnv. Most tests seed an account with phoneUser, pass the
 * phone page with enterPhone, then wait on uiState for the expected step or success flag. The code
 * step reads the last code the server issued, so submitCode only works after the view model has
 * requested one. The last test checks the input rules without talking to the server.
 */
package com.jalvevan.feature.auth

import android.app.Application
import com.jalvevan.core.common.result.Result
import com.jalvevan.feature.auth.presentation.login.LoginStep
import com.jalvevan.feature.auth.presentation.login.LoginUiState
import com.jalvevan.feature.auth.presentation.login.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The login screen's jobs through LoginViewModel against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {

    /**
     * JUnit makes a new test-class instance per test, so each test gets its own server and token
     * store.
     */
    private val env = AuthTestEnv()
    /**
     * 11 digits, the length the phone rule accepts.
     */
    private val phone = "13800138000"

    @After
    fun tearDown() = env.close()

    /**
     * Each call makes a new view model over the same repository and TokenManager, which is how the
     * tests imitate a fresh start of the screen.
     */
    private fun viewModel() = LoginViewModel(env.repository, env.tokenManager, env.context)

    /** Phone page: enter the phone, tick the agreement, next; waits for the page [step]. */
    private fun LoginViewModel.enterPhone(step: LoginStep): LoginUiState {
        // The agreement is ticked before checkPhone; without it checkPhone cannot go ahead.
        updatePhone(phone)
        toggleAgreement()
        checkPhone()
        // isLoading must be false too, so the returned state is the one after the server replied.
        return env.await(uiState) { it.step == step && !it.isLoading }
    }

    private fun LoginViewModel.submitCode() {
        // Waits for the code page first, so a code has been requested before it is read.
        env.await(uiState) { it.step == LoginStep.VerifyCode && !it.isLoading }
        // !! fails the test if the server never issued a code for this phone.
        updateVerifyCode(env.server.lastCode(phone)!!)
        verifyCode()
    }

    @Test
    fun loginByPasswordRemembersThePassword() {
        env.phoneUser(phone, "abc12345")
        val vm = viewModel()
        vm.enterPhone(LoginStep.PasswordLogin)
        vm.updateLoginPassword("abc12345")
        vm.login()
        env.await(vm.uiState) { it.isLoginSuccess }
        // A saved user id shows the login went through TokenManager, not only the UI flag.
        assertNotNull(env.tokenManager.getUserId())
        // The next start fills in the remembered phone and password, with the agreement ticked.
        val restored = viewModel().uiState.value
        // A Triple compares the phone, the remembered password and the ticked agreement in one
        // assertion.
        assertEquals(Triple(phone, "abc12345", true), Triple(restored.phone, restored.loginPassword, restored.isAgreed))
        // Next on the phone page keeps the remembered password on the password page.
        val next = viewModel().apply { checkPhone() }
        // No toggleAgreement here: the restored state is already ticked, so checkPhone can go on
        // to the password page.
        assertEquals("abc12345", env.await(next.uiState) { it.step == LoginStep.PasswordLogin && !it.isLoading }.loginPassword)
    }

    @Test
    fun loginBySmsCode() {
        env.phoneUser(phone, "abc12345")
        val vm = viewModel()
        vm.enterPhone(LoginStep.PasswordLogin)
        // Switches from the password page to the code page, which requests a code that submitCode
        // then reads.
        vm.startSmsLoginFromPassword()
        vm.submitCode()
        env.await(vm.uiState) { it.isLoginSuccess }
        assertTrue(env.tokenManager.isLoggedIn())
    }

    @Test
    fun registerByPhoneSetsThePasswordAndLogsIn() {
        val vm = viewModel()
        // An unknown phone gets a code at once.
        vm.enterPhone(LoginStep.VerifyCode)
        vm.submitCode()
        // A new phone moves from the code page to setting a password instead of logging in.
        env.await(vm.uiState) { it.step == LoginStep.SetPassword }
        vm.updateNewPassword("pass1234")
        vm.updateConfirmPassword("pass1234")
        vm.register()
        env.await(vm.uiState) { it.isLoginSuccess }
        // The phone counts as registered only when checkPhone returns Success with true.
        assertTrue(runBlocking { env.repository.checkPhone(phone) }.let { it is Result.Success && it.data })
    }

    @Test
    fun forgotPasswordResetsItAndLogsIn() {
        env.phoneUser(phone, "old12345")
        val vm = viewModel()
        vm.enterPhone(LoginStep.PasswordLogin)
        // Reset uses the same code and set-password pages as registration, so register() below
        // submits the new password.
        vm.startForgotPasswordFromPassword()
        vm.submitCode()
        env.await(vm.uiState) { it.step == LoginStep.SetPassword }
        vm.updateNewPassword("new12345")
        vm.updateConfirmPassword("new12345")
        vm.register()
        env.await(vm.uiState) { it.isLoginSuccess }
        // The old password must now fail, which shows the reset replaced it.
        assertTrue(runBlocking { env.repository.login(phone, "old12345") } is Result.Error)
    }

    @Test
    fun phoneAndPasswordRules() {
        val vm = viewModel()
        vm.toggleAgreement()
        vm.checkPhone()
        // With an empty phone, checkPhone leaves the phone-length error instead of calling the
        // server.
        assertEquals("请输入 11 位手机号", vm.uiState.value.error)
        // Non-digits are dropped, so this leaves 10 digits.
        vm.updatePhone("138-0013-800")
        vm.checkPhone()
        // The stored phone keeps only digits: "138-0013-800" becomes "1380013800", 10 digits, so
        // the same length error follows.
        assertEquals("1380013800", vm.uiState.value.phone)
        assertEquals("请输入 11 位手机号", vm.uiState.value.error)
        vm.updatePhone(phone)
        // The second toggle clears the tick set at the start, so the phone page cannot go on.
        vm.toggleAgreement()
        assertFalse(vm.uiState.value.canCheckPhone)

        vm.updateNewPassword("abc123")
        vm.updateConfirmPassword("abc123")
        vm.register()
        // "abc123" is 6 characters, under the 8 to 16 range, so register stops with the rule's
        // error.
        assertEquals("密码必须是 8-16 位的英文字母 + 数字组合。", vm.uiState.value.error)
        vm.updateNewPassword("abcdefgh")
        assertFalse("letters only", vm.uiState.value.isNewPasswordValid)
        vm.updateNewPassword("abc12345")
        // The confirmation differs in its last digit, giving the mismatch error and blocking
        // canRegister.
        vm.updateConfirmPassword("abc12346")
        vm.register()
        assertEquals("两次输入的密码不一致", vm.uiState.value.error)
        assertFalse(vm.uiState.value.canRegister)
    }
}
