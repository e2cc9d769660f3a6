/*
 * Shows a group's avatar, name and QR code so other users can scan it to join, and lets the user
 * save the code to the photo album. The screen reads everything from the view model's uiState and
 * triggers loading once per groupId. Transient messages are shown through a top-aligned snackbar
 * and then cleared in the view model. The caller's isAllowInvite flag, not the loaded state,
 * decides whether the QR code, scan tip and save button appear.
 */
package com.jalvevan.feature.group.presentation.qrcode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import kotlinx.coroutines.launch

/**
 * 群聊二维码页面
 *
 * 显示群聊二维码，允许其他用户扫码加群。支持保存到相册。
 */
@Composable
fun GroupQrCodeScreen(
    groupId: Long,
    isAllowInvite: Boolean,
    onNavigateBack: () -> Unit,
    viewModel: GroupQrCodeViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new uiState value
    // recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The back button goes through this wrapper rather than calling onNavigateBack directly, so
    // repeated taps are funnelled through rememberThrottledAction.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Captured during composition so the save click can pass it to saveToAlbum.
    val context = LocalContext.current
    // Remembered so the same host instance survives recompositions; a new one would drop a
    // snackbar currently showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // Coroutines launched from this scope are cancelled when the screen leaves composition, so an
    // in-flight save stops with it.
    val scope = rememberCoroutineScope()

    // Keyed on groupId, so loading runs on first entry and again only if a different groupId is
    // passed.
    LaunchedEffect(groupId) { viewModel.loadGroup(groupId) }

    // showSnackbar suspends until the snackbar is dismissed, so clearMessage runs only afterwards.
    // If message changes before then, this effect is cancelled and restarted with the new text,
    // and clearMessage is not called for the cancelled one.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // The Box lets the snackbar host be layered over the whole Scaffold at the top instead of
    // using Scaffold's own snackbar slot.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.qrcode_group_title),
                    showBackButton = true,
                    onBackClick = onBackThrottled,
                )
            },
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(JalveVanColors.Background.default),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Fixed top gap between the app bar and the info card.
                Spacer(modifier = Modifier.height(25.dp))

                // 群信息卡片
                Column(
                    modifier = Modifier
                        .padding(horizontal = 25.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .padding(JalveVanDimens.Content.cardPadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The row has a fixed 230dp width and is centred by the card's alignment, so
                    // avatar and name start at the same left edge whatever the name's length.
                    Row(
                        modifier = Modifier.width(230.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Uses the thumbnail when present and falls back to the full headImage;
                        // while group is still null the model is null and nothing is loaded.
                        AsyncImage(
                            model = uiState.group?.headImageThumb ?: uiState.group?.headImage,
                            contentDescription = null,
                            modifier = Modifier
                                .size(50.dp)
                                .clip(RoundedCornerShape(6.dp)),
                            contentScale = ContentScale.Crop,
                        )
                        // Horizontal gap between avatar and name.
                        Spacer(modifier = Modifier.width(15.dp))
                        // Shows an empty string until the group has loaded.
                        Text(
                            text = uiState.group?.name ?: "",
                            color = JalveVanColors.Text.primary,
                            fontSize = JalveVanDimens.TextSize.lg,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }

                    // Gap between the name row and the 280dp QR area.
                    Spacer(modifier = Modifier.height(10.dp))

                    // 二维码区域
                    Box(
                        modifier = Modifier.size(280.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Depends only on the parameter: with invites disallowed the notice is
                        // shown even if a bitmap exists in uiState.
                        if (isAllowInvite) {
                            // Copied into a local val so the null check smart-casts before
                            // asImageBitmap.
                            val qrBitmap = uiState.qrCodeBitmap
                            if (qrBitmap != null) {
                                // Fills the whole 280dp box.
                                Image(
                                    bitmap = qrBitmap.asImageBitmap(),
                                    contentDescription = stringResource(R.string.group_qrcode),
                                    modifier = Modifier.fillMaxSize(),
                                )
                            } else {
                                // Remains visible for as long as qrCodeBitmap stays null.
                                Text(
                                    text = stringResource(R.string.qrcode_generating),
                                    color = JalveVanColors.Text.hint,
                                    fontSize = JalveVanDimens.TextSize.sm,
                                )
                            }
                        } else {
                            // Fills the same 280dp box with a 95% opaque white background, keeping
                            // the card layout the same size as with a code.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White.copy(alpha = 0.95f)),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Warning icon above the no-invite notice.
                                Icon(
                                    imageVector = JalveVanIcons.Status.warning,
                                    contentDescription = null,
                                    modifier = Modifier.size(30.dp),
                                    tint = JalveVanColors.Text.hint,
                                )
                                // Small gap between icon and notice text.
                                Spacer(modifier = Modifier.height(5.dp))
                                Text(
                                    text = stringResource(R.string.qrcode_no_invite),
                                    color = JalveVanColors.Text.secondary,
                                    fontSize = JalveVanDimens.TextSize.sm,
                                )
                            }
                        }
                    }

                    // The scan hint is omitted when invites are disallowed, so the card is shorter
                    // in that case.
                    if (isAllowInvite) {
                        Spacer(modifier = Modifier.height(5.dp))
                        Text(
                            text = stringResource(R.string.qrcode_group_scan_tip),
                            color = JalveVanColors.Text.hint,
                            fontSize = JalveVanDimens.TextSize.xs,
                        )
                    }
                }

                // Takes all remaining height in the outer Column, pushing the save button to the
                // bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))

                // 保存二维码按钮
                if (isAllowInvite) {
                    // Each tap launches a separate coroutine in the composition scope and hands it
                    // the captured context.
                    Button(
                        onClick = { scope.launch { viewModel.saveToAlbum(context) } },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.lg)
                            .height(48.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main),
                        content = saveButtonLabel,
                    )
                }
            }
        }
        // Declared after the Scaffold so it draws on top of it, aligned to the top centre of the
        // outer Box.
        TopSnackbarHost(snackbarHostState, Modifier.align(Alignment.TopCenter))
    }
}
