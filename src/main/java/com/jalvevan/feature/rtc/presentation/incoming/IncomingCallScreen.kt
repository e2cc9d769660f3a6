/*
 * Shows an incoming call and hands the user's choice to IncomingCallViewModel. The view model is
 * first initialized from the navigation arguments. After that its uiState drives the caller's name
 * and avatar, which fall back to the arguments while blank. It also drives the tip line, whether
 * the buttons are enabled, and when the screen closes itself. onReject is how the screen leaves:
 * the delayed close and the minimize action call it directly, and it is also handed to rejectCall,
 * while onAccept is handed only to acceptCall.
 */
package com.jalvevan.feature.rtc.presentation.incoming

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.rtc.data.model.CallMode
import kotlinx.coroutines.delay

/**
 * 来电页面：主叫头像、昵称、通话类型，拒绝 / 接听，左上角最小化为悬浮窗。
 * 对方取消、挂断或呼叫失败时显示原因后关闭。
 */
@Composable
fun IncomingCallScreen(
    callerId: Long,
    callerName: String,
    callerHead: String,
    mode: String,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    viewModel: IncomingCallViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so new states are not collected while the screen is below
    // STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on callerId only. Recomposition does not call initialize again, and neither does a
    // changed name, head or mode on its own; only a new callerId does.
    LaunchedEffect(callerId) {
        viewModel.initialize(callerId, callerName, callerHead, mode)
    }

    // 对方已取消/挂断/失败：展示提示后关闭
    LaunchedEffect(uiState.shouldClose) {
        // The effect restarts whenever shouldClose changes. If it turns back to false within the
        // 1500 ms, or the screen leaves composition, the delay is cancelled and onReject is not
        // called from here.
        if (uiState.shouldClose) {
            delay(1500)
            onReject()
        }
    }

    // Back and the top-start button both land here. The call is handed to the floating window
    // instead of going through rejectCall, and onReject is then used only to leave the screen.
    fun minimize() {
        viewModel.showFloatingWindow()
        onReject()
    }
    BackHandler { minimize() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1E1E1E))
            .windowInsetsPadding(WindowInsets.statusBars)
    ) {
        IconButton(onClick = { minimize() }, modifier = Modifier.align(Alignment.TopStart).padding(8.dp)) {
            Icon(JalveVanIcons.Call.floating, contentDescription = stringResource(R.string.rtc_floating_minimize), tint = Color.White)
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 120.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The view model's values win; the navigation arguments are shown until it holds a
            // non-blank name or avatar.
            val name = uiState.callerName.ifBlank { callerName }
            // When both avatar sources are blank, Avatar gets null rather than an empty URL.
            Avatar(url = uiState.callerAvatar.ifBlank { callerHead }.ifBlank { null }, name = name, size = 120.dp)
            Spacer(Modifier.height(20.dp))
            Text(text = name, color = Color.White, fontSize = 24.sp)
            Spacer(Modifier.height(8.dp))
            // A non-null tip replaces the invitation text. Otherwise the text follows
            // uiState.callMode, not the raw mode argument, which only reaches the view model
            // through initialize.
            Text(
                text = uiState.tip ?: stringResource(
                    if (uiState.callMode == CallMode.VIDEO) R.string.call_tip_invite_video else R.string.call_tip_invite_voice
                ),
                color = Color.LightGray,
                fontSize = 14.sp
            )
        }
        Row(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(bottom = 80.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons are disabled while isProcessing is true, so taps are ignored until the
            // view model clears it.
            IncomingButton(JalveVanIcons.Call.hangup, Color(0xFFE61D1D), stringResource(R.string.call_reject), !uiState.isProcessing) {
                viewModel.rejectCall(onReject)
            }
            IncomingButton(JalveVanIcons.Call.call, Color(0xFF1BA609), stringResource(R.string.call_accept), !uiState.isProcessing) {
                viewModel.acceptCall(onAccept)
            }
        }
    }
}

/**
 * Round action button. clip comes before background so the fill is circular, and the label is also
 * the icon's content description.
 */
@Composable
private fun IncomingButton(icon: ImageVector, color: Color, label: String, enabled: Boolean, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        IconButton(
            onClick = onClick,
            enabled = enabled,
            modifier = Modifier.size(70.dp).clip(CircleShape).background(color)
        ) {
            Icon(imageVector = icon, contentDescription = label, modifier = Modifier.size(35.dp), tint = Color.White)
        }
        Spacer(Modifier.height(8.dp))
        Text(text = label, color = Color.White, fontSize = 13.sp)
    }
}
