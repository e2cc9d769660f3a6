package com.jalvevan.feature.auth.presentation.login

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.using
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.common.push.GetuiPushInitBridge
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.R

/**
 * 路由按 [LoginUiState.step] 与 [AnimatedContent] 切换；父级传入的导航回调在协议/隐私为节流后执行。
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToProtocol: () -> Unit = {},
    onNavigateToPrivacy: () -> Unit = {},
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Wrappers are remembered so their throttle state survives recomposition. The protocol and
    // privacy wrappers are shared with PolicyDialog, so taps there and on the phone page share one
    // throttle window. Text edits and resend are not throttled.
    val onProtocolThrottled = rememberThrottledAction { onNavigateToProtocol() }
    val onPrivacyThrottled = rememberThrottledAction { onNavigateToPrivacy() }
    val onForgotThrottled = rememberThrottledAction { viewModel.startForgotPasswordFromPassword() }
    val onCheckPhoneThrottled = rememberThrottledAction { viewModel.checkPhone() }
    val onLoginThrottled = rememberThrottledAction { viewModel.login() }
    val onVerifyCodeThrottled = rememberThrottledAction { viewModel.verifyCode() }
    val onRegisterThrottled = rememberThrottledAction { viewModel.register() }
    val onCodeLoginThrottled = rememberThrottledAction { viewModel.startSmsLoginFromPassword() }
    val onVerifyBackThrottled = rememberThrottledAction { viewModel.handleVerifyBack() }

    // 隐私政策弹窗状态管理
    var showPolicyDialog by remember { mutableStateOf(false) }

    // 首次进入时检查是否阅读过隐私政策
    LaunchedEffect(Unit) {
        // Must use the same file and key that onAgreeClick writes. Keyed on Unit, so this check
        // runs once when the screen enters composition, not on each recomposition.
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val hasReadPrivacy = prefs.getBoolean("has_read_privacy", false)
        if (!hasReadPrivacy) {
            showPolicyDialog = true
        }
    }

    // Restarts only when isLoginSuccess changes. It also runs on entry, so a state that is already
    // true triggers onLoginSuccess again after the screen is recomposed from scratch.
    LaunchedEffect(uiState.isLoginSuccess) {
        if (uiState.isLoginSuccess) {
            onLoginSuccess()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // 静态背景图铺满整屏
        Image(
            painter = painterResource(R.drawable.login_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Incoming and outgoing pages both fade and slide up over 240 ms. Clipping keeps the page
        // from drawing outside the box while its size animates.
        AnimatedContent(
            targetState = uiState.step,
            transitionSpec = {
                val interDuration = 240
                val easing = EaseOutCubic
                (fadeIn(
                    animationSpec = tween(interDuration, easing = easing)
                ) + slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Up,
                    animationSpec = tween(interDuration, easing = easing)
                )) togetherWith fadeOut(
                    animationSpec = tween(interDuration, easing = easing)
                ) + slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Up,
                    animationSpec = tween(interDuration, easing = easing)
                ) using SizeTransform(clip = true)
            },
            label = "login_step_transition"
        ) { step ->
            when (step) {
                LoginStep.Phone -> PhoneEntryPage(
                    state = uiState,
                    onPhoneChange = { viewModel.onPhoneChange(it) },
                    onClearPhone = { viewModel.onPhoneChange("") },
                    onCountryCleared = { viewModel.onAreaCodeChange("") },
                    onNext = onCheckPhoneThrottled,
                    onProtocolClick = onProtocolThrottled,
                    onPrivacyClick = onPrivacyThrottled
                )

                LoginStep.PasswordLogin -> PasswordLoginPage(
                    state = uiState,
                    onPasswordVisibilityToggle = { viewModel.togglePasswordVisibility() },
                    onPasswordChange = { viewModel.onPasswordChange(it) },
                    onLogin = onLoginThrottled,
                    onForgotPassword = onForgotThrottled,
                    onSwitchToCodeLogin = onCodeLoginThrottled
                )

                LoginStep.VerifyCode -> VerifyCodePage(
                    state = uiState,
                    onVerifyBack = onVerifyBackThrottled,
                    onCodeChange = { viewModel.onCodeChange(it) },
                    onResend = { viewModel.resendCode() },
                    onVerify = onVerifyCodeThrottled
                )

                LoginStep.SetPassword -> SetPasswordPage(
                    state = uiState,
                    onPasswordChange = { viewModel.onPasswordChange(it) },
                    onConfirmPasswordChange = { viewModel.onConfirmPasswordChange(it) },
                    onPasswordVisibilityToggle = { viewModel.togglePasswordVisibility() },
                    onRegister = onRegisterThrottled
                )
            }
        }
    }

    // 隐私弹窗：仅设备未记录过已阅读隐私政策时展示
    if (showPolicyDialog) {
        // The consent flag is written before push init so the next launch skips the dialog. Push
        // init runs only from here, after consent. apply() writes to disk asynchronously.
        PolicyDialog(
            onProtocolClick = onProtocolThrottled,
            onPrivacyClick = onPrivacyThrottled,
            onAgreeClick = {
                context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("has_read_privacy", true)
                    .apply()
                // 隐私同意后再初始化个推
                GetuiPushInitBridge.runAfterPrivacyAccepted()

                // 同步更新 ViewModel 状态
                viewModel.agreePolicy()
                showPolicyDialog = false
            },
            onRefuseClick = {
                // 拒绝则关闭当前 Activity
                val activity = context as? Activity
                activity?.finish()
            }
        )
    }
}
