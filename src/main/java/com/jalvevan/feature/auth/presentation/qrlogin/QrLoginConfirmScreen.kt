package com.jalvevan.feature.auth.presentation.qrlogin

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * 扫码登录确认页：确认或取消网页端登录。确认成功或取消后返回上一页；
 * 关闭按钮和系统返回都走取消，让网页端也得知结果。
 */
@Composable
fun QrLoginConfirmScreen(
    qrCode: String,
    onBack: () -> Unit,
    viewModel: QrLoginConfirmViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val onConfirmThrottled = rememberThrottledAction { viewModel.confirmLogin() }
    val onCancelThrottled = rememberThrottledAction { viewModel.cancelLogin() }

    LaunchedEffect(qrCode) {
        viewModel.setQrCode(qrCode)
    }

    // 提示消息以 Toast 展示一次后清除
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }

    LaunchedEffect(uiState.loginSuccess, uiState.cancelled) {
        if (uiState.loginSuccess || uiState.cancelled) {
            onBack()
        }
    }

    BackHandler(onBack = onCancelThrottled)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.surface)
            .systemBarsPadding()
            .padding(horizontal = JalveVanDimens.Content.paddingMd),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
            IconButton(onClick = onCancelThrottled) {
                Icon(
                    imageVector = JalveVanIcons.Navigation.close,
                    contentDescription = stringResource(R.string.cancel_login),
                    tint = JalveVanColors.Text.primary
                )
            }
        }
        Spacer(modifier = Modifier.height(96.dp))
        Icon(
            imageVector = Icons.Filled.Computer,
            contentDescription = null,
            modifier = Modifier.size(96.dp),
            tint = JalveVanColors.Primary.main
        )
        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))
        Text(
            text = stringResource(R.string.qr_login_web_client),
            fontSize = JalveVanDimens.TextSize.titleSm,
            fontWeight = FontWeight.Bold,
            color = JalveVanColors.Text.primary
        )
        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
        Text(
            text = stringResource(R.string.qr_login_confirm_title),
            fontSize = JalveVanDimens.TextSize.md,
            color = JalveVanColors.Text.secondary
        )
        Spacer(modifier = Modifier.weight(1f))
        // Disabled while the request runs, so a second tap cannot confirm twice.
        Button(
            onClick = onConfirmThrottled,
            enabled = !uiState.isLoading,
            modifier = Modifier
                .fillMaxWidth()
                .height(JalveVanDimens.Button.heightLg),
            shape = RoundedCornerShape(JalveVanDimens.Radius.xl),
            colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main)
        ) {
            if (uiState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    color = JalveVanColors.Primary.onPrimary,
                    strokeWidth = 2.dp
                )
            } else {
                Text(text = stringResource(R.string.confirm_login), fontSize = JalveVanDimens.TextSize.lg)
            }
        }
        TextButton(onClick = onCancelThrottled, enabled = !uiState.isLoading) {
            Text(text = stringResource(R.string.cancel_login), color = JalveVanColors.Text.secondary)
        }
        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))
    }
}
