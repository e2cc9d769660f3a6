/*
 * Renders the complaint form and, once uiState.isSubmitted is true, replaces it in place with a
 * thank-you view. ComplaintInitiateScreen collects the view model's uiState and passes its fields
 * down to the reason row, image grid, description box and submit button. Their handlers call back
 * into the view model through selectType, uploadImage, removeImage, updateContent and submit. On
 * entry, init is called once with the target arguments. Each non-null uiState.message is shown in
 * a top snackbar and then cleared. The private composables below only draw rows, tiles and the
 * reason sheet. The one piece of screen-local state is whether that sheet is open.
 */
package com.jalvevan.feature.profile.presentation.complaint

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.layout.ContentScale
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

/**
 * 发起投诉页面
 *
 * 展示投诉对象信息、选择原因、文字描述、图片上传，提交后切换为成功视图。
 *
 * @param targetType 投诉目标类型
 * @param targetId 投诉目标 ID
 * @param targetName 投诉目标名称（展示在表单中）
 * @param onNavigateBack 返回回调
 * @param onNavigateToHistory 跳转我的投诉页面
 * @param viewModel 投诉发起 ViewModel
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ComplaintInitiateScreen(
    targetType: Int,
    targetId: Long,
    targetName: String,
    onNavigateBack: () -> Unit,
    onNavigateToHistory: () -> Unit,
    viewModel: ComplaintInitiateViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen picks up the latest state when it comes back to the foreground.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Only the top bar's back arrow goes through this throttled wrapper; the success view's Back
    // button passes onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Set to true by the reason row and back to false by the sheet's onDismiss. It uses remember,
    // not rememberSaveable, so a configuration change resets it to closed.
    var showTypeMenu by remember { mutableStateOf(false) }
    // Shared with the description OutlinedTextField so that contentFocused follows that field's
    // focus and can toggle the character counter.
    val contentInteractionSource = remember { MutableInteractionSource() }
    val contentFocused by contentInteractionSource.collectIsFocusedAsState()

    // GetMultipleContents returns an empty list when the user cancels, so nothing is uploaded.
    // Otherwise each returned Uri gets its own uploadImage call with the context, in the order the
    // picker returns them.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
    ) { uris: List<Uri> ->
        uris.forEach { uri ->
            viewModel.uploadImage(context, uri)
        }
    }

    // Keyed on Unit, so init runs once when the screen enters composition, not on every
    // recomposition. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.init(targetType, targetId, targetName)
    }

    // showSnackbar suspends until the snackbar is dismissed, so clearMessage runs only afterwards.
    // If a different message arrives while one is showing, this effect is cancelled and restarted
    // with the new text, and the earlier run never reaches its clearMessage.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // The Box lets the snackbar host and the reason sheet sit on top of the Scaffold. Later
    // children are drawn above earlier ones.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.complaint_title),
                    showBackButton = true,
                    onBackClick = onBackThrottled,
                )
            },
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(JalveVanColors.Background.default)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The form and the success view share this scrolling column. Which one is shown
                // depends only on uiState.isSubmitted.
                if (!uiState.isSubmitted) {
                    // 投诉对象
                    FormItem(
                        label = stringResource(R.string.complaint_object),
                        value = targetName,
                    )

                    // The column's Background.default colour shows through this 1dp gap between
                    // two white rows, which draws a thin divider line.
                    Spacer(modifier = Modifier.height(1.dp))

                    // 投诉原因
                    FormItem(
                        label = stringResource(R.string.complaint_reason_label),
                        value = uiState.complaintTypeText,
                        showArrow = true,
                        onClick = { showTypeMenu = true },
                    )

                    Spacer(modifier = Modifier.height(1.dp))

                    // 图片上传
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.md),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text(
                                text = stringResource(R.string.complaint_evidence),
                                color = JalveVanColors.Text.primary,
                                fontSize = JalveVanDimens.TextSize.md,
                            )
                            // Counter of current images against the cap of 9; with three images it
                            // reads "3/9".
                            Text(
                                text = "${uiState.images.size}/9",
                                color = JalveVanColors.Text.hint,
                                fontSize = JalveVanDimens.TextSize.sm,
                            )
                        }
                        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))

                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            verticalArrangement = Arrangement.spacedBy(5.dp),
                        ) {
                            // Image status is compared as a string. "uploading" shows the
                            // uploading overlay, "fail" shows the failure overlay, and any other
                            // value shows the plain thumbnail. Delete removes the image by
                            // item.id.
                            uiState.images.forEach { item ->
                                ImageItem(
                                    imageUrl = item.thumbUrl,
                                    isUploading = item.status == "uploading",
                                    isFailed = item.status == "fail",
                                    onDelete = { viewModel.removeImage(item.id) },
                                )
                            }
                            // The add tile is shown only while fewer than 9 images exist. At 8
                            // images it is still shown; at 9 it disappears from the grid.
                            if (uiState.images.size < 9) {
                                UploadButton(onClick = { imagePickerLauncher.launch("image/*") })
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(1.dp))

                    // 描述
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(JalveVanDimens.Spacing.lg),
                    ) {
                        // The field is driven by uiState.content, so each keystroke goes through
                        // updateContent. The box shows whatever value the view model stores back.
                        OutlinedTextField(
                            value = uiState.content,
                            onValueChange = { viewModel.updateContent(it) },
                            placeholder = { Text(stringResource(R.string.complaint_content_hint)) },
                            supportingText = {
                                // 聚焦时显示已输入字数
                                if (contentFocused) {
                                    // String length counts UTF-16 units, so a character outside
                                    // the basic plane, such as most emoji, adds 2. Only the count
                                    // is shown here; no maximum is displayed.
                                    Text(
                                        text = uiState.content.length.toString(),
                                        color = JalveVanColors.Text.hint,
                                        fontSize = JalveVanDimens.TextSize.xs,
                                    )
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(150.dp),
                            shape = RoundedCornerShape(JalveVanDimens.Radius.sm),
                            interactionSource = contentInteractionSource,
                        )
                    }

                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))

                    // 提交按钮
                    Button(
                        onClick = { viewModel.submit() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = JalveVanDimens.Spacing.lg)
                            .height(48.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = JalveVanColors.Primary.main,
                        ),
                        enabled = !uiState.isLoading,
                    ) {
                        // The button is disabled while isLoading is true, so further taps are
                        // ignored, and a spinner takes the place of the label until loading ends.
                        if (uiState.isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color.White,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Text(
                                text = stringResource(R.string.submit),
                                color = Color.White,
                            )
                        }
                    }
                } else {
                    // 成功视图
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(JalveVanDimens.Spacing.lg),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Success badge: a 60dp circle filled with the success colour at 10%
                        // alpha, with the check icon in full success colour centred inside.
                        Box(
                            modifier = Modifier
                                .size(60.dp)
                                .clip(CircleShape)
                                .background(JalveVanColors.Status.success.copy(alpha = 0.1f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = JalveVanIcons.Status.check,
                                contentDescription = null,
                                modifier = Modifier.size(30.dp),
                                tint = JalveVanColors.Status.success,
                            )
                        }

                        Spacer(modifier = Modifier.height(20.dp))

                        Text(
                            text = stringResource(R.string.complaint_thanks),
                            color = JalveVanColors.Text.primary,
                            fontSize = JalveVanDimens.TextSize.md,
                            fontWeight = FontWeight.Bold,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = stringResource(R.string.complaint_submit_success_subtitle),
                            color = JalveVanColors.Text.hint,
                            fontSize = JalveVanDimens.TextSize.sm,
                            textAlign = TextAlign.Center,
                        )
                    }

                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))

                    // FormItem is reused here as a link row. Because onClick is non-null, the
                    // whole row is tappable and opens the complaint history.
                    FormItem(
                        label = stringResource(R.string.complaint_my_history_label),
                        value = stringResource(R.string.complaint_view_history),
                        showArrow = true,
                        onClick = onNavigateToHistory,
                    )

                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))

                    // Unlike the top bar arrow, this button calls onNavigateBack without the
                    // throttled wrapper.
                    Button(
                        onClick = onNavigateBack,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = JalveVanDimens.Spacing.lg)
                            .height(48.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = JalveVanColors.Primary.main,
                        ),
                    ) {
                        Text(
                            text = stringResource(R.string.back),
                            color = Color.White,
                        )
                    }
                }

                // Bottom spacing shared by both branches, so the last element does not touch the
                // end of the scroll area.
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))
            }

        }
        // Declared after the Scaffold and aligned to TopCenter, so it draws above the top bar and
        // content. The Scaffold's own snackbarHost slot is not used.
        TopSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter),
        )

        // 投诉原因选择
        ComplaintTypeBottomSheet(
            visible = showTypeMenu,
            onDismiss = { showTypeMenu = false },
            onSelect = { viewModel.selectType(it) },
        )
    }
}

/**
 * 投诉原因选择底部弹层
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun ComplaintTypeBottomSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onSelect: (ComplaintType) -> Unit,
) {
    // When not visible, the sheet is removed from composition entirely. Setting showTypeMenu to
    // false therefore drops the sheet at once, and each opening builds a fresh sheet state.
    if (!visible) return

    // skipPartiallyExpanded makes the sheet open straight to its full height instead of stopping
    // at a half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.md),
        ) {
            Text(
                text = stringResource(R.string.complaint_select_reason),
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
            )

            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))

            // One tappable row per ComplaintType entry, listed in the enum's declaration order and
            // labelled with its displayName.
            ComplaintType.values().forEach { type ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The choice is reported first, then onDismiss clears showTypeMenu in
                            // the screen, which removes this sheet.
                            onSelect(type)
                            onDismiss()
                        }
                        .padding(vertical = JalveVanDimens.Spacing.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = type.displayName,
                        color = JalveVanColors.Text.primary,
                        fontSize = JalveVanDimens.TextSize.md,
                    )
                }
            }

            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))
        }
    }
}

@Composable
private fun FormItem(
    label: String,
    value: String,
    showArrow: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Modifier order matters here. Background and clickable come before padding, so the tap area
    // and ripple cover the full 50dp row, including the 20dp side insets. With a null onClick,
    // then(Modifier) adds nothing, so the row is neither clickable nor shows a ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(Color.White)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 110dp label width lines up the values across stacked rows. The value's
        // weight(1f) takes the remaining width and right-aligns its text against the optional
        // arrow.
        Text(
            text = label,
            modifier = Modifier.width(110.dp),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = JalveVanColors.Text.hint,
            fontSize = JalveVanDimens.TextSize.md,
            textAlign = TextAlign.End,
        )
        if (showArrow) {
            // The chevron appears only when showArrow is true; it has no contentDescription
            // because the row's text already labels it.
            Icon(
                imageVector = JalveVanIcons.Navigation.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = JalveVanColors.Text.hint,
            )
        }
    }
}

@Composable
private fun ImageItem(
    imageUrl: String,
    isUploading: Boolean,
    isFailed: Boolean,
    onDelete: () -> Unit,
) {
    // Clipping the outer Box rounds the image and the overlay together. The 105dp size matches
    // UploadButton so that tiles line up in the FlowRow.
    Box(
        modifier = Modifier
            .size(105.dp)
            .clip(RoundedCornerShape(5.dp)),
    ) {
        // ContentScale.Crop fills the square tile and cuts off whatever extends past it, so
        // thumbnails of any aspect ratio keep the same size.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // 删除按钮
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(JalveVanDimens.Spacing.xxs)
                .size(20.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable { onDelete() },
            contentAlignment = Alignment.Center,
        ) {
            // Drawn on a 20dp half-transparent black circle in the top-right corner so the white
            // icon stays visible on light images.
            Icon(
                imageVector = JalveVanIcons.Navigation.close,
                contentDescription = "删除",
                modifier = Modifier.size(12.dp),
                tint = Color.White,
            )
        }

        // 上传中/失败遮罩
        if (isUploading || isFailed) {
            // The overlay is declared last, so it draws above the image and the delete button. If
            // both flags are true, the uploading text is shown.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (isUploading) "上传中..." else "上传失败",
                    color = Color.White,
                    fontSize = JalveVanDimens.TextSize.xs,
                )
            }
        }
    }
}

@Composable
private fun UploadButton(onClick: () -> Unit) {
    // The clip comes before background and clickable, so both the grey fill and the ripple follow
    // the rounded 5dp corners.
    Box(
        modifier = Modifier
            .size(105.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(JalveVanColors.Background.default)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = JalveVanIcons.Navigation.add,
            contentDescription = "添加图片",
            modifier = Modifier.size(40.dp),
            tint = JalveVanColors.Text.hint,
        )
    }
}
