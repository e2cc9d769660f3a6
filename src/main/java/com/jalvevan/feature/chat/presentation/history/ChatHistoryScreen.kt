/*
 * Renders a chat-history search screen. It asks the view model to load the given chat, then shows
 * a rounded search field whose text lives in the view model's ui state. While that text is empty,
 * a hint and two tabs lead to file and image/video browsing for the same chat. Once text is
 * present, the screen shows either a no-result message or a lazy list of matching messages. Each
 * result row shows avatar, sender, a time string from formatTime and up to two lines of content,
 * and tapping a row passes the chat id and message id to the caller.
 */
package com.jalvevan.feature.chat.presentation.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ChatHistoryScreen(
    chatId: String, onNavigateBack: () -> Unit,
    onNavigateToFile: (String) -> Unit,
    onNavigateToImage: (String) -> Unit,
    onNavigateToMessage: (String, Long) -> Unit,
    viewModel: ChatHistoryViewModel = hiltViewModel()
) {
    // Back clicks go through rememberThrottledAction instead of calling onNavigateBack directly,
    // so rapid repeated taps are handled by that helper rather than each firing navigation.
    val throttledOnBack = rememberThrottledAction { onNavigateBack() }
    // Collection pauses while the lifecycle is below its active state, and every branch below
    // reads this one snapshot of the state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on chatId, so loadChat runs when the screen enters composition and again only if
    // chatId changes, not on every recomposition.
    LaunchedEffect(chatId) {
        viewModel.loadChat(chatId)
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.chat_history_title),
                showBackButton = true,
                onBackClick = throttledOnBack
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White)
        ) {
            // 搜索框
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(JalveVanDimens.Spacing.md)
                    .height(36.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(JalveVanColors.Background.input),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(JalveVanIcons.Navigation.search, contentDescription = null, modifier = Modifier
                    .padding(start = 12.dp)
                    .size(18.dp), tint = JalveVanColors.Text.hint)
                // The field is controlled: its value comes from uiState and edits go to
                // updateSearch, so the shown text changes only after the view model emits new
                // state.
                BasicTextField(
                    value = uiState.searchText,
                    onValueChange = { viewModel.updateSearch(it) },
                    singleLine = true,
                    textStyle = TextStyle(color = JalveVanColors.Text.primary, fontSize = 14.sp),
                    decorationBox = { inner ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The placeholder is drawn behind the inner text field only while the
                            // query is empty, so it vanishes with the first typed character.
                            if (uiState.searchText.isEmpty()) {
                                Text(stringResource(R.string.search_chat_history), color = JalveVanColors.Text.hint, fontSize = 14.sp)
                            }
                            inner()
                        }
                    },
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp)
                )
                // The clear icon appears only when there is text, and clicking it sets the query
                // to an empty string, which switches the body back to the hint and tabs below.
                if (uiState.searchText.isNotEmpty()) {
                    Icon(
                        imageVector = JalveVanIcons.Navigation.close,
                        contentDescription = "清除",
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(18.dp)
                            .clickable { viewModel.updateSearch("") },
                        tint = JalveVanColors.Text.hint
                    )
                }
            }

            // The mode depends on whether the query is empty, not on the results. A query of a
            // single space counts as non-empty and shows either results or the no-result message.
            if (uiState.searchText.isEmpty()) {
                // 未搜索状态：显示搜索提示 + 文件/图片/视频入口
                Spacer(modifier = Modifier.height(50.dp))
                Text(
                    text = stringResource(R.string.search_chat_content),
                    color = JalveVanColors.Text.hint,
                    fontSize = JalveVanDimens.TextSize.sm,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(JalveVanDimens.Spacing.md)
                )
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))
                Row (
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ){
                    // Both tabs forward the same chatId the screen was given.
                    SearchTab(
                        icon = JalveVanIcons.File.description,
                        name = stringResource(R.string.chat_history_file),
                        onClick = { onNavigateToFile(chatId) },
                    )
                    Spacer(modifier = Modifier.width(40.dp))
                    SearchTab(
                        icon = JalveVanIcons.Chat.image,
                        name = stringResource(R.string.chat_history_image_video),
                        onClick = { onNavigateToImage(chatId) },
                    )
                }
            } else {
                // 搜索状态：显示搜索结果或无结果
                if (uiState.searchResults.isEmpty()) {
                    // fillMaxSize lets the message sit centered in the space left below the search
                    // row.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The no-result string takes the current query as its format argument, so
                        // the message can echo what was searched.
                        Text(
                            stringResource(R.string.search_no_result, uiState.searchText),
                            color = JalveVanColors.Text.hint,
                            fontSize = JalveVanDimens.TextSize.md
                        )
                    }
                } else {
                    // imePadding lifts the list's content above the on-screen keyboard while the
                    // search field is focused.
                    LazyColumn(modifier = Modifier.fillMaxSize().imePadding()) {
                        // Keys must be unique within a LazyColumn, so each search result needs a
                        // distinct id. Keying by id also keeps item identity stable when the
                        // result list changes.
                        items(uiState.searchResults, key = { it.id }) { message ->
                            HistoryMessageItem(
                                message = message,
                                onClick = { onNavigateToMessage(chatId, message.id) }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun HistoryMessageItem(message: HistoryMessage, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row responds to taps, while background
    // comes after padding and only paints inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = JalveVanDimens.Spacing.md, vertical = 8.dp)
            .background(Color.White),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Avatar(url = message.headImage, name = message.showName, size = 40.dp, online = false)
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                // The name takes the leftover width and is limited to one line, so the time text
                // on the right keeps its full width.
                Text(message.showName, color = JalveVanColors.Text.hint, fontSize = JalveVanDimens.TextSize.xs, maxLines = 1, modifier = Modifier.weight(1f))
                Text(formatTime(message.sendTime), color = JalveVanColors.Text.hint, fontSize = JalveVanDimens.TextSize.xs)
            }
            Spacer(modifier = Modifier.height(4.dp))
            // Content is limited to two lines and cut with an ellipsis, which keeps long messages
            // from making rows very tall.
            Text(
                text = message.content,
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.sm,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

@Composable
private fun SearchTab(
    icon: ImageVector, name: String,
    onClick: () -> Unit
) {
    // As in the message rows, clickable before padding makes the padded area around the icon and
    // label tappable too.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(JalveVanDimens.Spacing.md),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The tab name doubles as the icon's content description.
        Icon(icon, name, modifier = Modifier.size(25.dp), tint = JalveVanColors.Text.secondary)
        Spacer(modifier = Modifier.height(3.dp))
        Text(name, color = JalveVanColors.Text.secondary, fontSize = JalveVanDimens.TextSize.xs)
    }
}

/**
 * Treats the timestamp as epoch milliseconds and compares it with the current time in the device's
 * default calendar and time zone. A message from earlier today shows only "HH:mm", such as
 * "09:30". An earlier day of the current year adds "MM-dd", and any other year adds the full year.
 * A new formatter is built on each call.
 */
private fun formatTime(timestamp: Long): String {
    val date = Date(timestamp)
    val now = Date()
    val cal = java.util.Calendar.getInstance().apply { time = date }
    val nowCal = java.util.Calendar.getInstance().apply { time = now }
    return when {
        // Both year and day-of-year must match, because day-of-year alone would also match the
        // same day number in another year.
        cal.get(java.util.Calendar.YEAR) == nowCal.get(java.util.Calendar.YEAR) &&
                cal.get(java.util.Calendar.DAY_OF_YEAR) == nowCal.get(java.util.Calendar.DAY_OF_YEAR) ->
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
        // Reached only when the year matches but the day does not, so the month and day are added
        // before the time.
        cal.get(java.util.Calendar.YEAR) == nowCal.get(java.util.Calendar.YEAR) ->
            SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date)
        else ->
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
    }
}
