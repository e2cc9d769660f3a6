/*
 * Renders the screen where the user binds an email address, driven entirely by
 * BindEmailViewModel's uiState. Edits to the email and code fields go straight to updateEmail and
 * updateCode, the send-code chip calls sendCode, and bindEmail runs only after the user accepts a
 * confirmation dialog. Any message in the state is shown once in a snackbar at the top and then
 * cleared through clearMessage. When the state reports success, the screen waits briefly and then
 * calls onNavigateBack itself. The expected order is: enter an email, request and enter the code,
 * press the confirm button, then confirm in the dialog.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Stateless apart from dialog visibility and focus tracking; the view model comes from Hilt by
 * default, so callers normally pass only the back callback.
 */
@Composable
fun BindEmailScreen(
    onNavigateBack: () -> Unit,
    viewModel: BindEmailViewModel = hiltViewModel()
) {
    // Collects state only while the lifecycle is at least STARTED, so a screen in the background
    // does not recompose from view model updates.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Only the top bar's back button goes through this wrapper; the automatic return after success
    // calls onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Remembered so the same host instance is shared between the message effect and the
    // TopSnackbarHost drawn at the bottom of the Box.
    val snackbarHostState = remember { SnackbarHostState() }

    // Kept in plain remember rather than in the view model, so an open dialog is lost on
    // configuration change and comes back closed.
    var showConfirmDialog by remember { mutableStateOf(false) }

    // Each field gets its own interaction source so its focus can be read; the focus flag is
    // passed to the length counter under that field.
    val bindEmailFieldInteraction = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
    val bindEmailFieldFocused by bindEmailFieldInteraction.collectIsFocusedAsState()
    val bindEmailCodeInteraction = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
    val bindEmailCodeFocused by bindEmailCodeInteraction.collectIsFocusedAsState()

    // The limits 30 and 6 appear here and again as maxLength in the supporting text below; change
    // both places together or the rule text and counter will disagree.
    val ruleBindEmail = stringResource(R.string.input_rule_max_chars, 30)
    val ruleBindEmailCode = stringResource(R.string.input_rule_max_chars, 6)

    // Keyed on the message text: showSnackbar suspends until the snackbar is dismissed or times
    // out, and only then is the message cleared. A new message arriving meanwhile restarts the
    // effect with the new text, and the resulting null key makes an identical later message show
    // again.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // If the screen leaves composition during the delay, the effect is cancelled and no navigation
    // happens.
    LaunchedEffect(uiState.success) {
        if (uiState.success) {
            // Leave the success message visible briefly before navigating back
            kotlinx.coroutines.delay(1500)
            onNavigateBack()
        }
    }

    // Confirming hides the dialog first and then starts the bind; dismissing by either route only
    // hides it.
    if (showConfirmDialog) {
        AlertDialog(
            onDismissRequest = { showConfirmDialog = false },
            confirmButton = {
                TextButton(onClick = { showConfirmDialog = false; viewModel.bindEmail() }) {
                    Text(text = stringResource(R.string.bind_email_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmDialog = false }) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text(text = stringResource(R.string.security_bind_email))
            },
            text = {
                Text(text = stringResource(R.string.bind_email_subtitle))
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = JalveVanColors.Background.white
        )
    }

    // Wrapping the Scaffold in a Box lets the snackbar host sit above the top bar, instead of
    // using the Scaffold's own snackbar slot.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.security_bind_email),
                    showBackButton = true,
                    onBackClick = onBackThrottled
                )
            },
            containerColor = JalveVanColors.Background.white
        ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            // Decorative badge; contentDescription is null on the icon so accessibility services
            // skip it.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(JalveVanColors.Primary.main.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = JalveVanIcons.Contact.email,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = JalveVanColors.Primary.main
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.bind_email_title),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1A1A1A)
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.bind_email_subtitle),
                fontSize = 14.sp,
                color = com.jalvevan.core.ui.theme.JalveVanColors.Text.hint
            )

            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = stringResource(R.string.bind_email_label),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF333333),
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // The value is fully controlled by uiState.email, so text appears only after
            // updateEmail updates the state. This composable does not cut input at 30 characters;
            // maxLength only feeds the counter.
            OutlinedTextField(
                value = uiState.email,
                onValueChange = { viewModel.updateEmail(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text(text = stringResource(R.string.bind_email_label))
                },
                leadingIcon = {
                    Icon(
                        imageVector = JalveVanIcons.Contact.email,
                        contentDescription = null
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = com.jalvevan.core.ui.theme.JalveVanColors.Primary.main,
                    unfocusedBorderColor = com.jalvevan.core.ui.theme.JalveVanColors.Border.default,
                    focusedContainerColor = com.jalvevan.core.ui.theme.JalveVanColors.Background.white,
                    unfocusedContainerColor = com.jalvevan.core.ui.theme.JalveVanColors.Background.input
                ),
                interactionSource = bindEmailFieldInteraction,
                supportingText = {
                    JalveVanOutlinedLengthSupportingText(
                        focused = bindEmailFieldFocused,
                        ruleText = ruleBindEmail,
                        currentLength = uiState.email.length,
                        maxLength = 30,
                    )
                },
                singleLine = true
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(R.string.captcha),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF333333),
                modifier = Modifier.padding(bottom = 8.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // KeyboardType.Number only chooses the soft keyboard and does not filter pasted or
                // hardware-typed characters; weight(1f) gives this field whatever width the chip
                // leaves.
                OutlinedTextField(
                    value = uiState.code,
                    onValueChange = { viewModel.updateCode(it) },
                    modifier = Modifier.weight(1f),
                    placeholder = {
                        Text(text = stringResource(R.string.captcha))
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = com.jalvevan.core.ui.theme.JalveVanColors.Primary.main,
                        unfocusedBorderColor = com.jalvevan.core.ui.theme.JalveVanColors.Border.default,
                        focusedContainerColor = com.jalvevan.core.ui.theme.JalveVanColors.Background.white,
                        unfocusedContainerColor = com.jalvevan.core.ui.theme.JalveVanColors.Background.input
                    ),
                    interactionSource = bindEmailCodeInteraction,
                    supportingText = {
                        JalveVanOutlinedLengthSupportingText(
                            focused = bindEmailCodeFocused,
                            ruleText = ruleBindEmailCode,
                            currentLength = uiState.code.length,
                            maxLength = 6,
                        )
                    },
                    singleLine = true
                )

                // While countdown is above zero the chip drops its clickable modifier, uses the
                // input background and shows the seconds left, e.g. 42 renders as "42s". At zero
                // it becomes tappable again and shows the get-captcha text.
                Box(
                    modifier = Modifier
                        .height(56.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            if (uiState.countdown > 0)
                                com.jalvevan.core.ui.theme.JalveVanColors.Background.input
                            else com.jalvevan.core.ui.theme.JalveVanColors.Primary.main.copy(alpha = 0.1f)
                        )
                        .then(
                            if (uiState.countdown > 0) Modifier else Modifier.clickable { viewModel.sendCode() }
                        )
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (uiState.countdown > 0) "${uiState.countdown}s" else stringResource(R.string.get_captcha),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = if (uiState.countdown > 0)
                            com.jalvevan.core.ui.theme.JalveVanColors.Text.hint
                        else com.jalvevan.core.ui.theme.JalveVanColors.Primary.main
                    )
                }
            }

            // Takes all leftover vertical space, pushing the confirm button toward the bottom of
            // the column.
            Spacer(modifier = Modifier.weight(1f))

            // A loose check: any email containing "@" plus a code of any nonzero length enables
            // the button, e.g. "a@b" with code "1". A request in progress always disables it.
            val enabled = uiState.email.contains("@") && uiState.code.isNotEmpty() && !uiState.isLoading
            // The click opens the confirmation dialog instead of binding directly; the actual
            // bindEmail call lives in the dialog's confirm button.
            Button(
                onClick = { showConfirmDialog = true },
                enabled = enabled,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(26.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = com.jalvevan.core.ui.theme.JalveVanColors.Primary.main,
                    disabledContainerColor = com.jalvevan.core.ui.theme.JalveVanColors.Primary.main.copy(alpha = 0.4f)
                )
            ) {
                // The spinner replaces the label while loading; the button is also disabled then
                // through the enabled rule, so it cannot be tapped twice.
                if (uiState.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = com.jalvevan.core.ui.theme.JalveVanColors.Background.white,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        text = stringResource(R.string.bind_email_confirm),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            Spacer(modifier = Modifier.height(32.dp))
        }
        }
        // Declared after the Scaffold inside the same Box, so it draws on top of the screen
        // content at the top centre.
        TopSnackbarHost(snackbarHostState, Modifier.align(Alignment.TopCenter))
    }
}
