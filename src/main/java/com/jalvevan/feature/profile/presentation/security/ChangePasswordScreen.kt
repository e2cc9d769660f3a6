/*
 * Renders a password change form with three masked fields for the old, new and confirmed password,
 * each with its own show or hide toggle and a length counter beneath it. All text, loading,
 * validity, success and message values come from the view model's uiState. Each keystroke goes to
 * the matching update method, and the field then shows whatever value the state holds next. The
 * submit button calls changePassword and is enabled only while nothing is loading and the state
 * reports valid input. Two effects react to state changes: a non-null message appears in the top
 * snackbar and is then cleared, and a true isSuccess navigates back.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText
import com.jalvevan.core.ui.component.JalveVanText
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.theme.JalveVanTypography
import com.jalvevan.core.ui.theme.clickableNoRipple
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.auth.presentation.component.AuthCompactOutlinedField

/**
 * Stateless about the form data itself. The three password strings live in the view model, while
 * only the visibility toggles and focus tracking are kept here with remember. The onNavigateBack
 * callback is reached two ways: through the throttled wrapper from the top bar, and directly from
 * the success effect.
 */
@Composable
fun ChangePasswordScreen(
    onNavigateBack: () -> Unit,
    viewModel: ChangePasswordViewModel = hiltViewModel()
) {
    // Collects only while the lifecycle is at least STARTED. Each new uiState value triggers
    // recomposition of everything that reads it below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The top bar back click and the submit button go through these wrappers rather than calling
    // onNavigateBack and changePassword directly. The success effect further down calls
    // onNavigateBack without the wrapper.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    val onSubmitThrottled = rememberThrottledAction { viewModel.changePassword() }
    // Remembered so the same host state survives recomposition. The message effect writes to it
    // and the TopSnackbarHost at the end of the Box reads it.
    val snackbarHostState = remember { SnackbarHostState() }

    // All three flags start false, so every field opens masked. They use remember rather than
    // rememberSaveable, so they reset to masked when the activity is recreated.
    var showOldPassword by remember { mutableStateOf(false) }
    var showNewPassword by remember { mutableStateOf(false) }
    var showConfirmPassword by remember { mutableStateOf(false) }
    // One PasswordVisualTransformation instance is remembered and shared by all three fields
    // instead of being rebuilt on each recomposition.
    val passwordTransformation = remember { PasswordVisualTransformation() }

    // Each field gets its own interaction source, so focus is tracked per field. The focused flags
    // drive only the matching JalveVanOutlinedLengthSupportingText below.
    val oldPwdInteraction = remember { MutableInteractionSource() }
    val oldPwdFocused by oldPwdInteraction.collectIsFocusedAsState()
    val newPwdInteraction = remember { MutableInteractionSource() }
    val newPwdFocused by newPwdInteraction.collectIsFocusedAsState()
    val confirmPwdInteraction = remember { MutableInteractionSource() }
    val confirmPwdFocused by confirmPwdInteraction.collectIsFocusedAsState()

    // Shape, text style and colors are built once per recomposition and passed to all three
    // fields. Editing them here changes every field at once.
    val textFieldShape = RoundedCornerShape(JalveVanDimens.Input.borderRadius)
    val textFieldTextStyle = TextStyle(JalveVanColors.Text.primary, JalveVanDimens.TextSize.md)
    // Only the focused and unfocused variants are set. Any error or disabled colors keep the
    // OutlinedTextFieldDefaults values.
    val textFieldColors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = JalveVanColors.Primary.main,
        unfocusedBorderColor = JalveVanColors.Border.strong,
        focusedContainerColor = JalveVanColors.Background.input,
        unfocusedContainerColor = JalveVanColors.Background.input,
        focusedTextColor = JalveVanColors.Text.primary,
        unfocusedTextColor = JalveVanColors.Text.primary,
        focusedPlaceholderColor = JalveVanColors.Text.hint,
        unfocusedPlaceholderColor = JalveVanColors.Text.hint,
        cursorColor = JalveVanColors.Primary.main,
    )

    // Keyed on the message value, so the effect restarts whenever the message changes. If a new
    // message arrives while one is showing, the running coroutine is cancelled before it reaches
    // clearMessage. Setting a string equal to the current one does not restart the effect; the
    // value has to change in between.
    LaunchedEffect(uiState.message) {
        // showSnackbar suspends until the snackbar is dismissed or times out. Because of that,
        // clearMessage runs only after the user has seen the message.
        uiState.message?.let { msg ->
            snackbarHostState.showSnackbar(msg)
            viewModel.clearMessage()
        }
    }
    // Runs on first composition as well as on every change of isSuccess. If the state already
    // holds true when the screen enters composition, it navigates back right away. Nothing in this
    // screen resets the flag.
    LaunchedEffect(uiState.isSuccess) {
        if (uiState.isSuccess) {
            onNavigateBack()
        }
    }

    // The Box lets the snackbar host sit over the scaffold at the top center.
    Box(modifier = Modifier.fillMaxSize()) {
        // The content lambda's paddingValues include the top bar height. Applying them before the
        // background and scroll keeps the form from sliding under the top bar.
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.security_change_password),
                    showBackButton = true,
                    onBackClick = onBackThrottled
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(JalveVanColors.Background.default)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = JalveVanDimens.Content.paddingMd),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Gap between the top of the scrollable area and the surface card, matching the
                // gap later placed between the card and the button.
                Spacer(modifier = Modifier.Companion.height(JalveVanDimens.Content.paddingMd))
                // The surface-colored card holding the three field groups. It has its own inner
                // padding, separate from the outer column's horizontal padding.
                Column(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .background(JalveVanColors.Background.surface)
                        .padding(horizontal = JalveVanDimens.Content.cardPadding, vertical = JalveVanDimens.Content.paddingMd),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each group pairs one input with its length and rule text, so the two stay
                    // stacked together and the sectionGap spacers separate whole groups.
                    Column(
                        modifier = Modifier.Companion.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A controlled field: value comes from uiState and onValueChange only
                        // forwards to the view model. If the view model alters or rejects the
                        // text, the field shows the stored value rather than what was typed.
                        AuthCompactOutlinedField(
                            value = uiState.oldPassword,
                            onValueChange = { viewModel.updateOldPassword(it) },
                            label = {
                                JalveVanText(
                                    text = stringResource(R.string.security_old_password_label),
                                    style = JalveVanTypography.bodySmall,
                                    color = JalveVanColors.Text.disabled
                                )
                            },
                            placeholder = {
                                JalveVanText(
                                    text = stringResource(R.string.security_old_password_hint),
                                    style = JalveVanTypography.bodyMedium,
                                    color = JalveVanColors.Text.disabled
                                )
                            },
                            trailingIcon = {
                                val image =
                                    if (showOldPassword) Icons.Default.Visibility else Icons.Default.VisibilityOff
                                Icon(
                                    image,
                                    null,
                                    modifier = Modifier.Companion.clickableNoRipple {
                                        // Flipping the flag recomposes this field. That swaps the
                                        // icon and switches visualTransformation between None and
                                        // the shared password mask. The icon has a null content
                                        // description.
                                        showOldPassword = !showOldPassword
                                    })
                            },
                            visualTransformation = if (showOldPassword) VisualTransformation.None else passwordTransformation,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Companion.Password),
                            interactionSource = oldPwdInteraction,
                            colors = textFieldColors,
                            shape = textFieldShape,
                            textStyle = textFieldTextStyle
                        )
                        // The format arguments 6 and 18 fill the rule text, and maxLength = 18 repeats
                        // the upper bound for the counter. Keep these numbers the same in all
                        // three fields. This composable does not trim input to 18 characters.
                        JalveVanOutlinedLengthSupportingText(
                            focused = oldPwdFocused,
                            ruleText = stringResource(
                                R.string.auth_password_rule,
                                6,
                                18
                            ),
                            currentLength = uiState.oldPassword.length,
                            maxLength = 18
                        )
                    }
                    // Separates the old password group from the new password group.
                    Spacer(Modifier.Companion.height(JalveVanDimens.Content.sectionGap))
                    Column(
                        modifier = Modifier.Companion.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Same structure as the old password field. Only the state property,
                        // update method, strings, visibility flag and interaction source differ.
                        AuthCompactOutlinedField(
                            value = uiState.newPassword,
                            onValueChange = { viewModel.updateNewPassword(it) },
                            label = {
                                JalveVanText(
                                    text = stringResource(R.string.security_new_password_label),
                                    style = JalveVanTypography.bodySmall,
                                    color = JalveVanColors.Text.disabled
                                )
                            },
                            placeholder = {
                                JalveVanText(
                                    text = stringResource(R.string.security_new_password_hint),
                                    style = JalveVanTypography.bodyMedium,
                                    color = JalveVanColors.Text.disabled
                                )
                            },
                            trailingIcon = {
                                val image =
                                    if (showNewPassword) Icons.Default.Visibility else Icons.Default.VisibilityOff
                                Icon(
                                    image,
                                    null,
                                    modifier = Modifier.Companion.clickableNoRipple {
                                        // Toggles visibility of the new password only. Each
                                        // field's flag is independent of the other two.
                                        showNewPassword = !showNewPassword
                                    })
                            },
                            visualTransformation = if (showNewPassword) VisualTransformation.None else passwordTransformation,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Companion.Password),
                            interactionSource = newPwdInteraction,
                            colors = textFieldColors,
                            shape = textFieldShape,
                            textStyle = textFieldTextStyle
                        )
                        // Reads the length from uiState.newPassword, so the counter follows the
                        // stored value, not the raw keystrokes.
                        JalveVanOutlinedLengthSupportingText(
                            focused = newPwdFocused,
                            ruleText = stringResource(
                                R.string.auth_password_rule,
                                6,
                                18
                            ),
                            currentLength = uiState.newPassword.length,
                            maxLength = 18
                        )
                    }
                    // Separates the new password group from the confirmation group.
                    Spacer(Modifier.Companion.height(JalveVanDimens.Content.sectionGap))
                    Column(
                        modifier = Modifier.Companion.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The confirmation field follows the same pattern. Any comparison with the
                        // new password is not done here; it can only come through uiState.isValid.
                        AuthCompactOutlinedField(
                            value = uiState.confirmPassword,
                            onValueChange = { viewModel.updateConfirmPassword(it) },
                            label = {
                                JalveVanText(
                                    text = stringResource(R.string.security_confirm_password_label),
                                    style = JalveVanTypography.bodySmall,
                                    color = JalveVanColors.Text.disabled
                                )
                            },
                            placeholder = {
                                JalveVanText(
                                    text = stringResource(R.string.security_confirm_password_hint),
                                    style = JalveVanTypography.bodyMedium,
                                    color = JalveVanColors.Text.disabled
                                )
                            },
                            trailingIcon = {
                                val image =
                                    if (showConfirmPassword) Icons.Default.Visibility else Icons.Default.VisibilityOff
                                Icon(
                                    image,
                                    null,
                                    modifier = Modifier.Companion.clickableNoRipple {
                                        // Toggles visibility of the confirmation field only.
                                        showConfirmPassword = !showConfirmPassword
                                    })
                            },
                            visualTransformation = if (showConfirmPassword) VisualTransformation.None else passwordTransformation,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Companion.Password),
                            interactionSource = confirmPwdInteraction,
                            colors = textFieldColors,
                            shape = textFieldShape,
                            textStyle = textFieldTextStyle
                        )
                        // Counter for the confirmation text. It uses the same 6 and 18 rule
                        // arguments as the other two fields.
                        JalveVanOutlinedLengthSupportingText(
                            focused = confirmPwdFocused,
                            ruleText = stringResource(
                                R.string.auth_password_rule,
                                6,
                                18
                            ),
                            currentLength = uiState.confirmPassword.length,
                            maxLength = 18
                        )
                    }
                }
                // Gap between the card and the submit button.
                Spacer(Modifier.Companion.height(JalveVanDimens.Content.paddingMd))
                // Enabled only when isLoading is false and isValid is true. For example, with
                // isValid true and isLoading true the button is disabled, so no further
                // changePassword call can start from it while the spinner shows.
                Button(
                    onClick = onSubmitThrottled,
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(JalveVanDimens.Button.heightLg),
                    enabled = !uiState.isLoading && uiState.isValid,
                    shape = RoundedCornerShape(JalveVanDimens.Radius.xl),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                        contentColor = JalveVanColors.Primary.onPrimary,
                        disabledContainerColor = JalveVanColors.Primary.light3,
                        disabledContentColor = JalveVanColors.Primary.onPrimary.copy(alpha = 0.7f),
                    ),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 2.dp,
                        pressedElevation = 1.dp
                    ),
                    contentPadding = PaddingValues(
                        horizontal = JalveVanDimens.Spacing.xs,
                        vertical = JalveVanDimens.Spacing.md
                    )
                ) {
                    // Branch order matters: isLoading is checked first. If the state has both
                    // isLoading and isSuccess true, the spinner is shown rather than the check
                    // icon.
                    when {
                        uiState.isLoading -> {
                            // Spinner sized to the large icon dimension and tinted with the
                            // on-primary color so it is visible on the primary container.
                            CircularProgressIndicator(
                                modifier = Modifier.Companion.size(JalveVanDimens.Icon.lg),
                                color = JalveVanColors.Primary.onPrimary
                            )
                        }

                        // Reached only with isLoading false and isSuccess true. The same state
                        // also fires the success effect, which calls onNavigateBack.
                        uiState.isSuccess -> {
                            Icon(
                                Icons.Default.CheckCircle,
                                stringResource(R.string.cd_success),
                                modifier = Modifier.Companion.size(JalveVanDimens.Icon.lg)
                            )
                        }

                        else -> {
                            // Default content whenever neither loading nor success is set. For
                            // example, with both false the button shows the submit label.
                            JalveVanText(
                                text = stringResource(R.string.security_submit_change_password),
                                style = JalveVanTypography.titleMedium
                            )
                        }
                    }
                }
            }
        }
        // A child of the Box, drawn after the Scaffold, so it sits over the top bar.
        TopSnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.TopCenter))
    }
}
