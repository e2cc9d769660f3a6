/*
 * Shows the files of one chat as a list with a name filter above it, and opens the chat at a
 * file's message when a row is tapped. The screen draws its list from the view model's state flow
 * and starts loading once per chatId. Every keystroke is passed to the view model's filter, while
 * the typed text itself is kept in saved state here. A row tap hands the chat id and the file's id
 * to openChatBox, so the file id also serves as the message id to jump to.
 */
package com.jalvevan.feature.chat.presentation.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * 聊天历史记录 - 文件页面：按文件名过滤，点击文件回到聊天并定位到该消息。
 *
 * @param chatId      会话 ID
 * @param onBack      返回回调
 * @param openChatBox 打开会话并定位到消息 (chatId, messageId)
 */
@Composable
fun ChatHistoryFileScreen(
    chatId: String,
    onBack: () -> Unit,
    openChatBox: (String, Long) -> Unit,
    viewModel: ChatHistoryFileViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and picks
    // up the latest state again on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val onBackThrottled = rememberThrottledAction(action = { onBack() })
    // The field's text lives here rather than in uiState, so the field redraws from local state at
    // once while the filtered list arrives through the view model.
    var keyword by rememberSaveable { mutableStateOf("") }

    // Keyed on chatId, so files reload when the chat changes, not on every recomposition.
    LaunchedEffect(chatId) {
        viewModel.loadFiles(chatId)
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.chat_history_file),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color.White)
        ) {
            // 文件名过滤框
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(JalveVanDimens.Spacing.md)
                    .height(36.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(JalveVanColors.Background.input),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    JalveVanIcons.Navigation.search, contentDescription = null,
                    modifier = Modifier.padding(start = 12.dp).size(18.dp),
                    tint = JalveVanColors.Text.hint
                )
                // BasicTextField has no placeholder of its own, so the hint is drawn in
                // decorationBox around the inner text field.
                BasicTextField(
                    value = keyword,
                    onValueChange = {
                        keyword = it
                        viewModel.filterFiles(it)
                    },
                    singleLine = true,
                    textStyle = TextStyle(color = JalveVanColors.Text.primary, fontSize = 14.sp),
                    decorationBox = { inner ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The hint shows only while the keyword is empty, and it is composed
                            // before inner() so that the cursor and typed text are drawn on top of
                            // it.
                            if (keyword.isEmpty()) {
                                Text(stringResource(R.string.search_file_hint), color = JalveVanColors.Text.hint, fontSize = 14.sp)
                            }
                            inner()
                        }
                    },
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp)
                )
            }

            // The no-file text needs loading to be finished; while the first load is running with
            // no files yet, the else branch renders an empty list instead.
            if (!uiState.isLoading && uiState.files.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.chat_history_no_file),
                        fontSize = JalveVanDimens.TextSize.md,
                        color = JalveVanColors.Text.hint
                    )
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by file id so each row keeps its identity as filtering
                    // changes the list, which means ids must be unique within files because
                    // LazyColumn rejects duplicate keys.
                    items(uiState.files, key = { it.id }) { file ->
                        FileItem(file = file, onClick = { openChatBox(chatId, file.id) })
                    }
                }
            }
        }
    }
}

/**
 * One clickable row for a file: a fixed-size icon, a spacer, and then a text column with the name
 * and a line of details.
 */
@Composable
private fun FileItem(file: FileInfo, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = JalveVanDimens.Spacing.md, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            JalveVanIcons.File.description, contentDescription = null,
            modifier = Modifier.size(36.dp), tint = JalveVanColors.Text.secondary
        )
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        // weight(1f) gives the text column the width left after the icon and spacer, so the name's
        // ellipsis falls at the row's edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = file.name,
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.sm,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The details line joins the formatted size, the sender name and the formatted send
            // time with two spaces; it has maxLines 1 and no overflow setting, so extra text is
            // clipped without an ellipsis.
            Text(
                text = TimeUtils.formatFileSize(file.size) + "  " + file.senderName + "  " +
                    TimeUtils.formatChatTime(file.sendTime),
                color = JalveVanColors.Text.hint,
                fontSize = JalveVanDimens.TextSize.xs,
                maxLines = 1
            )
        }
    }
}
