/*
 * Shows a screen for searching users and starting a friend request, driven entirely by the uiState
 * of AddFriendViewModel. Typing goes to updateSearchText, the keyboard's search action calls
 * search, and the clear icon calls clearSearch. Below the search bar, the body shows one of three
 * things: a prompt, a no-result message or the result list. Each result row gets its friend and
 * waiting flags from the view model, plus callbacks keyed by user id that open the user's info or
 * the apply flow. Both navigation callbacks default to doing nothing.
 */
@file:JvmName("AddFriendScreenKt")

package com.jalvevan.feature.friend.presentation.addfriend

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.EmptyContent
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
fun AddFriendScreen(
    onNavigateBack: () -> Unit,
    onNavigateToUserInfo: (userId: Long) -> Unit = {},
    onNavigateToApply: (userId: Long) -> Unit = {},
    viewModel: AddFriendViewModel = hiltViewModel(),
) {
    // The state is collected only while the lifecycle is at least STARTED, and each new emission
    // recomposes the screen with the latest uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The lambda is remembered per onNavigateBack so it keeps the same identity across
    // recompositions. The top bar calls the wrapper returned by rememberThrottledAction, not
    // onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction(action = remember(onNavigateBack) { { onNavigateBack() } })
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.add_friend_title),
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
            // 搜索框（白色背景）
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight of 1f gives the search pill all the width left in the outer row. The
                // clip comes before the background so the input colour is drawn inside the rounded
                // shape.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(JalveVanColors.Background.input)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This icon is decorative, so its null contentDescription keeps screen readers
                    // from announcing it.
                    Icon(
                        imageVector = JalveVanIcons.Navigation.search,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = JalveVanColors.Text.hint,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The field is controlled: its value is read from uiState and every edit goes
                    // through updateSearchText, so typed text appears only once the view model
                    // updates the state. Searching starts only from the keyboard's search action,
                    // not on each keystroke.
                    BasicTextField(
                        value = uiState.searchText,
                        onValueChange = { viewModel.updateSearchText(it) },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(
                            fontSize = com.jalvevan.core.ui.theme.JalveVanDimens.TextSize.base,
                            color = JalveVanColors.Text.primary,
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { viewModel.search() }),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            Box {
                                // The hint sits in the same Box under the real text field and is
                                // drawn only while the text is empty.
                                if (uiState.searchText.isEmpty()) {
                                    Text(
                                        text = stringResource(R.string.add_friend_search_hint),
                                        fontSize = com.jalvevan.core.ui.theme.JalveVanDimens.TextSize.base,
                                        color = JalveVanColors.Text.hint,
                                    )
                                }
                                // A decorationBox has to call innerTextField, or the editable text
                                // is not shown at all.
                                innerTextField()
                            }
                        },
                    )
                    // The clear button appears only when there is text to clear.
                    if (uiState.searchText.isNotEmpty()) {
                        IconButton(
                            onClick = { viewModel.clearSearch() },
                            modifier = Modifier.size(24.dp),
                        ) {
                            Icon(
                                imageVector = JalveVanIcons.General.clear,
                                contentDescription = stringResource(R.string.btn_close),
                                modifier = Modifier.size(16.dp),
                                tint = JalveVanColors.Text.hint,
                            )
                        }
                    }
                }
            }
            // The order of these branches matters. With empty text and no search yet, the prompt
            // is shown. If the user clears the text after a search, hasSearched stays true and the
            // no-result branch needs non-empty text. If the user list is also empty in that case,
            // no branch matches and nothing is shown below the search bar.
            if (uiState.searchText.isEmpty() && !uiState.hasSearched) {
                EmptyContent(
                    emoji = "👆",
                    title = stringResource(R.string.add_friend_search_hint),
                    subtitle = "",
                )
            } else if (uiState.isNoData && uiState.searchText.isNotEmpty()) {
                // The no-result string takes the current search text as its format argument. For
                // example, a search for "abc" puts "abc" into the message.
                EmptyContent(
                    emoji = "🔍",
                    title = stringResource(R.string.add_friend_no_result, uiState.searchText),
                    subtitle = "",
                )
            } else if (uiState.users.isNotEmpty()) {
                // 搜索结果列表
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .imePadding(),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Using the user id as the key ties each row, and the actions it remembers, to
                    // one user when the list changes. LazyColumn requires these keys to be unique
                    // within the list.
                    items(
                        items = uiState.users,
                        key = { it.id },
                    ) { user ->
                        val onUserRow = rememberThrottledAction(
                            key = user.id,
                            action = remember(onNavigateToUserInfo, user) { { onNavigateToUserInfo(user.id) } },
                        )
                        // Both throttled actions are keyed by user.id, and their inner lambdas are
                        // re-created only when the callback or the user object changes.
                        val onAddApply = rememberThrottledAction(
                            key = user.id,
                            action = remember(onNavigateToApply, user) { { onNavigateToApply(user.id) } },
                        )
                        // The friend and waiting flags are asked from the view model each time the
                        // row composes, instead of being read from the user item alone.
                        UserSearchItem(
                            user = user,
                            isFriend = viewModel.isFriend(user.id),
                            isWaitingApprove = viewModel.isWaitingApprove(user.id),
                            onClick = onUserRow,
                            onAddClick = onAddApply,
                        )
                    }
                }
            }
        }
    }
}

// 用户搜索结果条目
@Composable
private fun UserSearchItem(
    user: SearchUserResult,
    isFriend: Boolean,
    isWaitingApprove: Boolean,
    onClick: () -> Unit,
    onAddClick: () -> Unit,
) {
    // Tapping anywhere on the row, padding included, runs onClick, because clickable is applied
    // before padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // 头像
        Avatar(
            url = user.headImage,
            name = user.nickName,
            size = JalveVanDimens.Avatar.md,
            false,
        )
        // This gap separates the avatar from the name column, and the column's weight pushes the
        // action area to the right edge.
        Spacer(modifier = Modifier.width(10.dp))
        // 用户信息
        Column(modifier = Modifier.weight(1f)) {
            // A long nickname is kept to one line and cut with an ellipsis, so the row height
            // stays fixed.
            Text(
                text = user.nickName,
                fontSize = JalveVanDimens.TextSize.base,
                fontWeight = FontWeight.Medium,
                color = JalveVanColors.Text.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The userName, not the id used for navigation, is shown after the "ID: " label.
            Text(
                text = "ID: ${user.userName}",
                fontSize = JalveVanDimens.TextSize.sm,
                color = JalveVanColors.Text.hint,
            )
        }
        // 操作区域
        if (user.isFriend || isFriend) {
            // A user counts as a friend if either the search result's own flag or the view model's
            // isFriend is true. This check comes first, so it wins over the waiting state.
            Text(
                text = stringResource(R.string.add_friend_already_friend),
                fontSize = JalveVanDimens.TextSize.md,
                color = JalveVanColors.Text.hint,
            )
        } else if (isWaitingApprove) {
            // The waiting label is shown only for users who are not friends but for whom the view
            // model reports a pending approval.
            Text(
                text = stringResource(R.string.add_friend_waiting),
                fontSize = JalveVanDimens.TextSize.md,
                color = JalveVanColors.Text.hint,
            )
        } else {
            // The add button appears only when neither label applies, and it runs the throttled
            // apply action for this row's user id. Its height is fixed at 32dp with zero vertical
            // padding so the label fits inside the pill shape.
            Button(
                onClick = onAddClick,
                modifier = Modifier.height(32.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
            ) {
                // White text is used here because the button's container uses the primary colour.
                Text(
                    text = stringResource(R.string.add_friend_add),
                    fontSize = JalveVanDimens.TextSize.md,
                    color = Color.White,
                )
            }
        }
    }
}
