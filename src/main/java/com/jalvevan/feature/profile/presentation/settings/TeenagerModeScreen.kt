/*
 * Renders the teenager-mode settings flow as one screen that switches its body on the view model's
 * uiState.step: an intro or status page at step 1, then set-password, confirm-password and
 * verify-password pages at steps 2 to 4. Text typed into any password page goes straight to a
 * matching update method on TeenagerModeViewModel. The screen itself never changes the step or the
 * enabled flag; it only reads them back from uiState. The only state owned here is the
 * close-dialog flag, which stands between the "close" button and viewModel.closeTeenagerMode.
 */
package com.jalvevan.feature.profile.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * 青少年模式设置页：开启/关闭青少年模式
 *
 * @param onNavigateBack 返回导航回调
 * @param viewModel 青少年模式 ViewModel
 */
@Composable
fun TeenagerModeScreen(
    onNavigateBack: () -> Unit,
    viewModel: TeenagerModeViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // uiState keeps the last value it received until the screen becomes visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The top bar gets this wrapper from rememberThrottledAction instead of onNavigateBack itself,
    // and it is remembered so the same wrapper lives across recompositions.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Plain remember, not rememberSaveable: if the activity is recreated, the flag goes back to
    // false and an open dialog disappears.
    var showCloseDialog by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.setting_teenager),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(JalveVanColors.Background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The when has no else branch, so a step outside 1 to 4 leaves the Column empty under
            // the top bar.
            when (uiState.step) {
                // Step 1 also depends on isEnabled. Enabling calls the view model directly, while
                // closing only raises the local dialog flag and waits for confirmation.
                1 -> if (!uiState.isEnabled) {
                    MainContentNotEnabled(
                        onEnable = { viewModel.enableTeenagerMode() }
                    )
                } else {
                    MainContentEnabled(
                        onClose = { showCloseDialog = true }
                    )
                }

                // Step 2 takes no errorMessage, so any error text in uiState stays hidden until
                // step 3 or 4.
                2 -> SetPasswordContent(
                    password = uiState.password,
                    onPasswordChange = viewModel::updatePassword
                )

                // The confirm page edits confirmPassword, a separate field from password.
                // Comparing the two is left to the view model, and the result comes back only
                // through errorMessage.
                3 -> ConfirmPasswordContent(
                    password = uiState.confirmPassword,
                    onPasswordChange = viewModel::updateConfirmPassword,
                    errorMessage = uiState.errorMessage
                )
                
                // Step 4 edits a third field, verifyPassword. Its error text uses the same
                // errorMessage slot as step 3.
                4 -> VerifyPasswordContent(
                    password = uiState.verifyPassword,
                    onPasswordChange = viewModel::updateVerifyPassword,
                    errorMessage = uiState.errorMessage
                )
            }
        }
    }

    // The dialog only asks for confirmation. Closing starts only when the confirm button calls
    // closeTeenagerMode.
    if (showCloseDialog) {
        // Both buttons clear the flag before anything else. Confirm clears it before closeTeenagerMode,
        // so the dialog is gone whatever that call does.
        AlertDialog(
            onDismissRequest = { showCloseDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showCloseDialog = false
                        viewModel.closeTeenagerMode()
                    }
                ) { Text(text = stringResource(R.string.confirm)) }
            },
            dismissButton = {
                TextButton(
                    onClick = { showCloseDialog = false }
                ) { Text(text = stringResource(R.string.cancel)) }
            },
            title = { Text(text = stringResource(R.string.teenager_close_title)) },
            text = { Text(text = stringResource(R.string.teenager_close_tip)) }
        )
    }
}

/**
 * Intro page shown at step 1 while the mode is off. Its content, from top to bottom: an icon in
 * the theme's primary color, the title, the intro text and a full-width 50dp button that calls
 * onEnable with no confirmation.
 */
@Composable
private fun MainContentNotEnabled(
    onEnable: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 60.dp)
            .padding(horizontal = JalveVanDimens.Content.paddingLg),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 顶部 Shield 图标
        Icon(
            imageVector = Icons.Default.Shield,
            contentDescription = null,
            modifier = Modifier.size(80.dp),
            tint = JalveVanColors.Primary.main
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))

        // 标题
        Text(
            text = stringResource(R.string.setting_teenager),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.titleLg,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))

        // 说明文字
        Text(
            text = stringResource(R.string.teenager_intro),
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.md,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xxl))

        // 主按钮
        Button(
            onClick = onEnable,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(JalveVanDimens.Radius.md),
            colors = ButtonDefaults.buttonColors(
                containerColor = JalveVanColors.Primary.main
            )
        ) { Text(text = stringResource(R.string.teenager_enable)) }
    }
}

/**
 * Step 2 page: a title, a tip and the four-box PasswordInput. It shows no error line.
 */
@Composable
private fun SetPasswordContent(
    password: String,
    onPasswordChange: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 100.dp)
            .padding(horizontal = JalveVanDimens.Content.paddingLg),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 标题
        Text(
            text = stringResource(R.string.teenager_set_password_label),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.titleLg,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))

        // 说明文字
        Text(
            text = stringResource(R.string.teenager_set_password_tip),
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.md
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xxl))

        // The input is driven entirely by the caller: password comes from uiState and every edit
        // goes back through onPasswordChange before the boxes change.
        PasswordInput(
            password = password,
            onPasswordChange = onPasswordChange
        )
    }
}

/**
 * Step 3 page. It reuses the step 2 tip string under its own title and adds an optional error line
 * below the boxes.
 */
@Composable
private fun ConfirmPasswordContent(
    password: String,
    onPasswordChange: (String) -> Unit,
    errorMessage: String?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 100.dp)
            .padding(horizontal = JalveVanDimens.Content.paddingLg),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 标题
        Text(
            text = stringResource(R.string.teenager_confirm_password_label),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.titleLg,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))

        // 说明文字
        Text(
            text = stringResource(R.string.teenager_set_password_tip),
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.md
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xxl))

        PasswordInput(
            password = password,
            onPasswordChange = onPasswordChange
        )

        // The spacer and the text sit inside the same null check, so no gap is reserved below the
        // boxes when there is no error. When an error appears, the layout grows by one md spacer
        // plus one line of text.
        if (errorMessage != null) {
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
            Text(
                text = errorMessage,
                color = JalveVanColors.Status.error,
                fontSize = JalveVanDimens.TextSize.sm
            )
        }
    }
}

/**
 * Step 4 page. Unlike steps 2 and 3 it has no tip text, so the title is followed directly by the
 * xxl spacer. Like step 3 it shows an optional error line.
 */
@Composable
private fun VerifyPasswordContent(
    password: String,
    onPasswordChange: (String) -> Unit,
    errorMessage: String?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 100.dp)
            .padding(horizontal = JalveVanDimens.Content.paddingLg),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 标题
        Text(
            text = stringResource(R.string.teenager_verify_password_label),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.titleLg,
            fontWeight = FontWeight.Bold
        )

        // There is no lg spacer and tip here, so the boxes sit higher on this page than on the set
        // and confirm pages.
        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xxl))

        PasswordInput(
            password = password,
            onPasswordChange = onPasswordChange
        )

        if (errorMessage != null) {
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
            Text(
                text = errorMessage,
                color = JalveVanColors.Status.error,
                fontSize = JalveVanDimens.TextSize.sm
            )
        }
    }
}

/**
 * Four-box PIN entry. A 1dp BasicTextField receives the keyboard input, and a Row of boxes drawn
 * over it in the same centered Box shows the progress. The boxes only reflect password.length and
 * never show the digits themselves.
 */
@Composable
private fun PasswordInput(
    password: String,
    onPasswordChange: (String) -> Unit
) {
    // 隐藏输入框用于获取键盘输入
    val focusRequester = remember { FocusRequester() }
    // With the Unit key, this effect runs once each time PasswordInput enters composition. Going
    // from step 2 to step 3 swaps in a different content composable, so a new PasswordInput
    // requests focus again and the keyboard stays aimed at the new field.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Box(
        contentAlignment = Alignment.Center
    ) {
        // The field is shrunk to 1dp so it can hold focus and receive keyboard input while staying
        // practically invisible. NumberPassword asks the soft keyboard for a numeric, masked
        // layout, and onValueChange passes each new string on unchanged.
        BasicTextField(
            value = password,
            onValueChange = onPasswordChange,
            modifier = Modifier
                .focusRequester(focusRequester)
                .size(1.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true
        )

        // 显示的圆点
        Row(
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
            verticalAlignment = Alignment.Top
        ) {
            // Exactly four boxes are drawn whatever the length of password, so at most four dots
            // can ever appear.
            for (i in 0 until 4) {
                // Only the box at index password.length gets a primary border, marking the next
                // slot. For example, at length 2 box 2 is outlined, and at length 4 or more no box
                // has a border.
                Box(
                    modifier = Modifier
                        .size(50.dp)
                        .clip(RoundedCornerShape(JalveVanDimens.Radius.md))
                        .background(JalveVanColors.Background.surfaceVariant)
                        .border(
                            width = 1.dp,
                            color = if (i == password.length) JalveVanColors.Primary.main else Color.Transparent,
                            shape = RoundedCornerShape(JalveVanDimens.Radius.md)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Box i shows a dot once the length is greater than i. For example, at length
                    // 3 boxes 0 to 2 are filled and box 3 is empty.
                    if (password.length > i) {
                        Text(
                            text = "●",
                            color = JalveVanColors.Text.primary,
                            fontSize = JalveVanDimens.TextSize.titleLg
                        )
                    }
                }
            }
        }
    }
}

/**
 * Status page shown at step 1 while the mode is on. Unlike the other pages it uses hard-coded
 * Color literals for the icon tint and the button background instead of JalveVanColors tokens. Its
 * button only raises the screen's dialog flag through onClose.
 */
@Composable
private fun MainContentEnabled(
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 60.dp)
            .padding(horizontal = JalveVanDimens.Content.paddingLg),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 顶部 Shield 图标
        Icon(
            imageVector = Icons.Default.Shield,
            contentDescription = null,
            modifier = Modifier.size(80.dp),
            tint = Color(0xFF4CAF50)
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))

        // 标题
        Text(
            text = stringResource(R.string.teenager_enabled_title),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.titleLg,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))

        // 说明文字
        Text(
            text = stringResource(R.string.teenager_enabled_tip),
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.md
        )

        // The close button below keeps the error color from JalveVanColors.Status for its text,
        // but its container color is a fixed literal, so only the text follows any theme change.
        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xxl))

        // 关闭按钮
        Button(
            onClick = onClose,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(JalveVanDimens.Radius.md),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFFFEBEE),
                contentColor = JalveVanColors.Status.error
            )
        ) { Text(text = stringResource(R.string.teenager_close)) }
    }
}
