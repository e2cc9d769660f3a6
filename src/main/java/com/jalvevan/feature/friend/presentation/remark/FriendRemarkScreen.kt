/*
 * Shows a screen for editing the remark nickname of the friend given by friendId. On entry it asks
 * the view model to load that friend, then renders its single uiState: the remark field, the
 * friend's nickname as placeholder, and a submit button. Each edit goes to updateRemark, and a tap
 * on submit goes through a throttled wrapper to submit(friendId). Two effects react to the state:
 * a message is shown as a snackbar and then cleared, and success sends the user back.
 */
package com.jalvevan.feature.friend.presentation.remark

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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
fun FriendRemarkScreen(
    friendId: Long,
    onNavigateBack: () -> Unit,
    viewModel: FriendRemarkViewModel = hiltViewModel(),
) {
    // Each new uiState triggers recomposition, and collection pauses while the lifecycle is below
    // STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The same interaction source is passed to the text field, so its focus state can drive the
    // length hint below the field.
    val remarkInteraction = remember { MutableInteractionSource() }
    val remarkFocused by remarkInteraction.collectIsFocusedAsState()

    // Back and submit go through rememberThrottledAction instead of being called directly from the
    // top bar and button.
    val onBackThrottled = rememberThrottledAction(onClick = { onNavigateBack() })
    val onSubmitThrottled = rememberThrottledAction(onClick = { viewModel.submit(friendId) })

    // Keyed on friendId, so loading runs on first composition and again only if a different
    // friendId arrives.
    LaunchedEffect(friendId) {
        viewModel.loadFriend(friendId)
    }

    // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage runs
    // only afterwards. Resetting the message to null changes the key, which lets the same text be
    // shown again later. If a new message arrives meanwhile, the effect restarts and the old one
    // is never cleared here.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // The key changes only when success flips, so navigation fires once per false-to-true
    // transition rather than on every recomposition.
    LaunchedEffect(uiState.success) {
        if (uiState.success) {
            onNavigateBack()
        }
    }

    // A Box wraps the Scaffold so TopSnackbarHost can overlay the top of the screen instead of
    // using the Scaffold's own snackbar slot.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.friend_remark_title),
                    showBackButton = true,
                    onBackClick = onBackThrottled,
                )
            },
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(JalveVanColors.Background.default),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = stringResource(R.string.friend_remark_label),
                        modifier = Modifier.padding(bottom = JalveVanDimens.Spacing.xs),
                        color = JalveVanColors.Text.secondary,
                        fontSize = JalveVanDimens.TextSize.sm,
                    )
                    // The field is controlled: it shows uiState.remarkNickName and passes every
                    // edit unchanged to updateRemark, so the view model alone decides what is
                    // stored. The 32 limit is used only for the supporting text.
                    OutlinedTextField(
                        value = uiState.remarkNickName,
                        onValueChange = {
                            viewModel.updateRemark(it)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        placeholder = {
                            Text(uiState.nickName)
                        },
                        supportingText = {
                            JalveVanOutlinedLengthSupportingText(
                                focused = remarkFocused,
                                ruleText = stringResource(R.string.input_rule_max_chars, 32),
                                currentLength = uiState.remarkNickName.length,
                                maxLength = 32,
                            )
                        },
                        interactionSource = remarkInteraction,
                        shape = RoundedCornerShape(JalveVanDimens.Radius.sm),
                    )
                }

                // The weighted spacer takes all leftover height in the column, pinning the submit
                // button to the bottom.
                Spacer(modifier = Modifier.weight(1f))

                // The button is disabled while isLoading is true, which blocks repeat submits
                // during a request.
                Button(
                    onClick = onSubmitThrottled,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.lg)
                        .height(48.dp),
                    enabled = !uiState.isLoading,
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main),
                ) {
                    Text(text = stringResource(R.string.submit))
                }
            }
        }
        // The host is drawn after the Scaffold, so it sits above it and is centred at the top.
        TopSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}
