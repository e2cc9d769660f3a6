package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors

@Composable
private fun PasswordLoginPage(
    uiState: LoginUiState,
    onBack: () -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onForgotPassword: () -> Unit,
    onCodeLogin: () -> Unit
) {
    // Password visibility lives only in this composable, not in LoginUiState. It starts hidden
    // every time the page enters composition.
    var passwordVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // The inset paddings come before verticalScroll, so the scroll viewport stops above the system
    // bars and the keyboard. The fields can then scroll into view while typing.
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
        // The +86 prefix is fixed text, and uiState.phone is shown exactly as stored.
        Text("请输入用户 +86 ${uiState.phone} 的密码", color = JalveVanColors.Text.secondary, fontSize = 14.sp)
        Spacer(Modifier.height(52.dp))
        Text("请输入密码", color = JalveVanColors.Text.primary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(10.dp))
        // The Done key dismisses the keyboard first, even when submission is blocked. It then
        // checks canLogin, the same flag that enables the button, so the keyboard cannot submit
        // what the button would refuse.
        PasswordInputField(
            value = uiState.loginPassword,
            onValueChange = onPasswordChange,
            label = "输入密码",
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
            TextButton(onClick = onForgotPassword) { Text("忘记密码？", color = JalveVanColors.Accent, fontSize = 13.5.sp, fontWeight = FontWeight.Medium) }
            TextButton(onClick = onCodeLogin) { Text("改用验证码登入", color = JalveVanColors.Accent, fontSize = 13.5.sp, fontWeight = FontWeight.Medium) }
        }
        Spacer(Modifier.height(34.dp))
        // Enabled state and loading state are passed separately, so the button can show progress
        // regardless of canLogin.
        PrimaryGradientButton("登录", uiState.canLogin, uiState.isLoading, onSubmit)
        ErrorText(uiState.error)
    }
}
