/*
 * Runs profile features through their view models against StubServer, using a ProfileTestEnv for
 * the APIs, the token cache and the server's store, and stopping it after each test. Most tests
 * act through view model calls, poll uiState with awaitUntil, and then confirm the result with a
 * direct API call or by reading env.server. Two tests render a screen with native graphics and use
 * topSnackbarDrawnOnTop to check that a message is drawn over the top bar. The settings test wraps
 * UserApi in a java.lang.reflect.Proxy that parks getSelfInfo, so a load can be answered after a
 * change has already been confirmed.
 */
package com.jalvevan.feature.profile

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.core.network.model.auth.LoginRequest
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.profile.presentation.bind.BindEmailScreen
import com.jalvevan.feature.profile.presentation.bind.BindEmailViewModel
import com.jalvevan.feature.profile.presentation.bind.BindPhoneViewModel
import com.jalvevan.feature.profile.presentation.complaint.ComplaintHistoryViewModel
import com.jalvevan.feature.profile.presentation.complaint.ComplaintInfoViewModel
import com.jalvevan.feature.profile.presentation.complaint.ComplaintType
import com.jalvevan.feature.profile.presentation.edit.ProfileEditViewModel
import com.jalvevan.feature.profile.presentation.profile.ProfileScreen
import com.jalvevan.feature.profile.presentation.profile.ProfileViewModel
import com.jalvevan.feature.profile.presentation.security.ChangePasswordScreen
import com.jalvevan.feature.profile.presentation.security.ChangePasswordViewModel
import com.jalvevan.feature.profile.presentation.settings.SettingsViewModel
import com.jalvevan.topSnackbarDrawnOnTop
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Profile jobs through their view models and ProfileRepository against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileJobsTest {

    /**
     * Each test instance builds its own env, and tearDown stops it.
     */
    private val env = ProfileTestEnv()

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = env.stop()

    @Test
    fun editedNicknameShowsOnUserSelf() = runBlocking<Unit> {
        val vm = ProfileEditViewModel(
            env.userApi, env.tokenManager, FileUploadManager(env.context, env.fileApi), env.globalState, env.context
        )
        // Waits for the view model's own first load to fill the form before the form is edited.
        awaitUntil { vm.uiState.value.userName == env.userName }
        vm.updateNickName("Alicia")
        vm.submitProfile()
        awaitUntil { vm.uiState.value.saveSuccess }

        // The new nickname is checked both on the server and in the local token cache.
        assertEquals("Alicia", env.userApi.getSelfInfo().data!!.nickName)
        assertEquals("Alicia", env.tokenManager.getNickName())

        // The Mine tab's profile card shows the new nickname.
        val mine = ProfileViewModel(env.profileRepository, env.globalState, env.liveProfileApi)
        // The screen is composed only after the profile has loaded, so the nickname is already in
        // state.
        awaitUntil { mine.uiState.value.user != null && !mine.uiState.value.isLoading }
        compose.setContent {
            ProfileScreen(
                viewModel = mine, onNavigateToEdit = {}, onNavigateToSettings = {}, onNavigateToSecurity = {},
                onNavigateToAbout = {}, onNavigateToQrCode = {}, onLogout = {},
            )
        }
        compose.onNodeWithText("Alicia").assertIsDisplayed()
    }

    @Test
    fun aSwitchConfirmedWhileTheSettingsLoadIsOutStaysOn() {
        // The settings' load answers only after the switch change is confirmed, with the flags from before it.
        val before = runBlocking { env.userApi.getSelfInfo() }
        // Holds the continuation of the suspended getSelfInfo call made by SettingsViewModel's
        // load.
        var heldLoad: Continuation<Any?>? = null
        // On the JVM a suspend method takes its Continuation as the last argument, so returning
        // COROUTINE_SUSPENDED leaves the caller suspended until heldLoad is resumed; every other
        // method is passed through to env.userApi.
        val api = Proxy.newProxyInstance(UserApi::class.java.classLoader, arrayOf(UserApi::class.java)) { _, m, args ->
            @Suppress("UNCHECKED_CAST")
            if (m.name == "getSelfInfo") COROUTINE_SUSPENDED.also { heldLoad = args.last() as Continuation<Any?> }
            else m.invoke(env.userApi, *args.orEmpty())
        } as UserApi
        val settings = SettingsViewModel(api, env.tokenManager, env.appStateManager, env.context)
        // The change is confirmed while the load is still parked.
        settings.setManualApprove(true)
        awaitUntil { settings.uiState.value.isManualApprove }
        // Answers the parked load with the profile fetched before the change, so its flags are out
        // of date.
        heldLoad!!.resumeWith(kotlin.Result.success(before))
        // Runs work posted to the main looper, so the resumed load has finished before the check.
        ShadowLooper.idleMainLooper()
        // The late, out-of-date answer must not turn the switch back off.
        assertTrue(settings.uiState.value.isManualApprove)
    }

    @Test
    fun changedPasswordLogsInAndTheOldOneIsRefused() = runBlocking {
        val vm = ChangePasswordViewModel(env.profileRepository)
        // The first attempt uses a wrong old password: it yields a message but not success.
        vm.updateOldPassword("wrong-1")
        vm.updateNewPassword("newpass1")
        vm.updateConfirmPassword("newpass1")
        vm.changePassword()
        awaitUntil { vm.uiState.value.message != null }
        assertTrue(!vm.uiState.value.isSuccess)

        vm.updateOldPassword(env.password)
        vm.changePassword()
        awaitUntil { vm.uiState.value.isSuccess }

        // Both logins go straight through authApi and compare the response code: 200 with the new
        // password, anything else with the old one.
        assertEquals(200, env.authApi.login(LoginRequest(env.userName, "newpass1")).code)
        assertNotEquals(200, env.authApi.login(LoginRequest(env.userName, env.password)).code)
    }

    @Test
    fun phoneIsBoundWithTheCaptchaAndThePrintedSmsCode() = runBlocking {
        val vm = BindPhoneViewModel(env.userApi, env.authApi, env.globalState, env.context)
        vm.updatePhone("13800000001")
        vm.requestSmsCode()
        // requestSmsCode first produces a captcha id.
        awaitUntil { vm.uiState.value.captchaId != null }
        // The captcha's code is read by that id from the server's store.
        val captcha = env.server.store.captchas[vm.uiState.value.captchaId]!!.code
        vm.updateCaptchaInput(captcha)
        vm.confirmCaptchaAndSendSms()
        // A running countdown shows that the SMS step succeeded.
        awaitUntil { vm.uiState.value.countdown > 0 }

        // lastCode returns the code the server made for this number.
        vm.updateCode(env.server.lastCode("13800000001")!!)
        vm.bindPhone()
        awaitUntil { vm.uiState.value.success }
        assertEquals("13800000001", env.userApi.getSelfInfo().data!!.phone)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRefusedPasswordChangeIsToldAboveTheTopBar() {
        val vm = ChangePasswordViewModel(env.profileRepository)
        // A wrong old password makes the server refuse the change, and the refusal's message is
        // the snackbar text checked below.
        vm.updateOldPassword("wrong-1")
        vm.updateNewPassword("newpass1")
        vm.updateConfirmPassword("newpass1")
        compose.setContent { ChangePasswordScreen(onNavigateBack = {}, viewModel = vm) }
        // The button is matched by both its localized label and a click action.
        compose.onNode(hasText(env.context.getString(R.string.security_submit_change_password)) and hasClickAction()).performClick()
        awaitUntil { vm.uiState.value.message != null }
        assertTrue(topSnackbarDrawnOnTop(compose, vm.uiState.value.message!!))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCodeAskedForWithoutAnEmailIsToldAboveTheTopBar() {
        val vm = BindEmailViewModel(env.userApi, env.authApi, env.globalState, env.context)
        compose.setContent { BindEmailScreen(onNavigateBack = {}, viewModel = vm) }
        // With the email field left empty, the tap must show the email hint as the snackbar.
        compose.onNodeWithText(env.context.getString(R.string.get_captcha)).performClick()
        assertTrue(topSnackbarDrawnOnTop(compose, env.context.getString(R.string.input_email_hint)))
    }

    @Test
    fun submittedComplaintIsListedAsPending() = runBlocking {
        // The complaint is submitted directly through the repository with the PORN type, and the
        // history view model must then list it as pending.
        val sent = env.profileRepository.submitComplaint(1, 99L, "bob", ComplaintType.PORN.value, "spam messages", emptyList())
        assertTrue(sent is Result.Success)

        val vm = ComplaintHistoryViewModel(env.complaintApi, env.context)
        awaitUntil { vm.uiState.value.pendingComplaints.isNotEmpty() }
        val listed = vm.uiState.value.pendingComplaints.single()
        assertEquals("bob", listed.targetName)
        // The list and the detail name the reason that was chosen.
        val porn = env.context.getString(R.string.complaint_type_porn_msg)
        // The list entry and the detail screen must show the same localized type text.
        assertEquals(porn, listed.typeText)
        val info = ComplaintInfoViewModel(env.profileRepository, env.context)
        info.loadComplaintInfo(listed.id)
        awaitUntil { info.uiState.value.id == listed.id }
        assertEquals(porn, info.uiState.value.complaintTypeText)
    }
}
