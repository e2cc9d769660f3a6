/*
 * Renders a screen for sending a friend request to one user. It shows the user's avatar and
 * nickname, a reason field with a length hint, and a send button. All displayed data comes from
 * FriendApplyViewModel's uiState, collected with lifecycle awareness. Typing and the send tap go
 * back to the view model through updateApplyMessage and sendApply, and the screen reacts to the
 * flags it sets. Three keyed effects do the side work: loading the user's info, showing the
 * success message and then navigating, and showing and then clearing errors.
 */
package com.jalvevan.feature.friend.presentation.apply

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanFocusedLengthHintLine
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import kotlinx.coroutines.delay

/**
 * The same userId is used both to load the profile and as the target of sendApply. onApplySuccess
 * runs only after the success snackbar and a pause, while onNavigateBack is throttled.
 */
@Composable
fun FriendApplyScreen(
    userId: Long,
    onNavigateBack: () -> Unit,
    onApplySuccess: () -> Unit,
    viewModel: FriendApplyViewModel = hiltViewModel(),
) {
    // The State object is kept rather than delegated, so every read goes through state.value and
    // subscribes the reading scope to recomposition.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // Back taps from the top bar go through rememberThrottledAction rather than calling
    // onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // One interaction source is shared with the text field so that its focus can be observed here.
    val applyMessageInteraction = remember { MutableInteractionSource() }
    val applyMessageFocused by applyMessageInteraction.collectIsFocusedAsState()
    // Here the limit is used only for the rule string and the length hint line; this composable
    // does not cut input down to it.
    val applyMaxLength = 100
    val ruleApplyMessage = stringResource(R.string.input_rule_max_chars, applyMaxLength)
    // Remembered so the same snackbar queue survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on userId, so the profile is fetched on first composition and again only if the id
    // changes, not on every recomposition.
    LaunchedEffect(userId) {
        viewModel.loadUserInfo(userId)
    }

    // 申请成功时提示并延迟返回
    LaunchedEffect(state.value.applySuccess) {
        // The effect also runs on first composition, when the flag is still false, so the flag is
        // checked again before acting.
        if (state.value.applySuccess) {
            // showSnackbar suspends until the snackbar is dismissed. Navigation therefore happens
            // at least 1500 ms after that, or 1500 ms after success if there is no message.
            state.value.successMessage?.let { snackbarHostState.showSnackbar(it) }
            delay(1500)
            onApplySuccess()
        }
    }
    // Keyed on the message text, and changing the key cancels a running snackbar. clearError
    // resets the message, so the same text can trigger the effect again later.
    LaunchedEffect(state.value.errorMessage) {
        state.value.errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    // The Box lets the snackbar host sit over the whole Scaffold at the top, rather than in the
    // Scaffold's own bottom slot.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.friend_apply_title),
                    showBackButton = true,
                    onBackClick = onBackThrottled,
                )
            },
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(JalveVanColors.Background.default),
                verticalArrangement = Arrangement.Top,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(JalveVanDimens.Spacing.xxl),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Arguments are passed by position: image, name, a 70 dp size, and a false
                    // flag.
                    Avatar(
                        state.value.headImage,
                        state.value.nickName,
                        70.dp,
                        false,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = state.value.nickName,
                        color = JalveVanColors.Text.primary,
                        fontSize = JalveVanDimens.TextSize.xxl,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(JalveVanDimens.Spacing.lg),
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = stringResource(R.string.friend_apply_reason),
                        color = JalveVanColors.Text.secondary,
                        fontSize = JalveVanDimens.TextSize.md,
                    )
                    Spacer(Modifier.height(8.dp))
                    // 申请理由输入框，带字数提示
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The field is controlled: it shows state.value.applyMessage, and each
                        // edit is handed to the view model. The text changes only when the view
                        // model writes it back.
                        BasicTextField(
                            value = state.value.applyMessage,
                            onValueChange = { v ->
                                viewModel.updateApplyMessage(v)
                            },
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .height(80.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(JalveVanColors.Background.input)
                                    .padding(JalveVanDimens.Content.paddingMd),
                            textStyle =
                                TextStyle(
                                    color = JalveVanColors.Text.primary,
                                    fontSize = JalveVanDimens.TextSize.base,
                                ),
                            interactionSource = applyMessageInteraction,
                            decorationBox = { innerTextField ->
                                Box {
                                    // The placeholder appears only while the text is empty. It is
                                    // drawn first, so the real text field sits on top of it in the
                                    // Box.
                                    if (state.value.applyMessage.isEmpty()) {
                                        Text(
                                            text = stringResource(R.string.friend_verify_message),
                                            color = JalveVanColors.Text.hint,
                                            fontSize = JalveVanDimens.TextSize.base,
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )
                        // The hint shows only while the field is focused. The length counts String
                        // characters, so 12 typed characters read as 12 against 100.
                        JalveVanFocusedLengthHintLine(
                            visible = applyMessageFocused,
                            ruleText = ruleApplyMessage,
                            currentLength = state.value.applyMessage.length,
                            maxLength = applyMaxLength,
                            modifier = Modifier.padding(top = JalveVanDimens.Spacing.xs),
                            textAlign = TextAlign.End,
                        )
                    }
                }
                // The weighted spacer takes all leftover height in the column, which pushes the
                // send button to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                // The button is disabled while isLoading is true, so taps during a pending request
                // do nothing.
                Button(
                    onClick = { viewModel.sendApply(userId) },
                    enabled = !state.value.isLoading,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 20.dp, horizontal = 20.dp)
                            .height(48.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = JalveVanColors.Primary.main,
                            disabledContainerColor = JalveVanColors.Primary.light5,
                        ),
                ) {
                    // While loading, a white 24 dp spinner replaces the label inside the same
                    // button.
                    if (state.value.isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color.White,
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.send),
                            fontSize = JalveVanDimens.TextSize.lg,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
        // Declared after the Scaffold inside the Box, so it is drawn above the content and aligned
        // to the top centre.
        TopSnackbarHost(
            snackbarHostState,
            Modifier.align(Alignment.TopCenter),
        )
    }
}
