/*
 * Draws the toolbar title: a count of selected messages in multi-select mode, and the chat name
 * otherwise. Group chats show the name with the member count beside it, while other chats take
 * their title from viewModel.getTitle(). In normal mode, a secondary company-name line follows the
 * title when that name is not empty. Every branch reads one snapshot of uiState, so a single
 * composition renders a consistent mode.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

/** Builds the chat title content with support for normal and multi-select modes. */
internal class ChatBoxTitleContent(
    private val viewModel: ChatBoxViewModel,
    private val uiState: State<ChatBoxUiState>,
) {
    @Composable
    operator fun invoke() {
        // Typography is read once here; every text uses titleSmall except the company line, which
        // uses bodySmall.
        val typography = MaterialTheme.typography
        // This height sets both the Box's minimum height and the fixed height of the group row, so
        // single-line titles line up in every mode.
        val titleLineHeight = JalveVanDimens.Toolbar.titleLineHeight
        // Taking the value once means every branch below sees the same state during this
        // composition.
        val state = uiState.value
        // The Box centers the column when the column is shorter than the minimum height; a title
        // with a company line below it can grow taller than that minimum.
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .heightIn(min = titleLineHeight),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The count comes from selectedMessageIds.size, so three selected ids format
                // chat_selected_count with 3.
                if (state.isMultiSelectMode) {
                    // Multi-select mode - show selected count only
                    Text(
                        text =
                            stringResource(
                                R.string.chat_selected_count,
                                state.selectedMessageIds.size,
                            ),
                        color = JalveVanColors.Text.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = typography.titleSmall,
                    )
                } else {
                    // Normal mode - show chat title
                    if (state.isGroup) {
                        // The row is fixed at titleLineHeight, so the group title keeps the same
                        // height as the other single-line titles.
                        Row(
                            modifier =
                                Modifier.fillMaxWidth()
                                    .height(titleLineHeight),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f, fill = false) is measured after the fixed-width count, so
                            // the name shrinks and ellipsizes when space runs short; a null
                            // chatInfo shows an empty name.
                            Text(
                                text = state.chatInfo?.showName ?: "",
                                modifier = Modifier.weight(1f, fill = false),
                                color = JalveVanColors.Text.primary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = typography.titleSmall,
                            )
                            // A memberCount of 12 renders "(12)" within titleCountWidth; this text
                            // has no overflow setting and keeps that width however long the name
                            // is.
                            Text(
                                text = "(${state.memberCount})",
                                modifier =
                                    Modifier.width(JalveVanDimens.Toolbar.titleCountWidth),
                                color = JalveVanColors.Text.primary,
                                maxLines = 1,
                                style = typography.titleSmall,
                            )
                        }
                    } else {
                        // Non-group chats get their title from viewModel.getTitle() rather than
                        // reading chatInfo directly.
                        Text(
                            text = viewModel.getTitle(),
                            color = JalveVanColors.Text.primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = typography.titleSmall,
                        )
                    }
                    // 显示公司名称（在标题下方）
                    if (state.companyName.isNotEmpty()) {
                        // Unlike the title lines, this text sets no maxLines or overflow, and the
                        // explicit 12.sp overrides the font size from bodySmall.
                        Text(
                            text = state.companyName,
                            color = JalveVanColors.Text.secondary,
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}
