/*
 * Builds the registration screen: it collects the view model's UI state, animates the header in,
 * reveals the form card, and reacts to two state flags. A launch effect fades the logo and title
 * in over 500 ms, waits 200 ms, and then sets showContent so the card slides up. The field focus
 * trackers, password-visibility flags, shared field styling and throttled callbacks are all
 * created here and handed to RegisterFormContent, which draws the fields and calls the view model.
 * When isRegisterSuccess turns true, the screen calls onRegisterSuccess. When isAgreed turns true,
 * it stores a privacy-read flag and then starts push initialisation.
 */
package com.jalvevan.feature.auth.presentation.register

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.size
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay

import com.jalvevan.core.common.push.GetuiPushInitBridge
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * 注册页面。
 */
@Composable
fun RegisterScreen(
    onRegisterSuccess: () -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToProtocol: () -> Unit = {},
    onNavigateToPrivacy: () -> Unit = {},
    viewModel: RegisterViewModel = hiltViewModel()
) {
    // Kept as a State object rather than a delegated value so that the same holder can be passed
    // into RegisterFormContent; collection pauses while the lifecycle is below STARTED.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Captured here because the agreement effect below needs a Context to open SharedPreferences.
    val context = LocalContext.current

    // 节流导航动作（防连点）
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Each callback is wrapped by rememberThrottledAction, so repeated taps go through that helper
    // instead of straight to navigation.
    val onProtocolThrottled = rememberThrottledAction { onNavigateToProtocol() }
    val onPrivacyThrottled = rememberThrottledAction { onNavigateToPrivacy() }
    // The register call to the view model goes through the same kind of throttle as the navigation
    // callbacks.
    val onRegisterThrottled = rememberThrottledAction { viewModel.register() }

    // Passed into the form so its fields can use it; it is not used directly in this function.
    val focusManager = LocalFocusManager.current

    // 内容显示与密码可见状态
    val passwordVisible = remember { mutableStateOf(false) }
    // The password and confirm-password flags are separate MutableState objects, not delegated
    // variables, so the form can read and flip each one on its own.
    val confirmPasswordVisible = remember { mutableStateOf(false) }
    // Starts false, so the form card is not composed on first frame; only the first launch effect
    // sets it to true.
    var showContent by remember { mutableStateOf(false) }

    // 使用remember缓存PasswordVisualTransformation，避免每次重组都创建新实例
    val passwordTransformation =
        remember {
            PasswordVisualTransformation()
        }

    // 标题淡入动画
    val headerAlpha =
        remember {
            // Starts at 0, so the logo circle and the title are fully transparent until the first
            // launch effect animates this value to 1.
            Animatable(0f)
        }

    // 各输入框的 InteractionSource 及焦点状态
    val userNameInteraction =
        remember {
            MutableInteractionSource()
        }
    // This becomes true only while a field that was given userNameInteraction holds focus, so each
    // source must reach its matching field in the form.
    val userNameFocused = userNameInteraction.collectIsFocusedAsState()

    val nickNameInteraction =
        remember {
            MutableInteractionSource()
        }
    // Same pattern as the user-name field: one remembered source and one derived focus state.
    val nickNameFocused = nickNameInteraction.collectIsFocusedAsState()

    val passwordInteraction =
        remember {
            MutableInteractionSource()
        }
    // Focus tracking for the password field, built the same way.
    val passwordFocused = passwordInteraction.collectIsFocusedAsState()

    val confirmPasswordInteraction =
        remember {
            MutableInteractionSource()
        }
    // Focus tracking for the confirm-password field, built the same way.
    val confirmPasswordFocused = confirmPasswordInteraction.collectIsFocusedAsState()

    // Keyed on Unit, so this runs once each time the screen enters composition and is cancelled if
    // it leaves. animateTo suspends for the full 500 ms, so the card starts to appear about 700 ms
    // after first composition.
    LaunchedEffect(Unit) {
        headerAlpha.animateTo(1f, tween(500, easing = FastOutSlowInEasing))
        delay(200)
        showContent = true
    }

    // 注册成功后导航
    LaunchedEffect(uiState.value.isRegisterSuccess) {
        // The effect also runs at first composition while the flag is still false, so this check
        // keeps it from navigating early.
        if (uiState.value.isRegisterSuccess) {
            onRegisterSuccess()
        }
    }

    // 同意协议后，写入「已阅读隐私政策」标记并执行个推初始化
    LaunchedEffect(uiState.value.isAgreed) {
        // This runs each time isAgreed changes to true. A later change back to false does nothing
        // here, so the stored flag stays true.
        if (uiState.value.isAgreed) {
            // apply() records the change in memory at once and writes it to disk in the
            // background. The preference key is set before the push bridge is called.
            context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("has_read_privacy", true)
                .apply()
            // This is called only after the privacy flag has been written.
            GetuiPushInitBridge.runAfterPrivacyAccepted()
        }
    }

    // 输入框通用样式
    val textFieldShape = RoundedCornerShape(JalveVanDimens.Input.borderRadius)
    // This style, the shape and the colours are built here once and shared by every field in the
    // form, so changing them restyles all four inputs together.
    val textFieldTextStyle =
        TextStyle(
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md,
        )
    // The container colour is the same when the field is focused, unfocused or in error, so only
    // the border and text colours mark focus or error.
    val textFieldColors =
        OutlinedTextFieldDefaults.colors(
            focusedTextColor = JalveVanColors.Text.primary,
            unfocusedTextColor = JalveVanColors.Text.primary,
            disabledTextColor = JalveVanColors.Text.disabled,
            focusedContainerColor = JalveVanColors.Background.input,
            unfocusedContainerColor = JalveVanColors.Background.input,
            errorContainerColor = JalveVanColors.Background.input,
            focusedBorderColor = JalveVanColors.Primary.main,
            unfocusedBorderColor = JalveVanColors.Border.strong,
            errorBorderColor = JalveVanColors.Status.error,
            focusedPlaceholderColor = JalveVanColors.Text.hint,
            unfocusedPlaceholderColor = JalveVanColors.Text.hint,
            cursorColor = JalveVanColors.Primary.main
        )

    // 渐变背景 - 使用BoxImColors
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            JalveVanColors.MenuIcon.settings,
                            JalveVanColors.Primary.main
                        )
                    )
                )
    ) {
        // systemBarsPadding and imePadding are applied before verticalScroll, so the scrollable
        // area shrinks above the keyboard and the fields can be scrolled into view.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .imePadding() // 输入框获取焦点时自动将页面上推
                    .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // 顶部导航栏（返回按钮）
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = JalveVanDimens.Spacing.xs, vertical = JalveVanDimens.Spacing.xs),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // This uses the throttled back callback that is also passed to the form, so both
                // back paths are throttled the same way.
                IconButton(
                    onClick = onBackThrottled
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.action_back),
                        tint = JalveVanColors.Primary.onPrimary
                    )
                }
            }
            // Logo和标题
            Box(
                modifier =
                    Modifier
                        .size(JalveVanDimens.Avatar.lg)
                        .alpha(headerAlpha.value)
                        .clip(CircleShape)
                        .background(
                            Brush.linearGradient(
                                listOf(
                                    JalveVanColors.Primary.main,
                                    JalveVanColors.Primary.light3
                                )
                            )
                        ),
                contentAlignment = Alignment.Center
            ) {
                // The logo shows the first character of the app_name string; substring(0, 1) needs
                // that string to be non-empty.
                Text(
                    text = stringResource(R.string.app_name).substring(0, 1),
                    color = JalveVanColors.Primary.onPrimary,
                    fontSize = JalveVanDimens.TextSize.titleMd,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
            // The title reads the same headerAlpha as the logo, so both fade in together.
            Text(
                text = stringResource(R.string.auth_create_account),
                color = JalveVanColors.Primary.onPrimary,
                fontSize = JalveVanDimens.TextSize.titleMd,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
                modifier = Modifier.alpha(headerAlpha.value)
            )
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))

            // 注册表单卡片
            AnimatedVisibility(
                visible = showContent,
                enter = slideInVertically(tween(500)) { it } + fadeIn(tween(500))
            ) {
                // AnimatedVisibility composes this card only after showContent turns true. Its
                // offset lambda returns the full height, so the card slides up from one
                // card-height below while fading in, both over 500 ms.
                Card(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = JalveVanDimens.Content.paddingMd),
                    colors =
                        CardDefaults.cardColors(
                            containerColor = JalveVanColors.Background.surface,
                        ),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.xl),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    // The form receives the state holders themselves, not their values, so its
                    // changes to visibility flags are seen here, and it reads the collected UI
                    // state directly.
                    RegisterFormContent(
                        uiState = uiState,
                        viewModel = viewModel,
                        userNameInteraction = userNameInteraction,
                        userNameFocused = userNameFocused,
                        nickNameInteraction = nickNameInteraction,
                        nickNameFocused = nickNameFocused,
                        passwordInteraction = passwordInteraction,
                        passwordFocused = passwordFocused,
                        confirmPasswordInteraction = confirmPasswordInteraction,
                        confirmPasswordFocused = confirmPasswordFocused,
                        passwordVisible = passwordVisible,
                        confirmPasswordVisible = confirmPasswordVisible,
                        passwordTransformation = passwordTransformation,
                        textFieldColors = textFieldColors,
                        textFieldShape = textFieldShape,
                        textFieldTextStyle = textFieldTextStyle,
                        focusManager = focusManager,
                        onProtocolThrottled = onProtocolThrottled,
                        onPrivacyThrottled = onPrivacyThrottled,
                        onRegisterThrottled = onRegisterThrottled,
                        onBackThrottled = onBackThrottled
                    )
                }
            }

            // 底部留白
            Spacer(modifier = Modifier.height(JalveVanDimens.Content.paddingMd))
        }
    }
}
