/*
 * A Compose screen for creating or modifying a group. It collects GroupEditViewModel's uiState and
 * shows either a spinner while loading, or a scrolling form with a submit button pinned below it.
 * Each field sends its edits to a ViewModel change handler, and submitting calls changeGroupInfo
 * with a callback that opens group info for the returned id. A non-null successMessage waits one
 * second, clears the message and navigates back, while a non-null error shows a dialog whose
 * dismissal clears it. FormItem and FormDivider lay out each row as a fixed-width label followed
 * by content aligned to the end.
 */
package com.jalvevan.feature.group.presentation.edit

import android.app.Activity
import android.content.ContextWrapper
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.GlobalTipDialog
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import kotlinx.coroutines.delay

/**
 * Renders entirely from uiState and reports user actions back to the ViewModel or to the two
 * navigation callbacks. The ViewModel's flags decide which rows appear and which fields are
 * enabled: mode, isCreateMode, canEditPinnedLink, isLoading and isSubmitting.
 */
@Composable
fun GroupEditScreen(
    groupId: Long? = null,
    isManager: Boolean = false,
    onNavigateBack: () -> Unit,
    onNavigateToGroupInfo: (Long) -> Unit,
    viewModel: GroupEditViewModel = hiltViewModel()
) {
    // With delegation, every read of uiState gets the latest value and triggers recomposition when
    // it changes. Collection pauses while the lifecycle is below STARTED, so updates emitted in
    // the background only show on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val handleBack = { onNavigateBack() }
    // Only the top bar's back button goes through this wrapper; the success path in the effect
    // below calls onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction(onClick = handleBack)

    // These limits only fill in placeholder text. Nothing in this file trims or rejects input by
    // these numbers, so changing them here changes only the hint, not the behaviour.
    val groupNameRule = stringResource(
        R.string.input_rule_min_max_chars,
        1,
        18
    )
    val groupNoticeRule = stringResource(
        R.string.input_rule_max_chars,
        200
    )
    // The group remark and my-nickname fields show the same 18-character hint but keep separate
    // values, so either can be changed alone.
    val groupRemarkRule = stringResource(
        R.string.input_rule_max_chars,
        18
    )
    val groupMyNickRule = stringResource(
        R.string.input_rule_max_chars,
        18
    )

    // Each interaction source is remembered so it survives recomposition. Its focus flag is passed
    // as alignEnd, so the field's alignment setting flips as the field gains or loses focus.
    val nameInputInteractionSource = remember { MutableInteractionSource() }
    val isNameFocused by nameInputInteractionSource.collectIsFocusedAsState()

    val noticeInputInteractionSource = remember { MutableInteractionSource() }
    val isNoticeFocused by noticeInputInteractionSource.collectIsFocusedAsState()

    // Focus is not collected for the pinned-link fields, and they pass no alignEnd, so they keep
    // FormInputField's default.
    val pinnedTitleInputInteractionSource = remember { MutableInteractionSource() }
    val pinnedUrlInputInteractionSource = remember { MutableInteractionSource() }

    val remarkGroupInputInteractionSource = remember { MutableInteractionSource() }
    val isRemarkGroupFocused by remarkGroupInputInteractionSource.collectIsFocusedAsState()

    val remarkMyNickInputInteractionSource = remember { MutableInteractionSource() }
    val isRemarkMyNickFocused by remarkMyNickInputInteractionSource.collectIsFocusedAsState()

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // 优先取 LifecycleOwner 本身，否则沿 ContextWrapper 链查找 Activity
    val activity = remember(context, lifecycleOwner) {
        lifecycleOwner as? Activity
            ?: generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                .filterIsInstance<Activity>()
                .firstOrNull()
    }
    // Remembered with no keys, so a single engine instance is reused for every preview while this
    // screen stays composed.
    val coilEngine = remember { JalveVanCoilEngine() }

    // GetContent returns a null Uri when the user backs out of the picker, so only a real
    // selection reaches pickImage.
    val selectPictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            viewModel.pickImage(uri)
        }
    }

    // Keyed on successMessage, so a new message restarts the effect and cancels any pending delay.
    // Leaving the screen also cancels it, and then no navigation happens. The message is cleared
    // before navigating back so the effect does not fire again for the same value.
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) {
            delay(1000)
            viewModel.clearSuccessMessage()
            onNavigateBack()
        }
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = uiState.title,
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { paddingValues ->
        if (uiState.isLoading) {
            // While loading, the whole form is replaced by this spinner, so no field or button can
            // be used until the data is in.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = JalveVanColors.Primary.main
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(JalveVanColors.Background.default)
            ) {
                // weight(1f) gives the scrolling form all height left over after the button,
                // keeping the button outside the scroll area and always visible.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    // 表单容器：白底
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(JalveVanColors.Background.white)
                    ) {
                        // In Modify mode a tap previews the current avatar. In any other mode it
                        // opens the system picker limited to image MIME types, and the result
                        // comes back through selectPictureLauncher.
                        FormItem(
                            label = stringResource(R.string.group_avatar),
                            minHeight = JalveVanDimens.ListItem.chat,
                            onClick = {
                                if (uiState.mode == GroupEditMode.Modify) {
                                    // A non-blank original image wins over the thumbnail. If both are
                                    // blank, the tap does nothing, and it also does nothing when
                                    // no Activity was found.
                                    val currentAvatar = uiState.headImage.ifBlank { uiState.headImageThumb }
                                    if (currentAvatar.isNotBlank() && activity != null) {
                                        // The preview gets the single chosen URL at index 0 with
                                        // no source view to animate from.
                                        JalveVanImagePreview.preview(
                                            activity = activity,
                                            engine = coilEngine,
                                            imageView = null,
                                            index = 0,
                                            url = currentAvatar
                                        )
                                    }
                                } else {
                                    selectPictureLauncher.launch("image/*")
                                }
                            }
                        ) {
                            // The reverse of the preview's order: the thumbnail wins here and the
                            // original is the fallback. For example, with thumb "" and image "a",
                            // the avatar shows "a".
                            Avatar(
                                modifier = Modifier.size(48.dp),
                                url = uiState.headImageThumb.ifBlank { uiState.headImage },
                                name = uiState.name,
                                size = 48.dp
                            )
                        }

                        FormDivider()

                        FormItem(
                            label = stringResource(R.string.group_name),
                            minHeight = JalveVanDimens.ListItem.lg
                        ) {
                            // The name field stays editable in both modes, unlike the notice and
                            // nickname fields.
                            FormInputField(
                                value = uiState.name,
                                onValueChange = { viewModel.onGroupNameChanged(it) },
                                placeholder = groupNameRule,
                                enabled = true,
                                singleLine = true,
                                interactionSource = nameInputInteractionSource,
                                alignEnd = isNameFocused
                            )
                        }

                        FormDivider()

                        // The row and the field share the same height, ListItem.chat plus twice
                        // Spacing.xxl. Top alignment makes FormItem place the content TopEnd, so
                        // the multi-line notice starts at the top.
                        FormItem(
                            label = stringResource(R.string.group_notice),
                            minHeight = JalveVanDimens.ListItem.chat + JalveVanDimens.Spacing.xxl * 2,
                            rowVerticalAlignment = Alignment.Top
                        ) {
                            // The notice can only be edited in Modify mode; otherwise it is shown
                            // disabled.
                            FormInputField(
                                value = uiState.notice,
                                onValueChange = { viewModel.onGroupNoticeChanged(it) },
                                placeholder = groupNoticeRule,
                                enabled = uiState.mode == GroupEditMode.Modify,
                                singleLine = false,
                                interactionSource = noticeInputInteractionSource,
                                alignEnd = isNoticeFocused,
                                modifier = Modifier.height(JalveVanDimens.ListItem.chat + JalveVanDimens.Spacing.xxl * 2)
                            )
                        }

                        // The leading divider sits inside the condition, so no stray divider
                        // appears when the pinned-link rows are hidden. These labels and
                        // placeholders are literal strings rather than resources.
                        if (uiState.canEditPinnedLink) {
                            FormDivider()

                            FormItem(
                                label = "置顶链接信息",
                                minHeight = JalveVanDimens.ListItem.lg
                            ) {
                                FormInputField(
                                    value = uiState.pinnedLinkTitle,
                                    onValueChange = { viewModel.onPinnedLinkTitleChanged(it) },
                                    placeholder = "输入置顶链接标题",
                                    singleLine = true,
                                    interactionSource = pinnedTitleInputInteractionSource
                                )
                            }

                            FormDivider()

                            FormItem(
                                label = "跳转链接",
                                minHeight = JalveVanDimens.ListItem.lg
                            ) {
                                FormInputField(
                                    value = uiState.pinnedLinkUrl,
                                    onValueChange = { viewModel.onPinnedLinkUrlChanged(it) },
                                    placeholder = "输入置顶链接地址",
                                    singleLine = true,
                                    interactionSource = pinnedUrlInputInteractionSource
                                )
                            }
                        }

                        // This depends on isCreateMode, a separate flag from mode. Remark rows
                        // appear whenever it is false, but the nickname field below is also
                        // enabled only when mode is Modify.
                        if (!uiState.isCreateMode) {
                            FormDivider()
                            FormItem(
                                label = stringResource(R.string.group_remark),
                                minHeight = JalveVanDimens.ListItem.lg
                            ) {
                                FormInputField(
                                    value = uiState.remarkGroupName,
                                    onValueChange = { viewModel.onRemarkGroupChanged(it) },
                                    placeholder = groupRemarkRule,
                                    singleLine = true,
                                    interactionSource = remarkGroupInputInteractionSource,
                                    alignEnd = isRemarkGroupFocused
                                )
                            }
                            FormDivider()
                            FormItem(
                                label = stringResource(R.string.group_my_nickname),
                                minHeight = JalveVanDimens.ListItem.lg
                            ) {
                                FormInputField(
                                    value = uiState.remarkNickName,
                                    onValueChange = { viewModel.onRemarkMyNickChanged(it) },
                                    placeholder = groupMyNickRule,
                                    enabled = uiState.mode == GroupEditMode.Modify,
                                    singleLine = true,
                                    interactionSource = remarkMyNickInputInteractionSource,
                                    alignEnd = isRemarkMyNickFocused
                                )
                            }
                        }
                    }
                }

                // Disabled while isSubmitting so a submission in flight cannot be started again.
                // Navigation to group info happens only if the ViewModel invokes the callback with
                // the saved id.
                Button(
                    onClick = {
                        viewModel.changeGroupInfo { savedGroupId ->
                            onNavigateToGroupInfo(savedGroupId)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = JalveVanDimens.Content.paddingLg,
                            vertical = JalveVanDimens.Spacing.xxl
                        )
                        .height(JalveVanDimens.Toolbar.bottomNavHeight),
                    enabled = !uiState.isSubmitting,
                    shape = RoundedCornerShape(JalveVanDimens.Radius.xxl),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                        disabledContainerColor = JalveVanColors.Primary.light5
                    )
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = when (uiState.mode) {
                                GroupEditMode.Create -> stringResource(R.string.group_create)
                                GroupEditMode.Modify -> stringResource(R.string.save)
                            },
                            fontSize = JalveVanDimens.TextSize.lg,
                            fontWeight = FontWeight.Medium,
                            color = JalveVanColors.Background.white
                        )
                    }
                }
            }
        }
    }

    // Drawn after the Scaffold, so an error shows over the spinner or the form alike. It stays
    // until onDismiss clears the error, which removes the dialog on the next recomposition.
    uiState.error?.let { message ->
        GlobalTipDialog(
            message = message,
            onDismiss = {
                viewModel.clearError()
            }
        )
    }
}

/**
 * 表单列表项：左侧固定宽度标签，右侧内容区。
 */
@Composable
private fun FormItem(
    label: String,
    minHeight: Dp = JalveVanDimens.ListItem.lg,
    rowVerticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // clickable comes before padding, so the whole row, padding included, responds to taps. Rows
    // without onClick get no click handling at all. The row height is set to exactly minHeight,
    // not to a minimum.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = JalveVanDimens.Content.paddingLg)
            .height(minHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = rowVerticalAlignment
    ) {
        // 标签固定宽度 100dp
        Text(
            text = label,
            modifier = Modifier.width(100.dp),
            fontSize = JalveVanDimens.TextSize.base,
            color = JalveVanColors.Text.primary
        )
        // Takes all width left after the 100dp label. Content aligns to the end, and to the top
        // end when the row is top-aligned, as the notice row is.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = if (rowVerticalAlignment == Alignment.Top) Alignment.TopEnd else Alignment.CenterEnd
        ) {
            content()
        }
    }
}

/**
 * 表单分隔线，左侧缩进 paddingLg。
 */
@Composable
private fun FormDivider() {
    // Indented from the start only, so the line runs to the right edge while lining up with the
    // labels on the left.
    HorizontalDivider(
        modifier = Modifier.padding(start = JalveVanDimens.Content.paddingLg),
        thickness = JalveVanDimens.Divider.height,
        color = JalveVanColors.Border.default
    )
}
