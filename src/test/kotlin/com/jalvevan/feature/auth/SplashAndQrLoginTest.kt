/*
 * Checks where SplashViewModel sends the app with and without stored tokens, and confirming or
 * cancelling a web login through QrLoginConfirmViewModel. loggedIn registers a phone user and logs
 * in through the repository, which stores the tokens that the splash check and the QR calls use.
 * Each QR case makes a login on the server, drives a separate view model, then reads that login's
 * status from the server.
 */
package com.jalvevan.feature.auth

import android.app.Application
import com.jalvevan.feature.auth.presentation.qrlogin.QrLoginConfirmViewModel
import com.jalvevan.feature.auth.presentation.splash.NavigationTarget
import com.jalvevan.feature.auth.presentation.splash.SplashViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Start-up auto-login and confirming a web login by QR code, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashAndQrLoginTest {

    /**
     * One environment per test, closed in tearDown.
     */
    private val env = AuthTestEnv()

    @After
    fun tearDown() = env.close()

    /**
     * Registers and then logs in, leaving tokens in TokenManager for the next view model.
     */
    private fun loggedIn() {
        env.phoneUser("13900139000", "abc12345")
        runBlocking { env.repository.login("13900139000", "abc12345") }
    }

    private fun splashTarget(): NavigationTarget? {
        // A new view model each time, so each call checks the token state as it is right now.
        val vm = SplashViewModel(env.repository, env.context)
        vm.checkLoginStatus()
        // Waits until a target is chosen, since the check may need the server first.
        return env.await(vm.uiState) { it.navigationTarget != null }.navigationTarget
    }

    @Test
    fun splashAutoLoginWithStoredToken() {
        // With no tokens stored yet, the target is Login.
        assertEquals(NavigationTarget.Login, splashTarget())
        loggedIn()
        assertEquals(NavigationTarget.Home, splashTarget())
    }

    @Test
    fun qrLoginConfirmAndCancel() {
        loggedIn()
        val confirmCode = env.server.newQrLogin()
        // This view model takes the AuthApi directly, so it uses the logged-in client built by
        // AuthTestEnv.
        val vm = QrLoginConfirmViewModel(env.authApi, env.context)
        vm.setQrCode(confirmCode)
        vm.confirmLogin()
        env.await(vm.uiState) { it.loginSuccess }
        // The server records confirmation as status 1 on that login.
        assertEquals(1, env.server.qrLogin(confirmCode)!!.status)

        val cancelCode = env.server.newQrLogin()
        val other = QrLoginConfirmViewModel(env.authApi, env.context)
        other.setQrCode(cancelCode)
        other.cancelLogin()
        env.await(other.uiState) { it.cancelled }
        // Cancelling leaves status 2 on its own login, separate from the confirmed one.
        assertEquals(2, env.server.qrLogin(cancelCode)!!.status)
    }
}
