/*
 * Builds the chat composer and its neighbouring bars in Jetpack Compose. InputBar holds no state
 * of its own. The caller owns the text, input mode, quote and mention list, and every user action
 * goes back through callbacks such as onTextChange, onInputModeChange and onSend. The screen must
 * then recompose with the new values. The mode picks what fills the middle slot: a voice recorder
 * in VOICE and a text field otherwise. Switching into VOICE, EMOJI or TOOLS first clears focus and
 * hides the keyboard, while focusing the field from EMOJI or TOOLS returns to TEXT. QuoteBar sits
 * above the row only when a quote is set, NotAllowInputBar is a separate warning line with no
 * controls, and VoiceRecordButton passes straight through to VoiceRecorder.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import java.io.File

/**
 * Stacks the optional quote bar over one row: mode toggle, text field or recorder, an optional @
 * button, the emoji toggle, then either the tools toggle or a Send button. To focus the field from
 * outside, pass in a FocusRequester, because the default instance is created inside this call and
 * the caller cannot reach it.
 */
@Composable
fun InputBar(
    text: String,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    inputMode: InputMode,
    onInputModeChange: (InputMode) -> Unit,
    quoteInfo: QuoteInfo?,
    onClearQuote: () -> Unit,
    isGroup: Boolean = false,
    onAtClick: () -> Unit = {},
    isReceipt: Boolean = false,
    isMuted: Boolean = false,
    onVoiceSend: (File, Int) -> Unit = { _, _ -> },
    atUserIds: List<Long> = emptyList(),
    focusRequester: FocusRequester = FocusRequester(),
    modifier: Modifier = Modifier,
) {
    // Both are used only when entering a panel mode, so the soft keyboard does not stay over the
    // panel. The keyboard controller can be null, hence the safe calls below.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.surface)
    ) {
        // The bar is composed only for a non-null quote. Closing it just calls onClearQuote, and
        // the caller must then pass null to remove it.
        if (quoteInfo != null) {
            QuoteBar(quoteInfo = quoteInfo, onClear = onClearQuote)
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = JalveVanDimens.Content.paddingXs,
                    vertical = JalveVanDimens.Content.paddingXs
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xxs)
        ) {
            // Flips between VOICE and TEXT. Leaving VOICE only changes the mode and does not
            // request focus, so the keyboard does not open by itself. The icon shows the mode a
            // tap leads to: keyboard while in VOICE, voice otherwise.
            IconButton(
                onClick = {
                    if (inputMode == InputMode.VOICE) {
                        onInputModeChange(InputMode.TEXT)
                    } else {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        onInputModeChange(InputMode.VOICE)
                    }
                },
                modifier = Modifier.size(JalveVanDimens.Toolbar.iconTouchSize)
            ) {
                Icon(
                    painter = painterResource(if (inputMode == InputMode.VOICE) R.drawable.ic_keyboard else R.drawable.ic_voice),
                    contentDescription = stringResource(if (inputMode == InputMode.VOICE) R.string.content_desc_keyboard else R.string.content_desc_voice),
                    modifier = Modifier.size(JalveVanDimens.Icon.lg),
                    tint = JalveVanColors.Text.primary
                )
            }

            // Both branches take weight(1f), so the middle slot absorbs the spare width and the
            // side buttons keep their touch size.
            if (inputMode == InputMode.VOICE) {
                VoiceRecordButton(
                    onSend = onVoiceSend,
                    modifier = Modifier.weight(1f)
                )
            } else {
                // The box grows with multi-line text from Input.height up to a 100.dp cap.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = JalveVanDimens.Input.height, max = 100.dp)
                        .background(JalveVanColors.Fill.secondary, RoundedCornerShape(JalveVanDimens.Input.borderRadius))
                        .padding(horizontal = JalveVanDimens.Input.padding, vertical = JalveVanDimens.Spacing.md),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The field is controlled: it shows only the text it is given, so an edit is
                    // lost unless the caller feeds the value from onTextChange back in.
                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester)
                            .onFocusChanged { focusState ->
                                if (focusState.isFocused && (inputMode == InputMode.EMOJI || inputMode == InputMode.TOOLS)) {
                                    onInputModeChange(InputMode.TEXT)
                                }
                            },
                        textStyle = TextStyle(color = JalveVanColors.Text.primary, fontSize = JalveVanDimens.TextSize.base),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                        keyboardActions = KeyboardActions(onSend = { onSend() }),
                        singleLine = false,
                        visualTransformation = EmojiVisualTransformation,
                        cursorBrush = SolidColor(JalveVanColors.Primary.main),
                        decorationBox = { innerTextField ->
                            if (text.isEmpty()) {
                                Text(
                                    text = if (isReceipt)
                                        stringResource(R.string.receipt_message)
                                    else
                                        stringResource(R.string.chat_input_hint),
                                    color = JalveVanColors.Text.hint,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                            innerTextField()
                        }
                    )
                }
            }

            // The @ button exists only for groups. What a tap does is left entirely to onAtClick.
            if (isGroup) {
                IconButton(
                    onClick = onAtClick,
                    modifier = Modifier.size(JalveVanDimens.Toolbar.iconTouchSize)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_at),
                        contentDescription = stringResource(R.string.content_desc_at),
                        modifier = Modifier.size(JalveVanDimens.Icon.lg),
                        tint = JalveVanColors.Text.primary
                    )
                }
            }

            // Same toggle pattern as the voice button, between EMOJI and TEXT, but the icon stays
            // the same in both states.
            IconButton(
                onClick = {
                    if (inputMode == InputMode.EMOJI) {
                        onInputModeChange(InputMode.TEXT)
                    } else {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        onInputModeChange(InputMode.EMOJI)
                    }
                },
                modifier = Modifier.size(JalveVanDimens.Toolbar.iconTouchSize)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_emoji),
                    contentDescription = stringResource(R.string.content_desc_emoji),
                    modifier = Modifier.size(JalveVanDimens.Icon.lg),
                    tint = JalveVanColors.Text.primary
                )
            }

            // Picks the trailing control. Text "  " with no mentions trims to empty and shows the
            // tools toggle. Text " hi", or empty text with atUserIds [42], shows Send instead.
            if (text.trim().isEmpty() && atUserIds.isEmpty()) {
                IconButton(
                    onClick = {
                        if (inputMode == InputMode.TOOLS) {
                            onInputModeChange(InputMode.TEXT)
                        } else {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                            onInputModeChange(InputMode.TOOLS)
                        }
                    },
                    modifier = Modifier.size(JalveVanDimens.Toolbar.iconTouchSize)
                ) {
                    Icon(
                        imageVector = Icons.Outlined.AddCircle,
                        contentDescription = stringResource(R.string.content_desc_tools),
                        modifier = Modifier.size(JalveVanDimens.Icon.lg),
                        tint = JalveVanColors.Text.primary
                    )
                }
            } else {
                // onSend takes no arguments, so the caller sends from the text and mention state
                // it already holds.
                Button(
                    onClick = onSend,
                    modifier = Modifier.height(JalveVanDimens.Button.heightMd),
                    shape = RoundedCornerShape(JalveVanDimens.Input.borderRadius),
                    colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main)
                ) {
                    Text(text = stringResource(R.string.send), color = Color.White)
                }
            }
        }
    }
}

/**
 * A fixed-height row with a warning icon and the given tip and no input controls, for when the
 * caller decides the user cannot type.
 */
@Composable
fun NotAllowInputBar(
    tip: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier
            .fillMaxWidth()
            .height(JalveVanDimens.ListItem.sm)
            .background(JalveVanColors.Background.surface),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs)
        ) {
            // The icon has no content description, so only the tip text is exposed to
            // accessibility services.
            Icon(
                imageVector = JalveVanIcons.Status.warning,
                null,
                modifier = Modifier.size(JalveVanDimens.Icon.xs),
                tint = JalveVanColors.Text.secondary
            )
            Text(
                text = tip,
                color = JalveVanColors.Text.secondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Shows a preview of the quoted message: an accent stripe, the sender name and one line of
 * content, plus a close icon.
 */
@Composable
private fun QuoteBar(
    quoteInfo: QuoteInfo,
    onClear: () -> Unit
) {
    // The name is checked against the localized default user label, so it must be read here in the
    // current locale.
    val userDefault = stringResource(R.string.user_default)
    // The name row is dropped when senderName is blank or equals that label. For example, "" or
    // the user_default text leaves only the content line.
    val showSenderName = !quoteInfo.senderName.isBlank() && quoteInfo.senderName != userDefault

    Box(
        Modifier
            .fillMaxWidth()
            .padding(JalveVanDimens.Content.padding, JalveVanDimens.Spacing.xs),
        contentAlignment = Alignment.CenterStart
    ) {
        Surface(
            shape = RoundedCornerShape(JalveVanDimens.Radius.md),
            color = JalveVanColors.Fill.secondary
        ) {
            Row(
                Modifier
                    .padding(
                        horizontal = JalveVanDimens.Content.padding,
                        vertical = JalveVanDimens.Spacing.sm
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // 引用条左侧品牌色竖条
                Box(
                    modifier = Modifier
                        .width(JalveVanDimens.Indicator.topMarkWidth)
                        .height(JalveVanDimens.Toolbar.titleLineHeight)
                        .clip(RoundedCornerShape(JalveVanDimens.Indicator.topMarkRadius))
                        .background(JalveVanColors.Primary.main.copy(alpha = 0.8f))
                )
                // Width is capped at the bubble maximum, and maxLines = 1 below keeps long quotes
                // to a single row.
                Column(
                    Modifier
                        .padding(horizontal = JalveVanDimens.Spacing.md)
                        .widthIn(max = JalveVanDimens.Bubble.maxWidth)
                ) {
                    if (showSenderName) {
                        Text(
                            text = quoteInfo.senderName,
                            color = JalveVanColors.Primary.main,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Text(
                        text = quoteInfo.content,
                        color = JalveVanColors.Text.hint,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1
                    )
                }
                // Only the icon's own size is clickable. onClear must make the caller pass a null
                // quote for the bar to go away.
                Icon(
                    imageVector = JalveVanIcons.Navigation.close,
                    contentDescription = stringResource(R.string.content_desc_cancel_quote),
                    modifier = Modifier
                        .size(JalveVanDimens.Icon.md)
                        .clickable(onClick = onClear),
                    tint = JalveVanColors.Text.hint
                )
            }
        }
    }
}

/**
 * A thin pass-through. The File and Int given to onSend come from VoiceRecorder unchanged.
 */
@Composable
fun VoiceRecordButton(
    onSend: (File, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    VoiceRecorder(onSend = onSend, modifier = modifier)
}
