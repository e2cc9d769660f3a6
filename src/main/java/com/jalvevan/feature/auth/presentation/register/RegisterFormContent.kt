/*
 * Renders the registration form inside a parent column: a title, four input fields each followed
 * by a length hint, an agreement checkbox with two tappable links, a nickname error line, the
 * submit button and a link back to login. Every value, error and flag shown is read from
 * `uiState.value`, and every edit goes straight to a `RegisterViewModel` update method, so typed
 * text only appears once the view model puts it into the state. Interaction sources, focus flags,
 * visibility toggles, colors, shape and text style all come from the caller, which owns and keeps
 * them. Button and link clicks call the lambdas passed in, unchanged.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Face
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.auth.presentation.component.AuthCompactOutlinedField
import com.jalvevan.feature.auth.presentation.component.authCheckboxStartOffset

/**
 * The `ColumnScope` receiver means this can only be called from inside a `Column`. The body still
 * wraps its content in its own padded `Column`, so the caller's spacing applies around the whole
 * form.
 */
@Composable
internal fun ColumnScope.RegisterFormContent(
    focusManager: FocusManager,
    // 状态与交互缓存
    uiState: State<RegisterUiState>,
    viewModel: RegisterViewModel,
    userNameInteraction: MutableInteractionSource,
    nickNameInteraction: MutableInteractionSource,
    passwordInteraction: MutableInteractionSource,
    confirmPasswordInteraction: MutableInteractionSource,
    // 焦点与视觉变换缓存
    userNameFocused: State<Boolean>,
    nickNameFocused: State<Boolean>,
    passwordFocused: State<Boolean>,
    confirmPasswordFocused: State<Boolean>,
    passwordVisible: MutableState<Boolean>,
    confirmPasswordVisible: MutableState<Boolean>,
    passwordTransformation: PasswordVisualTransformation,
    // 输入框视觉缓存
    textFieldColors: TextFieldColors,
    textFieldShape: androidx.compose.foundation.shape.RoundedCornerShape,
    textFieldTextStyle: TextStyle,
    // 节流后的点击事件
    onRegisterThrottled: () -> Unit,
    onProtocolThrottled: () -> Unit,
    onPrivacyThrottled: () -> Unit,
    onBackThrottled: () -> Unit
) {
    // Token groups are read once into locals so the many spacers below can refer to them briefly.
    val contentTokens = JalveVanDimens.Content
    val spacingTokens = JalveVanDimens.Spacing

    // The inner column adds card padding on the sides and `paddingMd` above and below. Its
    // children keep the top-down order of the form.
    Column(
        modifier = Modifier.padding(
            horizontal = contentTokens.cardPadding,
            vertical = contentTokens.paddingMd
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 大标题
        Text(
            text = stringResource(R.string.auth_create_account),
            fontSize = JalveVanDimens.TextSize.titleSm,
            fontWeight = FontWeight.Bold,
            color = JalveVanColors.Text.primary,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )

        // A larger `xl` gap separates the title from the first field. The fields themselves are
        // separated by the smaller `sectionGap`.
        Spacer(modifier = Modifier.height(spacingTokens.xl))

        // 账号输入
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // This field shows the error state whenever `userNameError` is non-null. The Next
            // action moves focus down, to the nickname field, which is next in layout order.
            AuthCompactOutlinedField(
                value = uiState.value.userName,
                onValueChange = viewModel::updateUserName,
                placeholder = { Text(stringResource(R.string.auth_username_placeholder)) },
                leadingIcon = { Icon(imageVector = Icons.Outlined.Person, contentDescription = null) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                interactionSource = userNameInteraction,
                colors = textFieldColors,
                shape = textFieldShape,
                textStyle = textFieldTextStyle,
                isError = uiState.value.userNameError != null
            )
            // The rule text is formatted with the bounds 4 and 10, and `maxLength` is 10 to match.
            // `currentLength` is the state's text length, so typing "abcde" passes 5. Nothing in
            // this function clamps the input; the value shown is whatever the view model stored.
            JalveVanOutlinedLengthSupportingText(
                focused = userNameFocused.value,
                ruleText = stringResource(
                    R.string.auth_username_rule,
                    4,
                    10
                ),
                currentLength = uiState.value.userName.length,
                maxLength = 10,
                errorText = uiState.value.userNameError
            )
        }

        Spacer(modifier = Modifier.height(contentTokens.sectionGap))

        // 昵称输入
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Unlike the other three fields, this one sets no `isError`. Its hint also gets no
            // `errorText`. `nickNameError` is instead shown as a separate line below the agreement
            // row.
            AuthCompactOutlinedField(
                value = uiState.value.nickName,
                onValueChange = viewModel::updateNickName,
                placeholder = { Text(stringResource(R.string.auth_nickname_placeholder)) },
                leadingIcon = { Icon(imageVector = Icons.Outlined.Face, contentDescription = null) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                interactionSource = nickNameInteraction,
                colors = textFieldColors,
                shape = textFieldShape,
                textStyle = textFieldTextStyle
            )
            // The nickname rule uses the bounds 1 and 10, with `maxLength` 10. No error text is
            // passed here.
            JalveVanOutlinedLengthSupportingText(
                focused = nickNameFocused.value,
                ruleText = stringResource(
                    R.string.auth_nickname_rule,
                    1,
                    10
                ),
                currentLength = uiState.value.nickName.length,
                maxLength = 10
            )
        }

        Spacer(modifier = Modifier.height(contentTokens.sectionGap))

        // 密码输入
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // `KeyboardType.Password` asks the keyboard for password input. The masking comes from
            // `visualTransformation`, which switches to `None` while `passwordVisible` is true.
            // The icon receives the `MutableState` itself rather than its value, so it holds the
            // handle needed to change it. Reading `passwordVisible.value` here makes the field
            // recompose when that state flips.
            AuthCompactOutlinedField(
                value = uiState.value.password,
                onValueChange = viewModel::updatePassword,
                placeholder = { Text(stringResource(R.string.auth_password_placeholder)) },
                leadingIcon = { Icon(imageVector = Icons.Outlined.Lock, contentDescription = null) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                interactionSource = passwordInteraction,
                colors = textFieldColors,
                shape = textFieldShape,
                textStyle = textFieldTextStyle,
                trailingIcon = { PasswordVisibilityIcon(visible = passwordVisible) },
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else passwordTransformation,
                isError = uiState.value.passwordError != null
            )
            // The password hint uses the bounds 6 and 18, with `maxLength` 18, and shows
            // `passwordError` when it is set.
            JalveVanOutlinedLengthSupportingText(
                focused = passwordFocused.value,
                ruleText = stringResource(
                    R.string.auth_password_rule,
                    6,
                    18
                ),
                currentLength = uiState.value.password.length,
                maxLength = 18,
                errorText = uiState.value.passwordError
            )
        }

        Spacer(modifier = Modifier.height(contentTokens.sectionGap))

        // 确认密码输入
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Done first clears focus, which dismisses the keyboard, and then calls
            // `viewModel.register()` directly. This path does not go through `onRegisterThrottled`
            // or the button's enabled condition. The field has its own visibility state,
            // `confirmPasswordVisible`, so the two password fields toggle independently.
            AuthCompactOutlinedField(
                value = uiState.value.confirmPassword,
                onValueChange = viewModel::updateConfirmPassword,
                placeholder = { Text(stringResource(R.string.auth_confirm_password_placeholder)) },
                leadingIcon = { Icon(imageVector = Icons.Outlined.Lock, contentDescription = null) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        viewModel.register()
                    }
                ),
                interactionSource = confirmPasswordInteraction,
                colors = textFieldColors,
                shape = textFieldShape,
                textStyle = textFieldTextStyle,
                trailingIcon = { PasswordVisibilityIcon(visible = confirmPasswordVisible) },
                visualTransformation = if (confirmPasswordVisible.value) VisualTransformation.None else passwordTransformation,
                isError = uiState.value.confirmPasswordError != null
            )
            // This reuses the password rule string and the same 6 to 18 bounds as the password
            // field, but counts the confirm text's own length.
            JalveVanOutlinedLengthSupportingText(
                focused = confirmPasswordFocused.value,
                ruleText = stringResource(
                    R.string.auth_password_rule,
                    6,
                    18
                ),
                currentLength = uiState.value.confirmPassword.length,
                maxLength = 18,
                errorText = uiState.value.confirmPasswordError
            )
        }

        Spacer(modifier = Modifier.height(contentTokens.sectionGap))

        // 协议勾选 + 链接
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // `onCheckedChange` ignores the boolean it receives and calls `toggleAgreement()`. The
            // checked look therefore always follows `isAgreed` from the state. The x offset shifts
            // the box by the shared `authCheckboxStartOffset`.
            Checkbox(
                checked = uiState.value.isAgreed,
                onCheckedChange = { viewModel.toggleAgreement() },
                colors = CheckboxDefaults.colors(checkedColor = JalveVanColors.Primary.main),
                modifier = Modifier.offset(
                    x = authCheckboxStartOffset,
                    y = 0.dp
                )
            )

            // The strings are resolved here, before `buildAnnotatedString`, because
            // `stringResource` is composable and cannot be called inside the builder lambda.
            val agreePrefix = stringResource(R.string.auth_agree_prefix)
            val userAgreement = stringResource(R.string.user_agreement)
            val and = stringResource(R.string.auth_and)
            val privacyPolicy = stringResource(R.string.privacy_policy)

            // The text is built as prefix, then a span tagged "protocol", then the joining word,
            // then a span tagged "privacy". Only the two tagged spans are colored and underlined,
            // and only they respond to taps.
            val agreementText = buildAnnotatedString {
                append(agreePrefix)
                // The annotation's tag and value are the same string. The click handler below
                // matches on the tag only.
                pushStringAnnotation("protocol", "protocol")
                withStyle(
                    SpanStyle(
                        color = JalveVanColors.Primary.main,
                        textDecoration = TextDecoration.Underline
                    )
                ) { append(userAgreement) }
                // `pop()` closes the "protocol" annotation. Without it, the joining text and the
                // privacy link would also fall inside the protocol range.
                pop()

                // This text sits outside both annotations, so a tap on it finds no tag and does
                // nothing.
                append(and)

                // This opens the second tagged range, which `pop()` closes after the privacy text.
                pushStringAnnotation("privacy", "privacy")
                withStyle(
                    SpanStyle(
                        color = JalveVanColors.Primary.main,
                        textDecoration = TextDecoration.Underline
                    )
                ) { append(privacyPolicy) }
                pop()
            }

            // The line height uses the larger `lg` size while the font uses `xs`. This gives
            // wrapped lines of the agreement extra vertical space.
            val agreeTextStyle = TextStyle(
                fontSize = JalveVanDimens.TextSize.xs,
                color = JalveVanColors.Text.secondary,
                lineHeight = JalveVanDimens.TextSize.lg
            )
            // The handler is remembered with the text and both callbacks as keys. Keys are
            // compared by equality, so a rebuilt text with the same content keeps the same lambda.
            // A new callback or a changed string creates a new one.
            val onAgreementClick = remember(
                agreementText,
                onProtocolThrottled,
                onPrivacyThrottled
            ) {
                // A lookup with `start == end == pos` returns the annotations whose range covers
                // the tapped character offset. For example, with a 5-character prefix and a
                // 4-character agreement label, position 6 falls in the protocol range [5, 9) and
                // calls `onProtocolThrottled`. A tap on the prefix finds nothing, and
                // `firstOrNull` yields null, so nothing runs.
                return@remember { pos: Int ->
                    agreementText.getStringAnnotations(start = pos, end = pos)
                        .firstOrNull()?.let { ann ->
                            when (ann.tag) {
                                "protocol" -> onProtocolThrottled()
                                "privacy" -> onPrivacyThrottled()
                            }
                        }
                }
            }
            // `weight(1f)` gives the text all the row width left after the checkbox, so long text
            // wraps beside the box instead of pushing past the edge. The small top padding lines
            // the first text line up with the top-aligned checkbox.
            ClickableText(
                text = agreementText,
                style = agreeTextStyle,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = JalveVanDimens.Spacing.xxs),
                onClick = { onAgreementClick(it) }
            )
        }

        // The nickname error appears here, below the agreement row, with its own `md` spacer. It
        // is shown only when the error is non-null; otherwise neither the spacer nor the text is
        // laid out.
        if (uiState.value.nickNameError != null) {
            Spacer(modifier = Modifier.height(spacingTokens.md))
            Text(
                text = uiState.value.nickNameError!!,
                fontSize = JalveVanDimens.TextSize.sm,
                color = JalveVanColors.Status.error
            )
        }

        // This gap comes before the button regardless of whether the nickname error line is shown.
        Spacer(modifier = Modifier.height(contentTokens.paddingMd))

        // 注册按钮
        Button(
            onClick = onRegisterThrottled,
            modifier = Modifier
                .fillMaxWidth()
                .height(JalveVanDimens.Button.heightLg),
            shape = RoundedCornerShape(JalveVanDimens.Radius.xl),
            colors = ButtonDefaults.buttonColors(
                containerColor = JalveVanColors.Primary.main,
                contentColor = JalveVanColors.Primary.onPrimary,
                disabledContainerColor = JalveVanColors.Primary.light3,
                disabledContentColor = JalveVanColors.Primary.onPrimary.copy(alpha = 0.7f)
            ),
            contentPadding = PaddingValues(horizontal = spacingTokens.xs, vertical = spacingTokens.md),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 2.dp, pressedElevation = 1.dp),
            enabled = uiState.value.canRegister && !uiState.value.isLoading
        ) {
            // The button is enabled only when `canRegister` is true and `isLoading` is false.
            // While a registration runs, taps on it are ignored. Its inner content gets the whole
            // `State`, so it can read the loading flag itself.
            RegisterButtonContent(uiState = uiState)
        }

        // The same `sectionGap` used between fields separates the button from the login prompt
        // below.
        Spacer(modifier = Modifier.height(contentTokens.sectionGap))

        // 已有账号跳转登录
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The prompt and the link sit centered in one row, with the prompt's text in the
            // secondary color.
            Text(
                text = stringResource(R.string.auth_has_account),
                fontSize = JalveVanDimens.TextSize.md,
                color = JalveVanColors.Text.secondary
            )
            // The tap is forwarded to `onBackThrottled` as passed. The horizontal padding is
            // reduced and the vertical padding removed, so the link sits tight beside the prompt
            // text.
            TextButton(
                onClick = onBackThrottled,
                contentPadding = PaddingValues(horizontal = spacingTokens.xs, vertical = 0.dp)
            ) {
                // The link label uses the primary color to stand out from the secondary-colored
                // prompt beside it.
                Text(
                    text = stringResource(R.string.auth_goto_login),
                    fontSize = JalveVanDimens.TextSize.md,
                    color = JalveVanColors.Primary.main
                )
            }
        }
    }
}
