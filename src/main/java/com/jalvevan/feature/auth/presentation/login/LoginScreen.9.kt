package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors

private val BrandBlue = Color(0xFF1677FF)

@Composable
private fun VerifyCodePage(
    state: LoginUiState,
    onBack: () -> Unit,
    onCodeChange: (String) -> Unit,
    onResend: () -> Unit,
    onSubmit: () -> Unit,
) {
    // Inset paddings come before verticalScroll so the scroll viewport shrinks above the keyboard
    // and system bars, keeping the code field reachable. The horizontal padding comes after, so it
    // insets the scrolled content.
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
        // The full-width Box keeps the back button at the start edge instead of centered by the
        // Column.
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
        VerificationCodeField(value = state.verifyCode, onValueChange = onCodeChange)
        Spacer(Modifier.height(18.dp))
        // The full-width Row with Arrangement.Start left-aligns the resend text inside the
        // centered Column.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // Resend can be tapped only when the countdown is exactly 0 and no request is running.
            // While it counts down, the label shows the seconds left in the hint color, e.g. "重新发送
            // 42s"; at 0 it switches to BrandBlue with no number.
            Text(
                text = if (state.countdownSeconds > 0) "重新发送 ${state.countdownSeconds}s" else "重新发送",
                color = if (state.countdownSeconds > 0) JalveVanColors.Text.hint else BrandBlue,
                fontSize = 14.sp,
                modifier = Modifier.clickable(enabled = state.countdownSeconds == 0 && !state.isLoading, onClick = onResend),
            )
        }
        Spacer(Modifier.height(44.dp))
        PrimaryGradientButton(
            text = "下一步",
            enabled = state.canVerifyCode,
            loading = state.isLoading,
            onClick = onSubmit,
        )
        ErrorText(state.error)
    }
}
