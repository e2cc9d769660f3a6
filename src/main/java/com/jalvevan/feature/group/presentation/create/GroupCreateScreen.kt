/*
 * Renders a group-creation form and connects its rows, avatar picking and create button to
 * GroupCreateViewModel. The screen collects uiState with lifecycle awareness and passes it, with
 * the view model, to each row's content composable. Two effects react to that state: one reports
 * the new group id through onGroupCreated, the other shows errorMessage in a top snackbar and then
 * clears it. Avatar picking uses PictureSelector when an Activity can be reached and the system
 * GetContent launcher otherwise. The system route calls uploadGroupImage directly, while the
 * selector route hands results to AvatarPickResultListener.
 */
package com.jalvevan.feature.group.presentation.create

import android.app.Activity
import android.content.Context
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType

@Composable
private fun FormDivider() {
    // The 16dp start inset matches FormItem's 16dp horizontal padding, so dividers line up with
    // the row labels.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5.dp,
        color = JalveVanColors.Border.default
    )
}

/**
 * Lays out one form row with a fixed 110dp label column on the left and the caller's content
 * right-aligned in the remaining width. Only rows given onClick become clickable, so text-field
 * rows get no click handling or ripple.
 */
@Composable
private fun FormItem(
    label: String,
    minHeight: Dp = 56.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val rowModifier = Modifier
        .fillMaxWidth()
        .let { if (onClick != null) it.clickable { onClick() } else it }
    Row(
        modifier = rowModifier
            .padding(horizontal = 16.dp, vertical = JalveVanDimens.Spacing.sm)
            .heightIn(min = minHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.width(110.dp),
            fontSize = JalveVanDimens.TextSize.base,
            color = JalveVanColors.Text.primary
        )
        // weight(1f) hands the content all the width left after the 110dp label, and CenterEnd
        // pushes it to the right edge.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            content()
        }
    }
}

// Unwraps ContextWrapper chains until an Activity is found.
private tailrec fun findActivity(context: Context?): Activity? {
    if (context == null) return null
    if (context is Activity) return context
    // A context that is neither an Activity nor a ContextWrapper ends the walk with null, as does
    // a null baseContext.
    return (context as? ContextWrapper)?.baseContext?.let { findActivity(it) }
}


@Composable
fun GroupCreateScreen(
    onNavigateBack: () -> Unit,
    onGroupCreated: (Long) -> Unit = {},
    viewModel: GroupCreateViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The limits (1 to 18, 18, 18 and 200 characters) are only formatted into hint strings here
    // and passed to the row contents.
    val ruleGroupName = stringResource(R.string.input_rule_min_max_chars, 1, 18)
    val ruleGroupRemark = stringResource(R.string.input_rule_max_chars, 18)
    val ruleGroupMyNick = stringResource(R.string.input_rule_max_chars, 18)
    val ruleGroupNotice = stringResource(R.string.input_rule_max_chars, 200)
    // Each field gets its own interaction source, so focus is tracked per field and passed down as
    // a separate boolean.
    val groupNameInteraction = remember { MutableInteractionSource() }
    val groupNameFocused by groupNameInteraction.collectIsFocusedAsState()
    val remarkGroupInteraction = remember { MutableInteractionSource() }
    val remarkGroupFocused by remarkGroupInteraction.collectIsFocusedAsState()
    val remarkNickInteraction = remember { MutableInteractionSource() }
    val remarkNickFocused by remarkNickInteraction.collectIsFocusedAsState()
    val noticeInteraction = remember { MutableInteractionSource() }
    val noticeFocused by noticeInteraction.collectIsFocusedAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val context  = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both values, so the Activity is looked up again if either changes. The lifecycle
    // owner is checked first, and the context chain is walked only when it is not an Activity.
    val activity = remember(context, lifecycleOwner) {
        (lifecycleOwner as? Activity) ?: findActivity(context)
    }
    // Remembered so the same engine instance is reused across recompositions and picker launches.
    val pictureSelectorImageEngine = remember { JalveVanCoilEngine() }

    val onBackThrottled = rememberThrottledAction(onClick = { onNavigateBack() })
    val onCreateThrottled = rememberThrottledAction(onClick = { viewModel.createGroup() })

    // GetContent yields null when the user backs out; the null is ignored, so nothing is uploaded.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { viewModel.uploadGroupImage(context, it) }
    }

    // Prefer the in-app picture selector; fall back to the system picker when no Activity is reachable.
    val onAvatarPickThrottled = rememberThrottledAction(onClick = {
        if (activity != null) {
            // Only one image may be picked for the avatar. The result is handed to
            // AvatarPickResultListener with the view model and context.
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(pictureSelectorImageEngine)
                .setMaxSelectNum(1)
                .forResult(AvatarPickResultListener(viewModel, context))
        } else {
            imagePickerLauncher.launch("image/*")
        }
    })

    // Keyed on both fields, so it fires only when one of them changes, not on every recomposition.
    // The id is copied to a local so it can be smart-cast to non-null.
    LaunchedEffect(uiState.createSuccess, uiState.createdGroupId) {
        val createdGroupId = uiState.createdGroupId
        if (uiState.createSuccess && createdGroupId != null) {
            onGroupCreated(createdGroupId)
        }
    }
    // showSnackbar suspends until the snackbar is dismissed, so clearError runs only afterwards.
    // Clearing back to null lets the same message fire the effect again later.
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }
    // The Box lets TopSnackbarHost overlay the Scaffold instead of using the Scaffold's own
    // snackbar slot.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier,
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.group_create),
                    showBackButton = true,
                    onBackClick = onBackThrottled
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it)
                        .background(JalveVanColors.Background.default),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // weight(1f) gives the scrolling form all the height left over, so the create
                    // button stays pinned below it.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A white block over the default background groups the rows into one
                        // card-like section.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            FormItem(stringResource(R.string.group_avatar), onClick = onAvatarPickThrottled) {
                                AvatarContent(uiState = uiState)
                            }
                            FormDivider()
                            // Text rows use ListItem.lg as their minimum height, while the avatar
                            // row keeps the 56dp default.
                            FormItem(stringResource(R.string.group_name), JalveVanDimens.ListItem.lg) {
                                GroupNameContent(groupNameInteraction, ruleGroupName, uiState, viewModel, groupNameFocused)
                            }
                            FormDivider()
                            FormItem(stringResource(R.string.group_remark), JalveVanDimens.ListItem.lg) {
                                RemarkContent(remarkGroupInteraction, ruleGroupRemark, uiState, viewModel, remarkGroupFocused)
                            }
                            FormDivider()
                            FormItem(stringResource(R.string.group_my_nickname), JalveVanDimens.ListItem.lg) {
                                NicknameContent(remarkNickInteraction, ruleGroupMyNick, uiState, viewModel, remarkNickFocused)
                            }
                            FormDivider()
                            FormItem(stringResource(R.string.group_notice), 100.dp) {
                                // Unlike the other rows, the notice row receives State holders
                                // from rememberUpdatedState, whose values track the latest uiState
                                // and focus.
                                NoticeContent(noticeInteraction, ruleGroupNotice, rememberUpdatedState(uiState), viewModel, rememberUpdatedState(noticeFocused))
                            }
                        }
                    }

                    // The button is enabled only with a non-blank name, no request in flight and
                    // no prior success. For example, a name of "  " disables it, and after a
                    // successful create it stays disabled.
                    Button(
                        onClick = onCreateThrottled,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 20.dp)
                            .height(48.dp),
                        enabled = !uiState.groupName.isBlank() && !uiState.isLoading && !uiState.createSuccess,
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = JalveVanColors.Primary.main,
                            disabledContainerColor = JalveVanColors.Primary.light5
                        )
                    ) {
                        CreateButtonContent(uiState = uiState)
                    }
                }
            }
        )
        // Drawn after the Scaffold and aligned TopCenter, so snackbars appear above the top bar.
        TopSnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.TopCenter))
    }
}
