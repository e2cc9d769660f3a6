/*
 * Renders a phone-number login flow as four Compose pages, and LoginScreen switches between them
 * with an animated transition keyed on LoginUiState.step. LoginScreen collects state from
 * LoginViewModel and gives the current page that state plus callbacks. Text edits and toggles go
 * straight to the view model, while submits, navigation and some back actions are wrapped with
 * rememberThrottledAction. The pages share small building blocks: AuthInputContainer draws the
 * rounded field and reacts to focus through the same MutableInteractionSource its BasicTextField
 * reports to, and PrimaryGradientButton shows a spinner instead of its label while loading. A
 * policy dialog, shown until a SharedPreferences flag is set, calls
 * GetuiPushInitBridge.runAfterPrivacyAccepted only when the user agrees.
 */
package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.icon.JalveVanIcons.Action
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.VisualTransformation
import com.jalvevan.core.ui.theme.JalveVanColors.Status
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.common.push.GetuiPushInitBridge
import com.jalvevan.core.ui.util.rememberThrottledAction
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.jalvevan.core.ui.theme.JalveVanColors
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextButton
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.theme.JalveVanDimens
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign

/**
 * Gives each step its position in the flow, from 0 for Phone to 3 for SetPassword, so a higher
 * number means a later step. The map is internal, so other files in the module can read it; the
 * transition in LoginScreen does not use it.
 */
internal val loginStepOrder = mapOf(
    LoginStep.Phone to 0,
    LoginStep.PasswordLogin to 1,
    LoginStep.VerifyCode to 2,
    LoginStep.SetPassword to 3
)
/**
 * Internal rather than private, so other files in this module can read it. Here it colours the
 * focused border, the cursor, the selection handle, the link spans and the text buttons.
 */
internal val BrandBlue = Color(0xFF1677FF)
private val FocusedFill = Color(0xFFEAF4FF)
private val GradientStartBlue = Color(0xFF198EFF)
private val GradientEndCyan = Color(0xFF24D1D9)
private val AgreementBlue = Color(0xFF2F80ED)
private val LoginTitleColor = Color(0xFF101B33)
private val LoginSubtitleColor = Color(0xFF5C6680)
/**
 * The unfocused fill of every input is white at 90% alpha, so the full-screen background image
 * shows faintly through the field.
 */
private val FieldBackground = Color.White.copy(alpha = 0.9f)
private val InputBorderColor = Color(0xFFD5E0F0)
private val InputDividerColor = Color(0xFFD8DDE8)
/**
 * Only PhoneEntryPage uses this side padding. The password, set-password and verify pages pad
 * 28.dp instead.
 */
private val LoginHorizontalPadding = 34.dp

/**
 * Draws a round tick box followed by the agreement sentence. Tapping the box toggles the
 * agreement, and so does tapping any part of the sentence outside its three link spans.
 */
@Composable
private fun AgreementRow(
    checked: Boolean,
    onToggle: () -> Unit,
    onProtocol: () -> Unit,
    onPrivacy: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Background, border and click area all share CircleShape, so only the circle reacts to
        // taps. When checked is true, the fill and the border both switch to AgreementBlue.
        Box(
            modifier = Modifier
                .padding(top = 2.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(if (checked) AgreementBlue else Color.White)
                .border(1.dp, if (checked) AgreementBlue else InputBorderColor, CircleShape)
                .clickable(onClick = onToggle),
            contentAlignment = Alignment.Center
        ) {
            // The check icon is composed only while checked is true. When unchecked, the circle is
            // empty and only its border shows.
            if (checked) {
                Icon(
                    imageVector = com.jalvevan.core.ui.icon.JalveVanIcons.Action.check,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(17.dp)
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // ClickableText and the string-annotation calls are deprecated in newer Compose versions,
        // and this suppression silences that warning for the builder below.
        @Suppress("DEPRECATION")
        val text = buildAnnotatedString {
            // Each link opens with pushStringAnnotation using the same string for tag and value,
            // and each annotation is closed by pop() after its styled span. That way, only the
            // bracketed titles carry a tag, and the plain text between them carries none.
            append("我已仔细阅读并同意")
            pushStringAnnotation("protocol", "protocol")
            withStyle(SpanStyle(color = BrandBlue)) {
                append("《用户协议》")
            }
            pop()
            pushStringAnnotation("privacy", "privacy")
            withStyle(SpanStyle(color = BrandBlue)) {
                append("《隐私政策》")
            }
            pop()
            append("和")
            pushStringAnnotation("third", "third")
            withStyle(SpanStyle(color = BrandBlue)) {
                append("《第三方信息共享清单》")
            }
            pop()
        }
        // weight(1f) lets the sentence take the width left after the 24.dp box and the 12.dp
        // spacer, and wrap onto several lines. The box stays aligned to the first line because the
        // Row uses Alignment.Top.
        ClickableText(
            text = text,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = LoginSubtitleColor,
                fontSize = 14.sp,
                lineHeight = 24.sp,
                letterSpacing = 0.sp
            ),
            onClick = { offset ->
                when {
                    // getStringAnnotations with start equal to end returns the tagged ranges that
                    // cover the tapped character offset. The when takes the first tag that
                    // matches, and any other offset falls through to onToggle.
                    text.getStringAnnotations("protocol", offset, offset).isNotEmpty() -> onProtocol()
                    text.getStringAnnotations("privacy", offset, offset).isNotEmpty() -> onPrivacy()
                    // Taps on the third-party sharing list span call onPrivacy, the same callback
                    // as the privacy policy span, because this row has no separate callback for
                    // that list.
                    text.getStringAnnotations("third", offset, offset).isNotEmpty() -> onPrivacy()
                    else -> onToggle()
                }
            }
        )
    }
}

/**
 * A full-width, 48.dp-high row with the back icon at the start edge. It is used by every page
 * except PhoneEntryPage.
 */
@Composable
private fun AuthBackButton(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconButton(onClick = onBack, modifier = Modifier.size(40.dp)) {
            Icon(Action.back, contentDescription = "返回", tint = LoginTitleColor)
        }
    }
}

/**
 * The first login page: phone number, agreement and the next button. The button stays disabled
 * until canCheckPhone holds, that is, 11 digits and the agreement ticked.
 */
@Composable
private fun PhoneEntryPage(
    state: LoginUiState,
    onPhoneChange: (String) -> Unit,
    onClearPhone: () -> Unit,
    onToggleAgreement: () -> Unit,
    onNext: () -> Unit,
    onProtocolClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onRegister: () -> Unit
) {
    // Same inset and scroll order as the other pages, so the field and button stay reachable
    // above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = LoginHorizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The page stacks the logo, the title, the phone field, the agreement row and the button
        // from the top. Spacers set the gaps, not the arrangement.
        Spacer(Modifier.height(72.dp))
        PlanetLogo(size = 66.dp)
        Spacer(Modifier.height(24.dp))
        Text("手机号登入", color = LoginTitleColor, fontSize = 30.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.sp)
        Spacer(Modifier.height(10.dp))
        Text("未注册的手机号验证后将设置密码并注册", color = LoginSubtitleColor, fontSize = 14.sp)
        Spacer(Modifier.height(46.dp))
        // The field only reports changes. The view model owns state.phone, so what the user typed
        // shows up only after updatePhone changes the state.
        PhoneInputField(value = state.phone, onValueChange = onPhoneChange, onClear = onClearPhone)
        Spacer(Modifier.height(18.dp))
        AgreementRow(
            checked = state.isAgreed,
            onToggle = onToggleAgreement,
            onProtocol = onProtocolClick,
            onPrivacy = onPrivacyClick
        )
        Spacer(Modifier.height(42.dp))
        // While state.isLoading is true, the button ignores taps even if canCheckPhone holds. Any
        // error from the check appears just below it.
        PrimaryGradientButton(
            text = "下一步",
            enabled = state.canCheckPhone,
            isLoading = state.isLoading,
            onClick = onNext
        )
        ErrorText(state.error)
        // 用户名注册入口
        TextButton(onClick = onRegister, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            // This link calls onRegister, which LoginScreen wires to onNavigateToRegister. That
            // leaves the login flow instead of moving to another step.
            Text(stringResource(R.string.go_register), color = BrandBlue, fontSize = 13.5.sp, fontWeight = FontWeight.Medium)
        }
    }
}

/**
 * A phone field with a fixed country prefix. The prefix texts are plain Text with no click
 * handler.
 */
@Composable
private fun PhoneInputField(
    value: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit
) {
    // The MutableInteractionSource is remembered so that the focus state survives recomposition.
    // The same instance is passed to the text field, so the container highlight follows that
    // field's focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // The row's children share the RowScope of AuthInputContainer. That is what lets the text
    // field below use weight(1f) to fill the space between the prefix and the clear button.
    AuthInputContainer(focused = isFocused) {
        Text(
            text = "CN",
            color = LoginTitleColor,
            fontSize = 16.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            text = "▼",
            color = LoginSubtitleColor,
            fontSize = 12.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.width(7.dp))
        Text(
            text = "+86",
            color = LoginSubtitleColor,
            fontSize = 16.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.width(9.dp))
        // A 1.dp by 24.dp box filled with InputDividerColor, used as a vertical divider between
        // the prefix and the number.
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(24.dp)
                .background(InputDividerColor)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // KeyboardType.Phone only picks the phone keypad. The field sets no length limit and no
        // character filter; whatever it emits goes to onValueChange.
        AuthBasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            placeholder = "请输入手机号",
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done
            ),
            interactionSource = interactionSource
        )
        // The clear button exists only while the value is non-empty, so the row's width for the
        // text field grows by the button's size once the value is empty. Tapping it calls onClear
        // but does not change focus.
        if (value.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFB7BEC9))
                    .clickable { onClear() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = JalveVanIcons.Navigation.close,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Draws the splash logo as a square of the given size. ContentScale.Fit scales the drawable to fit
 * inside the square without cropping.
 */
@Composable
private fun PlanetLogo(
    size: Dp
) {
    Image(
        painter = painterResource(R.drawable.splash_logo),
        contentDescription = "logo",
        modifier = Modifier.size(size),
        contentScale = ContentScale.Fit
    )
}

/**
 * The rounded, fixed-height frame shared by the phone and password fields. focused switches both
 * the fill colour and the border colour.
 */
@Composable
private fun AuthInputContainer(
    focused: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    // The same shape is used for clip and border, so the fill and the 1.1.dp outline follow the
    // same 28.dp corners.
    val shape = RoundedCornerShape(28.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clip(shape)
            .background(
                color = if (focused) FocusedFill else FieldBackground,
            )
            .border(
                border = BorderStroke(1.1.dp, if (focused) BrandBlue else InputBorderColor),
                shape = shape,
            )
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/**
 * A single-line BasicTextField with this screen's text style, a BrandBlue cursor and a
 * placeholder. The caller supplies the interaction source, so it can track the same focus state.
 */
@Composable
private fun AuthBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String,
    keyboardOptions: KeyboardOptions,
    interactionSource: MutableInteractionSource,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The selection colours are provided only inside this block, so the handle and highlight
    // colours apply to this field and not to the rest of the screen.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = BrandBlue,
            backgroundColor = FocusedFill,
        ),
    ) {
        // The decoration lambda is rebuilt on every recomposition with the current value. That
        // keeps the placeholder check in sync with the text.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            textStyle = TextStyle(
                color = LoginTitleColor,
                fontSize = 18.sp,
                letterSpacing = 0.sp,
            ),
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(BrandBlue),
            modifier = modifier,
            decorationBox = authBasicTextFieldDecoration(value, placeholder),
        )
    }
}
/**
 * Draws the placeholder while value is empty. innerTextField is always drawn, so the cursor and
 * input keep working under the placeholder.
 */
private fun authBasicTextFieldDecoration(
    value: String,
    placeholder: String
): @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.CenterStart) {
        if (value.isEmpty()) {
            Text(
                text = placeholder,
                color = JalveVanColors.Text.hint,
                fontSize = 18.sp,
                letterSpacing = 0.sp,
                maxLines = 1
            )
        }
        innerTextField()
    }
}

/**
 * Composes nothing when error is null, not even the spacer. The layout therefore gains 12.dp plus
 * one text block only while an error is present.
 */
@Composable
private fun ErrorText(error: String?) {
    if (error != null) {
        Spacer(Modifier.height(12.dp))
        Text(
            text = error,
            color = Status.error,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 13.sp,
        )
    }
}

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
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each new
    // LoginUiState recomposes this screen and the page currently shown.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Callbacks that submit, navigate or go back from the code page are wrapped with
    // rememberThrottledAction. Text edits, toggles, resend and the other back actions are passed
    // to the view model directly.
    val onProtocolThrottled = rememberThrottledAction { onNavigateToProtocol() }
    val onPrivacyThrottled = rememberThrottledAction { onNavigateToPrivacy() }
    val onForgotThrottled = rememberThrottledAction { viewModel.startForgotPasswordFromPassword() }
    val onCheckPhoneThrottled = rememberThrottledAction { viewModel.checkPhone() }
    val onLoginThrottled = rememberThrottledAction { viewModel.login() }
    val onVerifyCodeThrottled = rememberThrottledAction { viewModel.verifyCode() }
    val onRegisterThrottled = rememberThrottledAction { viewModel.register() }
    val onCodeLoginThrottled = rememberThrottledAction { viewModel.startSmsLoginFromPassword() }
    val onVerifyBackThrottled = rememberThrottledAction { viewModel.handleVerifyBack() }
    val onGoRegisterThrottled = rememberThrottledAction { onNavigateToRegister() }

    // 隐私政策弹窗状态管理
    var showPolicyDialog by remember { mutableStateOf(false) }

    // 首次进入时检查是否阅读过隐私政策
    LaunchedEffect(Unit) {
        // The flag has no default value stored, so getBoolean falls back to false and the dialog
        // opens. Only onAgree below writes it as true.
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val hasReadPrivacy = prefs.getBoolean("has_read_privacy", false)
        if (!hasReadPrivacy) {
            showPolicyDialog = true
        }
    }

    // Keyed on the flag, this effect restarts only when isLoginSuccess changes. onLoginSuccess
    // runs once per change to true, not on every recomposition while it stays true.
    LaunchedEffect(uiState.isLoginSuccess) {
        if (uiState.isLoginSuccess) {
            onLoginSuccess()
        }
    }

    // A white Box sits beneath the cropped background image, so white shows while the image has
    // not yet been drawn. The animated pages are drawn on top of both.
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

        // Every step change uses the same 240 ms EaseOutCubic fade and upward slide for both
        // pages, whether the flow moves forward or back. SizeTransform(clip = true) clips content
        // to the animating bounds.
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
                // The content lambda switches on its own step parameter. During a transition, the
                // outgoing page keeps its layout but reads the latest uiState, so its fields show
                // the new values.
                LoginStep.Phone -> PhoneEntryPage(
                    state = uiState,
                    onPhoneChange = { viewModel.updatePhone(it) },
                    onClearPhone = { viewModel.clearPhone() },
                    onToggleAgreement = { viewModel.toggleAgreement() },
                    onNext = onCheckPhoneThrottled,
                    onProtocolClick = onProtocolThrottled,
                    onPrivacyClick = onPrivacyThrottled,
                    onRegister = onGoRegisterThrottled
                )

                // The back action here, and on the set-password page, calls the view model
                // directly. Only the back action on the verify page goes through the throttle.
                LoginStep.PasswordLogin -> PasswordLoginPage(
                    uiState = uiState,
                    onBack = { viewModel.goBackToPhone() },
                    onPasswordChange = { viewModel.updateLoginPassword(it) },
                    onSubmit = onLoginThrottled,
                    onForgotPassword = onForgotThrottled,
                    onCodeLogin = onCodeLoginThrottled
                )

                // Resend is not throttled. VerifyCodePage disables its clickable text while the
                // countdown runs or a request is loading.
                LoginStep.VerifyCode -> VerifyCodePage(
                    state = uiState,
                    onBack = onVerifyBackThrottled,
                    onCodeChange = { viewModel.updateVerifyCode(it) },
                    onResend = { viewModel.resendCode() },
                    onSubmit = onVerifyCodeThrottled
                )

                // The submit here calls viewModel.register(). The confirm button on the
                // set-password page therefore registers the account, not a login.
                LoginStep.SetPassword -> SetPasswordPage(
                    uiState = uiState,
                    onPasswordChange = { viewModel.updateNewPassword(it) },
                    onConfirmPasswordChange = { viewModel.updateConfirmPassword(it) },
                    onBack = { viewModel.goBackFromSetPassword() },
                    onSubmit = onRegisterThrottled
                )
            }
        }
    }

    // 隐私弹窗：仅设备未记录过已阅读隐私政策时展示
    if (showPolicyDialog) {
        // In onAgree, the flag is written first, with apply() storing it in memory at once and on
        // disk later. Next comes the push setup, then agreePolicy, and last the dialog closes. In
        // onDisagree, if LocalContext is not itself an Activity, the safe cast yields null and
        // nothing happens.
        PolicyDialog(
            onProtocol = onProtocolThrottled,
            onPrivacy = onPrivacyThrottled,
            onAgree = {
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
            onDisagree = {
                // 拒绝则关闭当前 Activity
                val activity = context as? Activity
                activity?.finish()
            }
        )
    }
}

/**
 * A password input with a lock icon and a show/hide toggle. Visibility lives in the caller, so
 * each field on a page toggles on its own.
 */
@Composable
private fun PasswordInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    visible: Boolean,
    onToggleVisible: () -> Unit,
    imeAction: ImeAction,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Reads the focus state through .value rather than through delegation. The container
    // recomposes whenever the text field gains or loses focus.
    AuthInputContainer(focused = interactionSource.collectIsFocusedAsState().value) {
        Icon(
            JalveVanIcons.User.lock,
            contentDescription = null,
            Modifier.size(20.dp),
            BrandBlue
        )
        Spacer(Modifier.width(10.dp))
        // PasswordVisualTransformation masks only what is drawn. The value sent to onValueChange
        // is always the real text.
        AuthBasicTextField(
            value,
            onValueChange,
            Modifier.weight(1f),
            placeholder,
            KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
            interactionSource = interactionSource,
            visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardActions = keyboardActions
        )
        // The toggle only calls onToggleVisible. The caller flips its own state, which then
        // chooses the transformation above and the icon.
        IconButton(onToggleVisible, Modifier.size(36.dp)) {
            ToggleVisibilityIcon(visible)
        }
    }
}

@Composable
private fun ToggleVisibilityIcon(visible: Boolean) {
    // A shown password gets the "off" icon, the state a tap switches to.
    Icon(
        imageVector = if (visible) JalveVanIcons.Input.visibilityOff else JalveVanIcons.Input.visibility,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = LoginSubtitleColor
    )
}

/**
 * The label above a password field on the set-password page. Its 10.dp bottom padding matches the
 * spacer that the login page uses after its own label.
 */
@Composable
private fun PasswordLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 10.dp),
        color = JalveVanColors.Text.primary,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Shows the phone number from uiState and asks for its password. Forgot-password and
 * switch-to-code-login are two text buttons that call back into the view model.
 */
@Composable
private fun PasswordLoginPage(
    uiState: LoginUiState,
    onBack: () -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onForgotPassword: () -> Unit,
    onCodeLogin: () -> Unit
) {
    // The visibility state is local to this page. It resets to hidden whenever AnimatedContent
    // removes the page and later composes it again.
    var passwordVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AuthBackButton(onBack)
        Spacer(Modifier.height(34.dp))
        Text("正在登入", color = JalveVanColors.Text.primary, fontSize = 30.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.sp)
        Spacer(Modifier.height(12.dp))
        Text("请输入用户 +86 ${uiState.phone} 的密码", color = JalveVanColors.Text.secondary, fontSize = 14.sp)
        Spacer(Modifier.height(52.dp))
        Text("请输入密码", color = JalveVanColors.Text.primary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(10.dp))
        // On the IME Done key, clearFocus hides the keyboard, and then the page submits under the
        // same canLogin condition that enables the button.
        PasswordInputField(
            value = uiState.loginPassword,
            onValueChange = onPasswordChange,
            placeholder = "输入密码",
            visible = passwordVisible,
            onToggleVisible = { passwordVisible = !passwordVisible },
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    if (uiState.canLogin) onSubmit()
                }
            )
        )
        Spacer(Modifier.height(14.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween pushes forgot-password to the start edge and code login to the end edge
            // of the row.
            TextButton(onClick = onForgotPassword) { Text("忘记密码？", color = BrandBlue, fontSize = 13.5.sp, fontWeight = FontWeight.Medium) }
            TextButton(onClick = onCodeLogin) { Text("改用验证码登入", color = BrandBlue, fontSize = 13.5.sp, fontWeight = FontWeight.Medium) }
        }
        Spacer(Modifier.height(34.dp))
        // Arguments are positional here: text, enabled, isLoading, onClick.
        PrimaryGradientButton("登录", uiState.canLogin, uiState.isLoading, onSubmit)
        ErrorText(uiState.error)
    }
}

/** 隐私弹窗：协议/隐私说明。 */
@Composable
private fun PolicyDialog(
    onProtocol: () -> Unit,
    onPrivacy: () -> Unit,
    onAgree: () -> Unit,
    onDisagree: () -> Unit
) {
    // onDismissRequest is empty, so tapping outside or pressing back does not close the dialog.
    // Only the agree or disagree buttons act.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(
                onClick = onAgree,
                colors = ButtonDefaults.buttonColors(containerColor = BrandBlue)
            ) {
                Text(stringResource(R.string.agree_and_read))
            }
        },
        dismissButton = {
            TextButton(onClick = onDisagree) {
                Text(stringResource(R.string.disagree), color = JalveVanColors.Text.hint)
            }
        },
        title = {
            Text(
                text = stringResource(R.string.policy_dialog_title),
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.policy_dialog_content),
                    fontSize = JalveVanDimens.TextSize.md,
                    color = JalveVanColors.Text.secondary
                )
                Spacer(modifier = Modifier.height(JalveVanDimens.Content.sectionGap))
                // Builds the detail sentence from string resources. The agreement and privacy
                // titles are wrapped in tagged spans so that a tap can be matched to one of them.
                val text = buildAnnotatedString {
                    append(stringResource(R.string.read_detail_prefix))
                    pushStringAnnotation(tag = "protocol", annotation = "protocol")
                    withStyle(SpanStyle(color = BrandBlue)) {
                        append(stringResource(R.string.user_agreement))
                    }
                    pop()
                    append(stringResource(R.string.and_text))
                    pushStringAnnotation(tag = "privacy", annotation = "privacy")
                    withStyle(SpanStyle(color = BrandBlue)) {
                        append(stringResource(R.string.privacy_policy))
                    }
                    pop()
                    append(stringResource(R.string.policy_dialog_detail))
                }
                // remember keys on text and both callbacks, so the click lambda is rebuilt only
                // when one of them changes.
                ClickableText(
                    text = text,
                    style = androidx.compose.ui.text.TextStyle(
                        fontSize = JalveVanDimens.TextSize.md,
                        color = JalveVanColors.Text.secondary
                    ),
                    onClick = remember(text, onProtocol, onPrivacy) {
                        // Dispatch the tap to whichever tagged link span lies under the offset
                        { offset: Int ->
                            text.getStringAnnotations(tag = "protocol", start = offset, end = offset)
                                .firstOrNull()?.let { onProtocol() }
                            // The two checks are separate ifs, not a when. The spans do not
                            // overlap, so at most one callback runs; a tap outside both spans does
                            // nothing.
                            text.getStringAnnotations(tag = "privacy", start = offset, end = offset)
                                .firstOrNull()?.let { onPrivacy() }
                        }
                    }
                )
            }
        }
    )
}

/**
 * A full-width pill filled with a horizontal gradient, which uses paler colours while disabled.
 * Taps are ignored whenever enabled is false or isLoading is true.
 */
@Composable
private fun PrimaryGradientButton(
    text: String,
    enabled: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(32.dp)
    // Both gradients are built on each recomposition from fixed colour pairs. Which pair is used
    // depends only on enabled; isLoading does not change it.
    val brush = if (enabled) {
        Brush.horizontalGradient(listOf(GradientStartBlue, GradientEndCyan))
    } else {
        Brush.horizontalGradient(listOf(Color(0xFFB9DFFF), Color(0xFFBDEFF0)))
    }
    // background already draws the rounded shape. The later clip keeps the clickable ripple inside
    // the same rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .background(brush = brush, shape = shape)
            .clip(shape)
            .clickable(enabled = enabled && !isLoading, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // While loading, the spinner replaces the label, and the Box keeps its fixed 58.dp height
        // so the layout does not jump.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = text,
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                lineHeight = 26.sp
            )
        }
    }
}

/**
 * Collects the new password twice, with a visibility toggle for each field. Submitting is allowed
 * only when uiState.canRegister holds.
 */
@Composable
private fun SetPasswordPage(
    uiState: LoginUiState,
    onBack: () -> Unit,
    onPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit
) {
    // Two separate flags let each field be shown or hidden on its own.
    var passwordVisible by remember { mutableStateOf(false) }
    var confirmVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AuthBackButton(onBack = onBack)
        Spacer(modifier = Modifier.height(34.dp))
        Text(
            text = "设置你的密码",
            color = JalveVanColors.Text.primary,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.height(54.dp))
        PasswordLabel("密码")
        // The first field uses ImeAction.Next with no keyboard actions of its own, so pressing
        // that key gets the default focus handling.
        PasswordInputField(
            value = uiState.newPassword,
            onValueChange = onPasswordChange,
            placeholder = "填写密码",
            visible = passwordVisible,
            onToggleVisible = { passwordVisible = !passwordVisible },
            imeAction = ImeAction.Next
        )
        Spacer(modifier = Modifier.height(20.dp))
        PasswordLabel("确认密码")
        // Done on the confirm field clears focus, then submits only if canRegister holds, the same
        // condition that enables the button.
        PasswordInputField(
            value = uiState.confirmPassword,
            onValueChange = onConfirmPasswordChange,
            placeholder = "再次填写密码",
            visible = confirmVisible,
            onToggleVisible = { confirmVisible = !confirmVisible },
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    if (uiState.canRegister) onSubmit()
                }
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        // This rule text is display only. This page checks nothing itself; the button and the Done
        // key both depend on canRegister.
        Text(
            text = "密码必须是 8-16 位的英文字母 + 数字组合。",
            color = JalveVanColors.Text.hint,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(42.dp))
        PrimaryGradientButton(
            text = "确定",
            enabled = uiState.canRegister,
            isLoading = uiState.isLoading,
            onClick = onSubmit
        )
        ErrorText(uiState.error)
    }
}

/**
 * Six boxes display one hidden BasicTextField. The keyboard writes into that field, and the boxes
 * draw its characters one per box.
 */
@Composable
private fun VerificationCodeField(value: String, onValueChange: (String) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Transparent 1.sp text and a transparent cursor keep the real field from showing. Its
    // fillMaxWidth bounds still cover the boxes, so a tap on any box focuses the field.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(color = Color.Transparent, fontSize = 1.sp),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done,
        ),
        singleLine = true,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(Color.Transparent),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The highlighted box is at index value.length, capped at 5. For example,
                    // "123" highlights box 3, and a full six-digit value keeps box 5 highlighted.
                    // The highlight shows only while the field has focus.
                    repeat(6) { index ->
                        val isFocused = focused && index == value.length.coerceAtMost(5)
                        // A box shows a character only when the value reaches that index.
                        // Characters past the sixth are never drawn, because repeat stops at 6.
                        val hasDigit = value.length > index
                        Box(
                            modifier = Modifier
                                .size(45.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (isFocused) FocusedFill else Color.White)
                                .border(
                                    BorderStroke(1.5.dp, if (isFocused) BrandBlue else JalveVanColors.Border.strong),
                                    RoundedCornerShape(12.dp),
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Each box draws value[index] as its own Text, centred in the 45.dp
                            // square.
                            Text(
                                text = if (hasDigit) value[index].toString() else "",
                                color = JalveVanColors.Text.primary,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
                // The real text field stays invisible; the boxes above display its content.
                Box(modifier = Modifier.alpha(0f)) {
                    // alpha(0f) hides the inner field but keeps it in layout. It still takes input
                    // and holds focus, which the boxes rely on.
                    innerTextField()
                }
            }
        },
    )
}

/**
 * Shows the code-entry page: the phone number, the six-box code field, a resend link with a
 * countdown, and the submit button.
 */
@Composable
private fun VerifyCodePage(
    state: LoginUiState,
    onBack: () -> Unit,
    onCodeChange: (String) -> Unit,
    onResend: () -> Unit,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The Column centres its children, but AuthBackButton's Row fills the width, so the icon
        // still sits at the start edge.
        Box(Modifier.fillMaxWidth()) {
            AuthBackButton(onBack = onBack)
        }
        Spacer(Modifier.height(20.dp))
        PlanetLogo(size = 66.dp)
        Spacer(Modifier.height(24.dp))
        Text(
            "账号验证",
            color = JalveVanColors.Text.primary,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
        )
        Spacer(Modifier.height(10.dp))
        Text("验证码已发送至 ${state.phone}", color = JalveVanColors.Text.secondary, fontSize = 14.sp)
        Spacer(Modifier.height(46.dp))
        // The code field sends every edit to onCodeChange. The displayed digits come back from
        // state.verifyCode.
        VerificationCodeField(value = state.verifyCode, onValueChange = onCodeChange)
        Spacer(Modifier.height(18.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // While countdownSeconds is above 0, the label shows the remaining seconds in the hint
            // colour. The text is clickable only when the count is exactly 0 and nothing is
            // loading.
            Text(
                text = if (state.countdownSeconds > 0) "重新发送 ${state.countdownSeconds}s" else "重新发送",
                color = if (state.countdownSeconds > 0) JalveVanColors.Text.hint else BrandBlue,
                fontSize = 14.sp,
                modifier = Modifier.clickable(enabled = state.countdownSeconds == 0 && !state.isLoading, onClick = onResend),
            )
        }
        Spacer(Modifier.height(44.dp))
        // The button follows state.canVerifyCode. Like the other pages, it shows a spinner and
        // ignores taps while isLoading is true.
        PrimaryGradientButton(
            text = "下一步",
            enabled = state.canVerifyCode,
            isLoading = state.isLoading,
            onClick = onSubmit,
        )
        // Any error from verification or resend appears below the button through the shared
        // ErrorText.
        ErrorText(state.error)
    }
}
