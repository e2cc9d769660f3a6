package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors

private val GradientStartBlue = Color(0xFF198EFF)
private val GradientEndCyan = Color(0xFF24D1D9)

@Composable
private fun PrimaryGradientButton(
    text: String,
    enabled: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(32.dp)
    // A disabled button shows a lighter gradient instead of reduced alpha, so the white label
    // stays fully opaque.
    val brush = if (enabled) {
        Brush.horizontalGradient(listOf(GradientStartBlue, GradientEndCyan))
    } else {
        Brush.horizontalGradient(listOf(Color(0xFFB9DFFF), Color(0xFFBDEFF0)))
    }
    // Modifier order matters: the background is drawn with the same shape, and clip comes before
    // clickable so the ripple stays inside the rounded corners. Clicks are off while disabled or
    // loading, so repeated taps during a request don't call onClick again.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .background(brush = brush, shape = shape)
            .clip(shape)
            .clickable(enabled = enabled && !isLoading, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // While loading, a spinner replaces the label inside the fixed 58dp box, so the layout
        // doesn't shift.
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

@Composable
private fun SetPasswordPage(
    uiState: LoginUiState,
    onBack: () -> Unit,
    onPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit
) {
    // The visibility toggles are local UI state, not part of LoginUiState. remember keeps them
    // across recompositions but not across configuration changes.
    var passwordVisible by remember { mutableStateOf(false) }
    var confirmVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // The inset paddings come before verticalScroll, so the scroll viewport sits inside the status
    // bar, navigation bar and keyboard. With imePadding, the button can scroll into view above the
    // keyboard.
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
        PasswordInputField(
            value = uiState.newPassword,
            onValueChange = onPasswordChange,
            label = "填写密码",
            isVisible = passwordVisible,
            onToggleVisibility = { passwordVisible = !passwordVisible },
            imeAction = ImeAction.Next
        )
        Spacer(modifier = Modifier.height(20.dp))
        PasswordLabel("确认密码")
        // The Done key clears focus first, which hides the keyboard. It then submits only when
        // canRegister holds, the same flag that enables the button.
        PasswordInputField(
            value = uiState.confirmPassword,
            onValueChange = onConfirmPasswordChange,
            label = "再次填写密码",
            isVisible = confirmVisible,
            onToggleVisibility = { confirmVisible = !confirmVisible },
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    if (uiState.canRegister) onSubmit()
                }
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        // This rule is shown as a hint only. This screen gates submission solely on
        // uiState.canRegister.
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
