/*
 * Builds the phone-binding screen, where the user enters a phone number, requests an SMS code
 * (possibly through an image-captcha dialog) and confirms the binding. The UI keeps no business
 * state of its own: every field value, flag and countdown comes from BindPhoneViewModel's uiState,
 * and every edit or button press is forwarded to a view-model method. Only the bind-confirmation
 * dialog's visibility and the focus state of the three text fields are held locally. Two effects
 * react to state changes: one shows a snackbar for each message and then clears it, and one
 * navigates back a moment after success.
 */
package com.jalvevan.feature.profile.presentation.bind

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.util.rememberThrottledAction
import kotlinx.coroutines.delay

/**
 * 绑定手机页面
 */
@Composable
fun BindPhoneScreen(
    onNavigateBack: () -> Unit,
    viewModel: BindPhoneViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so uiState updates are not gathered while the screen is
    // below STARTED; every branch below reads this single snapshot on each recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Only the top bar's back button goes through this wrapper; the automatic return after success
    // calls onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Shared with TopSnackbarHost at the bottom of the layout; the message effect pushes into it
    // and the host draws it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Plain remember, not rememberSaveable, so an open confirmation dialog closes again after a
    // configuration change recreates the composition.
    val showConfirmDialog = remember { mutableStateOf(false) }

    // Each text field gets its own interaction source so its focus can be observed; the focused
    // flag decides whether that field shows its max-length hint as supporting text.
    val phoneInteraction = remember { MutableInteractionSource() }
    val phoneFocused by phoneInteraction.collectIsFocusedAsState()
    val smsCodeInteraction = remember { MutableInteractionSource() }
    val smsCodeFocused by smsCodeInteraction.collectIsFocusedAsState()
    val captchaInteraction = remember { MutableInteractionSource() }
    val captchaFocused by captchaInteraction.collectIsFocusedAsState()

    // 输入规则提示文本
    val rulePhone = stringResource(R.string.input_rule_max_chars, 11)
    // The numbers 11, 6 and 8 only format the hint strings; the screen itself checks only the
    // phone length (exactly 11) before enabling submit.
    val ruleSmsCode = stringResource(R.string.input_rule_max_chars, 6)
    val ruleCaptcha = stringResource(R.string.input_rule_max_chars, 8)

    // 显示消息后清除
    LaunchedEffect(uiState.message) {
        // showSnackbar suspends until the snackbar is dismissed, so clearMessage runs only after
        // it has been seen. If a new message arrives first, the effect is cancelled and restarted
        // with the new key, and clearMessage is skipped for the old one. Clearing resets the key
        // to null, so the same text sent again still triggers a new snackbar.
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // 成功后延迟返回
    LaunchedEffect(uiState.success) {
        // Keyed on the success flag, so this runs once per change. If success goes back to false
        // within the 1500 ms delay, the coroutine is cancelled and no navigation happens.
        if (uiState.success) {
            delay(1500)
            onNavigateBack()
        }
    }

    // 图形验证码弹窗
    if (uiState.showCaptchaDialog) {
        // Decoding is cached per Base64 string, so recompositions caused by typing do not decode
        // the image again; a refresh that delivers a new string re-runs it.
        val captchaBitmap = remember(uiState.captchaImageBase64) {
            val b64 = uiState.captchaImageBase64
            if (b64 != null) {
                try {
                    // Base64.decode throws on malformed input. The catch turns that into a null
                    // bitmap, leaving the image box empty rather than crashing the screen.
                    val bytes = Base64.decode(b64, Base64.DEFAULT)
                    // decodeByteArray returns null when the bytes are not a decodable image, which
                    // also yields an empty box.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
                } catch (_: Exception) { null }
            } else null
        }
        // Tapping outside the dialog or pressing back calls dismissCaptchaDialog, the same as the
        // Cancel button, so the view model decides what closing resets.
        AlertDialog(
            onDismissRequest = { viewModel.dismissCaptchaDialog() },
            title = { Text(stringResource(R.string.captcha)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // 验证码图片 + 刷新按钮
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Fixed 56 dp height matches the text field's height, so the captcha image
                        // and the refresh button line up with the input row.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(56.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .border(1.dp, JalveVanColors.Border.default, RoundedCornerShape(12.dp))
                                .background(JalveVanColors.Background.input),
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner takes priority over the bitmap, so a stale image is
                            // hidden while a new one loads. When neither holds, the box stays
                            // blank.
                            if (uiState.isCaptchaLoading) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = JalveVanColors.Primary.main,
                                    strokeWidth = 2.dp
                                )
                            } else if (captchaBitmap != null) {
                                Image(
                                    bitmap = captchaBitmap,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize()
                                )
                            }
                        }
                        // Disabled while an image is loading or a submission is pending, so a
                        // refresh cannot replace the captcha the user is answering mid-request.
                        IconButton(
                            onClick = { viewModel.refreshCaptcha() },
                            enabled = !uiState.isCaptchaLoading && !uiState.isCaptchaSubmitting
                        ) {
                            Icon(JalveVanIcons.Refresh, contentDescription = null)
                        }
                    }
                    // Uses a text keyboard, unlike the number keyboard on the SMS code field
                    // below. Input goes unchanged to updateCaptchaInput, and the field shows
                    // whatever uiState.captchaInput holds.
                    OutlinedTextField(
                        value = uiState.captchaInput,
                        onValueChange = { viewModel.updateCaptchaInput(it) },
                        placeholder = { Text(stringResource(R.string.captcha), color = JalveVanColors.Text.hint) },
                        supportingText = {
                            if (captchaFocused) {
                                Text(text = ruleCaptcha, fontSize = 12.sp, color = JalveVanColors.Text.hint)
                            }
                        },
                        shape = RoundedCornerShape(12.dp),
                        singleLine = true,
                        interactionSource = captchaInteraction,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = JalveVanColors.Primary.main,
                            unfocusedBorderColor = JalveVanColors.Border.default,
                            focusedContainerColor = JalveVanColors.Background.white,
                            unfocusedContainerColor = JalveVanColors.Background.input
                        )
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.confirmCaptchaAndSendSms() },
                    enabled = !uiState.isCaptchaSubmitting
                ) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissCaptchaDialog() }) {
                    // Cancel stays enabled during submission, unlike Confirm, which is disabled
                    // while isCaptchaSubmitting is true.
                    Text(stringResource(R.string.cancel))
                }
            },
            containerColor = JalveVanColors.Background.white,
            shape = RoundedCornerShape(16.dp)
        )
    }

    // 绑定确认弹窗
    if (showConfirmDialog.value) {
        // Closes itself after calling bindPhone and does not wait for a result; progress and
        // outcome then arrive through uiState.message and uiState.success.
        AlertDialog(
            onDismissRequest = { showConfirmDialog.value = false },
            title = { Text(stringResource(R.string.security_bind_phone)) },
            text = { Text(stringResource(R.string.bind_phone_confirm_tip)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.bindPhone()
                    showConfirmDialog.value = false
                }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmDialog.value = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            containerColor = JalveVanColors.Background.white,
            shape = RoundedCornerShape(16.dp)
        )
    }

    // The outer Box exists so TopSnackbarHost can be aligned over the Scaffold. Because it is
    // drawn after the Scaffold, snackbars appear on top of the top bar and content.
    Box(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.security_bind_phone),
                    showBackButton = true,
                    onBackClick = onBackThrottled
                )
            },
            containerColor = JalveVanColors.Background.white
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Column uses Arrangement.Top; the weighted Spacer further down takes all
                // remaining height, which pins the submit button to the bottom.
                Spacer(modifier = Modifier.height(24.dp))

                // 图标
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(JalveVanColors.Primary.main.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = JalveVanIcons.Contact.phone,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = JalveVanColors.Primary.main
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.bind_phone_title),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF1A1A1A)
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.bind_phone_subtitle),
                    fontSize = 14.sp,
                    color = JalveVanColors.Text.hint
                )

                Spacer(modifier = Modifier.height(32.dp))

                // 手机号
                Text(
                    text = stringResource(R.string.bind_phone_label),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF333333),
                    modifier = Modifier.padding(bottom = 8.dp)
                )

                // Input goes to updatePhone as typed, and the field always shows uiState.phone, so
                // any filtering or length limit lives in the view model.
                OutlinedTextField(
                    value = uiState.phone,
                    onValueChange = { viewModel.updatePhone(it) },
                    placeholder = { Text(stringResource(R.string.bind_phone_label), color = JalveVanColors.Text.hint) },
                    leadingIcon = {
                        Icon(
                            imageVector = JalveVanIcons.Contact.phone,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = JalveVanColors.Text.hint
                        )
                    },
                    supportingText = {
                        if (phoneFocused) {
                            Text(text = rulePhone, fontSize = 12.sp, color = JalveVanColors.Text.hint)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    singleLine = true,
                    interactionSource = phoneInteraction,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = JalveVanColors.Primary.main,
                        unfocusedBorderColor = JalveVanColors.Border.default,
                        focusedContainerColor = JalveVanColors.Background.white,
                        unfocusedContainerColor = JalveVanColors.Background.input
                    )
                )

                Spacer(modifier = Modifier.height(20.dp))

                // 验证码
                Text(
                    text = stringResource(R.string.captcha),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF333333),
                    modifier = Modifier.padding(bottom = 8.dp)
                )

                // The code field takes weight 1f and the send box takes only its padded text
                // width, so the field shrinks as the countdown label grows.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The number keyboard is only a hint to the keyboard app; whatever text
                    // arrives is passed to updateCode unchanged.
                    OutlinedTextField(
                        value = uiState.code,
                        onValueChange = { viewModel.updateCode(it) },
                        placeholder = { Text(stringResource(R.string.captcha), color = JalveVanColors.Text.hint) },
                        supportingText = {
                            if (smsCodeFocused) {
                                Text(text = ruleSmsCode, fontSize = 12.sp, color = JalveVanColors.Text.hint)
                            }
                        },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        singleLine = true,
                        interactionSource = smsCodeInteraction,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = JalveVanColors.Primary.main,
                            unfocusedBorderColor = JalveVanColors.Border.default,
                            focusedContainerColor = JalveVanColors.Background.white,
                            unfocusedContainerColor = JalveVanColors.Background.input
                        )
                    )

                    // While countdown is above zero, the clickable modifier is replaced by an
                    // empty Modifier, so taps do nothing until the countdown reaches 0.
                    // requestSmsCode is called with no arguments, so the view model decides
                    // whether to send directly or open the captcha dialog.
                    Box(
                        modifier = Modifier
                            .height(56.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(
                                if (uiState.countdown > 0)
                                    JalveVanColors.Background.input
                                else
                                    JalveVanColors.Primary.main.copy(alpha = 0.1f)
                            )
                            .then(
                                if (uiState.countdown > 0) Modifier
                                else Modifier.clickable { viewModel.requestSmsCode() }
                            )
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // For example, with countdown 42 the label is get_code_lock formatted with
                        // 42 in hint colour; at 0 it switches back to get_captcha in the primary
                        // colour.
                        Text(
                            text = if (uiState.countdown > 0)
                                stringResource(R.string.get_code_lock, uiState.countdown)
                            else
                                stringResource(R.string.get_captcha),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            color = if (uiState.countdown > 0)
                                JalveVanColors.Text.hint
                            else
                                JalveVanColors.Primary.main
                        )
                    }
                }

                // Weight 1f fills the space between the code row and the button, so on tall
                // screens the button sits at the bottom instead of under the inputs.
                Spacer(modifier = Modifier.weight(1f))

                // 提交按钮,先弹出确认框
                val canSubmit = uiState.phone.length == 11 && uiState.code.isNotEmpty() && !uiState.isLoading
                // canSubmit needs exactly 11 phone characters, a non-empty code and no loading in
                // progress. A 10-character phone keeps the button disabled, and an 11-character
                // phone with code "1" enables it; the code's length is not checked here. Pressing
                // it only opens the confirmation dialog, and bindPhone is called from that
                // dialog's confirm button.
                Button(
                    onClick = { showConfirmDialog.value = true },
                    enabled = canSubmit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    shape = RoundedCornerShape(26.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                        disabledContainerColor = JalveVanColors.Primary.main.copy(alpha = 0.4f)
                    )
                ) {
                    Text(stringResource(R.string.bind_phone_submit))
                }

                // Bottom margin keeps the button clear of the screen edge, since the Scaffold's
                // bottom padding is zero without a bottom bar.
                Spacer(Modifier.height(32.dp))
            }
        }
        // 顶部悬浮提示
        TopSnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.TopCenter))
    }
}
