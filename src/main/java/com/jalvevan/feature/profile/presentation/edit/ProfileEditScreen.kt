/*
 * Shows a form for editing the user's profile, fed by the ViewModel's uiState. Each row shows a
 * value from that state and either edits it through the ViewModel, opens another screen, or starts
 * avatar selection. Avatar selection uses PictureSelector when a host Activity can be found and
 * the system content picker when it cannot; both routes end in uploadAvatar(context, uri). Saving
 * calls submitProfile. State changes then come back as message and saveSuccess. Those two fields
 * drive the top snackbar and, on success, navigation back. FormItem and FormDivider give every row
 * the same layout.
 */
package com.jalvevan.feature.profile.presentation.edit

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File

/**
 * Thin separator indented 20dp from the start, matching FormItem's 20dp horizontal padding so the
 * line starts at the labels' left edge rather than the screen edge.
 */
@Composable
private fun FormDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = 20.dp),
        thickness = 0.5.dp,
        color = JalveVanColors.Border.default
    )
}

/**
 * One form row: a fixed 100dp label, a weighted value area aligned to the end, and an optional
 * chevron; the row is clickable only when onClick is non-null, so display-only rows get no click
 * handling.
 */
@Composable
private fun FormItem(
    label: String,
    showArrow: Boolean = false,
    minHeight: Dp = 50.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // heightIn comes after padding, so minHeight applies to the area inside the padding; with the
    // default 50dp the row is at least 50dp plus twice Spacing.sm tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 20.dp, vertical = JalveVanDimens.Spacing.sm)
            .heightIn(min = minHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 左侧标签，固定宽度
        Text(
            text = label,
            modifier = Modifier.width(100.dp),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.base
        )
        // weight(1f) gives the value all width left after the 100dp label and the optional arrow,
        // and CenterEnd pushes short values to the right edge.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            content()
        }
        // The 4dp spacer and 16dp icon are added only with showArrow, and they take their width
        // from the weighted value box.
        if (showArrow) {
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                imageVector = JalveVanIcons.Navigation.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = JalveVanColors.Text.hint
            )
        }
    }
}

/**
 * The navigation callbacks default to no-ops, so those rows stay clickable but do nothing if the
 * caller omits them; the ViewModel comes from Hilt.
 */
@Composable
fun ProfileEditScreen(
    onNavigateBack: () -> Unit,
    onNavigateToRealname: () -> Unit = {},
    onNavigateToBindPhone: () -> Unit = {},
    onNavigateToBindEmail: () -> Unit = {},
    viewModel: ProfileEditViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The numbers 1, 10 and 64 are format arguments for the rule texts passed to the nickname and
    // signature fields.
    val nicknameRule = stringResource(R.string.auth_nickname_rule, 1, 10)
    val signatureRule = stringResource(R.string.input_rule_max_chars, 64)
    // The interaction sources are remembered so focus tracking survives recomposition;
    // collectIsFocusedAsState turns each into a Boolean for its field.
    val nicknameInteraction = remember { MutableInteractionSource() }
    val nicknameFocused by nicknameInteraction.collectIsFocusedAsState()
    val signatureInteraction = remember { MutableInteractionSource() }
    val signatureFocused by signatureInteraction.collectIsFocusedAsState()

    // 创建 SnackbarHostState
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // 查找宿主 Activity，供图片选择器使用
    val lifecycle = LocalLifecycleOwner.current
    // Keyed on context and lifecycle, so the lookup reruns only when either changes; the lifecycle
    // owner is used directly if it is an Activity, otherwise the ContextWrapper chain is walked.
    val activity = remember(context, lifecycle) {
        if (lifecycle is Activity) {
            lifecycle
        } else {
            var ctx: Context? = context
            while (ctx != null) {
                if (ctx is Activity) {
                    break
                }
                // A context that is neither an Activity nor a ContextWrapper ends the loop with
                // null, so activity is null and the picker falls back to the launcher.
                ctx = (ctx as? ContextWrapper)?.baseContext
            }
            ctx as? Activity
        }
    }
    // Remembered so the same engine instance is reused for every gallery opening.
    val imageEngine = remember { JalveVanCoilEngine() }

    // 创建图片选择器（备用，当 activity 不可用时使用）
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // GetContent returns null when the user backs out, so only a real selection reaches
            // uploadAvatar.
            viewModel.uploadAvatar(context, uri)
        }
    }

    // 监听消息变化，显示Snackbar
    LaunchedEffect(state.message) {
        // showSnackbar suspends until dismissal, so clearMessage runs only after the snackbar is
        // gone; if message changes meanwhile, the effect restarts with the new key and the old run
        // never clears it.
        state.message?.let { message ->
            snackbarHostState.showSnackbar(message)
            viewModel.clearMessage()
        }
    }

    // 监听保存成功，显示Snackbar并返回上一页
    LaunchedEffect(state.saveSuccess) {
        // Navigation waits for the suspended showSnackbar to finish, so the success text is
        // visible before leaving; getString is used because stringResource cannot be called inside
        // the coroutine.
        if (state.saveSuccess) {
            snackbarHostState.showSnackbar(context.getString(R.string.success_modify))
            onNavigateBack()
        }
    }

    // 创建带频率限制的回调
    val handleBack = rememberThrottledAction(onClick = onNavigateBack)
    // The only save path; the button below is also disabled while isLoading is true.
    val handleSave = rememberThrottledAction(onClick = { viewModel.submitProfile() })
    val handleNavigateToRealname = rememberThrottledAction(onClick = onNavigateToRealname)
    val handleNavigateToBindPhone = rememberThrottledAction(onClick = onNavigateToBindPhone)
    val handleNavigateToBindEmail = rememberThrottledAction(onClick = onNavigateToBindEmail)
    // Chooses the picker at tap time: the PictureSelector gallery if an Activity was found,
    // otherwise the system content picker.
    val handleImagePick = rememberThrottledAction(onClick = {
        if (activity != null) {
            // Opens an image-only gallery limited to one selection, drawing thumbnails with the
            // remembered engine.
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(imageEngine)
                .setMaxSelectNum(1)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // A null or empty result, or media without an availablePath, returns
                        // without uploading.
                        val media = result?.firstOrNull() ?: return
                        val path = media.availablePath ?: return
                        // 选择结果可能是 content:// 地址，也可能是文件路径
                        val uri = if (path.startsWith("content://")) Uri.parse(path) else Uri.fromFile(File(path))
                        viewModel.uploadAvatar(context, uri)
                    }

                    // Cancelling does nothing: no upload and no state change.
                    override fun onCancel() {
                    }
                })
        } else {
            imagePickerLauncher.launch("image/*")
        }
    })

    // The outer Box lets TopSnackbarHost overlay the Scaffold at top center instead of using the
    // Scaffold's bottom snackbar slot.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.edit_profile_title),
                    showBackButton = true,
                    onBackClick = handleBack
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(JalveVanColors.Background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 表单内容区域 - 可滚动
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    // 头像
                    FormItem(label = stringResource(R.string.edit_avatar), onClick = handleImagePick) {
                        // Tapping the avatar row starts selection through handleImagePick; the
                        // shown avatar comes from state.
                        AvatarValue(state = state)
                    }

                    FormDivider()

                    // 账号
                    FormItem(label = stringResource(R.string.edit_username)) {
                        // No onClick here, so the username row is display-only.
                        UsernameValue(state = state)
                    }

                    // 实名信息
                    FormDivider()
                    // The realname row opens another screen through the throttled callback and
                    // shows the current value from state.
                    FormItem(label = stringResource(R.string.edit_realname), showArrow = true, onClick = handleNavigateToRealname) {
                        RealnameValue(state = state)
                    }

                    // 手机号、邮箱：未绑定时提示去绑定
                    FormDivider()
                    FormItem(label = stringResource(R.string.edit_phone), showArrow = true, onClick = handleNavigateToBindPhone) {
                        // An empty phone shows the go-bind prompt instead, e.g. "" shows the
                        // prompt and a bound number shows as is; the row navigates either way.
                        Text(text = state.phone.ifEmpty { stringResource(R.string.edit_go_bindl) }, color = JalveVanColors.Text.hint, fontSize = JalveVanDimens.TextSize.md)
                    }
                    FormDivider()
                    FormItem(label = stringResource(R.string.edit_email), showArrow = true, onClick = handleNavigateToBindEmail) {
                        // Same rule as phone: an empty email shows the bind prompt.
                        Text(text = state.email.ifEmpty { stringResource(R.string.edit_go_bindl) }, color = JalveVanColors.Text.hint, fontSize = JalveVanDimens.TextSize.md)
                    }

                    // 昵称
                    FormDivider()
                    // The ViewModel is passed in so nickname edits go straight to it; the row uses
                    // the larger ListItem.lg minimum height.
                    FormItem(label = stringResource(R.string.edit_nickname), minHeight = JalveVanDimens.ListItem.lg) {
                        NicknameValue(
                            nicknameInteraction = nicknameInteraction,
                            nicknameRule = nicknameRule,
                            state = state,
                            model = viewModel,
                            nicknameFocused = nicknameFocused
                        )
                    }

                    // 性别
                    FormDivider()
                    FormItem(label = stringResource(R.string.edit_sex)) {
                        // Sex selection also writes through the ViewModel.
                        SexValue(model = viewModel, state = state)
                    }

                    // 个性签名
                    FormDivider()
                    // The 96dp minimum height leaves room for multi-line signature text; edits go
                    // through the ViewModel like the nickname.
                    FormItem(label = stringResource(R.string.edit_signature), minHeight = 96.dp) {
                        SignatureValue(
                            signatureInteraction = signatureInteraction,
                            signatureRule = signatureRule,
                            state = state,
                            model = viewModel,
                            signatureFocused = signatureFocused
                        )
                    }
                }

                // 保存按钮 - 固定在底部
                Button(
                    onClick = handleSave,
                    enabled = !state.isLoading,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 20.dp)
                        .height(48.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                        disabledContainerColor = JalveVanColors.Primary.light5
                    )
                ) {
                    // The label is built from state, so it can reflect loading while the button is
                    // disabled.
                    SubmitLabel(state = state)
                }
            }

        }
        // Snackbar - 顶部显示
        TopSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}
