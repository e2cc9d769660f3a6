/*
 * Renders a friend list grouped under letter headers, with a new-friend entry on top, an
 * empty-state prompt and a side index bar that jumps to a group. FriendListScreen collects the
 * view model's UI state, passes each search text change to the view model, and regroups friends
 * when the list or keyword changes. FriendListContent lays the grouped map out in one LazyColumn
 * and works out where each group starts, so an index bar touch can scroll straight to that header.
 * The index bar turns a touch's y offset into a slot index using the fixed slot height declared at
 * the top, so slot layout and hit testing must stay in step.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.domain.model.Friend
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.AvatarPlaceholderType
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.github.promeg.pinyinhelper.Pinyin
import kotlinx.coroutines.launch

private val IndexBarMinTouchHeight = JalveVanDimens.Menu.height
private val IndexBarSpacing = JalveVanDimens.Spacing.xxs
/**
 * Each index slot is a box of IndexBarMinTouchHeight followed by IndexBarSpacing from spacedBy,
 * and IndexBar divides the touch y by this sum. If either value changes in the layout but not
 * here, touches map to the wrong letter.
 */
private val IndexBarSlotTotalHeight = IndexBarMinTouchHeight + IndexBarSpacing

@Composable
private fun EmptyFriendTip(
    onAddFriendClick: () -> Unit
) {
    val onAddThrottled = rememberThrottledAction { onAddFriendClick() }
    // The top padding of one chat row height plus a section gap puts the tip below the list's
    // first row. The tip is layered over FriendListContent in FriendListScreen, so the new-friend
    // entry stays visible above it.
    Box(
        Modifier
            .fillMaxSize()
            .padding(top = JalveVanDimens.ChatList.rowHeight + JalveVanDimens.Content.sectionGap),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(JalveVanDimens.Content.paddingXl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                Modifier
                    .size(JalveVanDimens.ChatList.emptyIconSize)
                    .clip(CircleShape)
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                JalveVanColors.Background.surface,
                                JalveVanColors.Background.surfaceVariant
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    JalveVanIcons.User.personAdd,
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Icon.xxl),
                    tint = JalveVanColors.Text.disabled
                )
            }
            Spacer(Modifier.height(JalveVanDimens.Content.paddingLg))
            Text(
                text = stringResource(R.string.friend_empty_title),
                style = MaterialTheme.typography.titleMedium,
                color = JalveVanColors.Text.primary,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(JalveVanDimens.Spacing.md))
            Text(
                text = stringResource(R.string.friend_empty_content),
                style = MaterialTheme.typography.bodyMedium,
                color = JalveVanColors.Text.secondary,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(JalveVanDimens.Content.paddingLg))
            // Clip comes before background so the fill is rounded, and padding comes after it so
            // the fill also covers the extra horizontal space.
            TextButton(
                onClick = onAddThrottled,
                modifier = Modifier
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.xxl))
                    .background(JalveVanColors.Primary.main)
                    .padding(horizontal = JalveVanDimens.Content.paddingLg),
            ) {
                Text(stringResource(R.string.friend_add_friend))
            }
        }
    }
}

@Composable
private fun FriendListContent(
    groupedFriends: Map<String, List<Friend>>,
    pendingCount: Int,
    onFriendClick: (Friend) -> Unit,
    onNewFriendClick: () -> Unit
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The new-friend entry is given this wrapper rather than onNewFriendClick itself.
    val onNewFriendThrottled = rememberThrottledAction { onNewFriendClick() }

    // 索引列表
    val indexList = remember(groupedFriends) {
        // The keys keep the map's iteration order, which is also the order the groups appear in
        // the list. Slot i of the index bar therefore refers to indexList[i].
        groupedFriends.keys.toList()
    }

    // 字母到首项位置的映射 (position in LazyColumn, 含 "新朋友" 项)
    val sectionPositions = remember(groupedFriends) {
        // LinkedHashMap keeps insertion order, and the positions depend on walking the groups in
        // the same order the LazyColumn emits them.
        val positions = LinkedHashMap<String, Int>()
        var position = 1 // 0 是 "新朋友" item
        groupedFriends.forEach { (letter, list) ->
            positions[letter] = position
            // Example: group A has 2 friends and group B has 3. A maps to 1, its header. B maps to
            // 1 + 2 + 1 = 4: item 0 is the new-friend entry, 1 is header A, 2 and 3 are A's
            // friends, and 4 is header B.
            position += list.size + 1 // +1 是 section header
        }
        positions
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // imePadding shrinks the list while the keyboard is shown, so the last rows can still be
        // scrolled into view.
        LazyColumn(
            modifier = Modifier.fillMaxSize().imePadding(),
            state = listState,
            contentPadding = PaddingValues(horizontal = JalveVanDimens.Spacing.none, vertical = JalveVanDimens.Spacing.md),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs)
        ) {
            // LazyColumn needs every key to be unique. A friend id appearing in two groups, or one
            // equal to "new_friend" or a "header_" key, would throw at layout time.
            item(key = "new_friend") {
                NewFriendEntry(pendingCount, onNewFriendThrottled)
            }

            groupedFriends.forEach { (letter, friends) ->
                item(key = "header_$letter") {
                    GroupHeader(letter)
                }
                // The avatar letter is worked out again from showName for each row and does not
                // depend on the group letter the row sits under.
                items(friends, key = { it.id }) { friend ->
                    FriendListItem(friend, getFirstLetterForDisplay(friend.showName)) { onFriendClick(friend) }
                }
            }
        }

        // 索引条
        if (indexList.isNotEmpty()) {
            // The bar is drawn over the list's end edge inside the same Box, so it does not take
            // width from the rows.
            IndexBar(
                indexList = indexList,
                onIndexSelected = { index ->
                    val letter = indexList.getOrNull(index)
                    if (letter != null) {
                        // indexList and sectionPositions come from the same keys, so the lookup
                        // should always succeed. The fallback 0 would scroll to the new-friend
                        // entry.
                        val position = sectionPositions[letter] ?: 0
                        // scrollToItem is a suspend call, so it runs in the composition's scope.
                        // It jumps without animation and puts the header at the top of the
                        // viewport.
                        coroutineScope.launch {
                            listState.scrollToItem(position)
                        }
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = JalveVanDimens.Spacing.xs)
            )
        }
    }
}

/**
 * 好友列表页面
 */
@Composable
fun FriendListScreen(
    viewModel: FriendListViewModel = hiltViewModel(),
    onFriendClick: (Friend) -> Unit,
    onAddFriendClick: () -> Unit,
    onFriendRequestClick: () -> Unit,
    showSearch: Boolean = false,
    searchText: String = "",
    onSearchTextChange: (String) -> Unit = {},
) {
    // State is collected only while the lifecycle is at least started, so updates made in the
    // background show up on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The effect restarts on every searchText change and cancels the previous run. Clearing the
    // field to empty calls clearSearch instead of searching for "".
    LaunchedEffect(searchText) {
        if (searchText.isNotEmpty()) {
            viewModel.search(searchText)
        } else {
            viewModel.clearSearch()
        }
    }

    // The grouping is read from the view model, but it is only recomputed when friends or
    // searchKeyword changes. Anything else getGroupedFriends depends on will not trigger a
    // regroup.
    val groupedFriends = remember(state.friends, state.searchKeyword) {
        viewModel.getGroupedFriends()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        FriendListContent(
            groupedFriends = groupedFriends,
            pendingCount = state.pendingRequestCount,
            onFriendClick = onFriendClick,
            onNewFriendClick = onFriendRequestClick,
        )
        // The tip appears only once loading has finished with no friends, so it does not flash
        // during the first load. It is drawn on top of the list.
        if (!state.hasFriends && !state.isLoading) {
            EmptyFriendTip(onAddFriendClick)
        }
    }
}

/**
 * 新朋友入口
 */
@Composable
internal fun NewFriendEntry(
    pendingCount: Int,
    onClick: () -> Unit
) {
    // The outer Box clips to the card shape, so the Row's background and click ripple are rounded
    // too.
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Content.paddingSm)
            .height(JalveVanDimens.ListItem.chat)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.card)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(JalveVanColors.Background.surfaceElevated)
                .clickable(onClick = onClick)
                .padding(horizontal = JalveVanDimens.Content.paddingMd, vertical = JalveVanDimens.Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 新朋友图标
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .size(JalveVanDimens.ListItem.md)
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                    .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = JalveVanIcons.User.personAdd,
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Menu.iconSize),
                    tint = MaterialTheme.colorScheme.primary
                )
            }

            Spacer(modifier = Modifier.width(JalveVanDimens.Content.padding))

            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.friend_new),
                    style = MaterialTheme.typography.bodyLarge,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.xl,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))
                Text(
                    text = if (pendingCount > 0) stringResource(R.string.friend_request_received_count, pendingCount) else stringResource(R.string.friend_add),
                    style = MaterialTheme.typography.bodySmall,
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // 红点
            if (pendingCount > 0) {
                Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
                androidx.compose.material3.Badge(
                    containerColor = MaterialTheme.colorScheme.error
                ) {
                    // Counts above 99 use a fixed string resource. For example, 150 shows that
                    // resource, while 42 shows "42".
                    Text(
                        text = if (pendingCount > 99) stringResource(R.string.badge_99_plus) else pendingCount.toString(),
                        color = JalveVanColors.Primary.onPrimary,
                        fontSize = JalveVanDimens.TextSize.xs
                    )
                }
            }
        }
    }
}

/**
 * 分组头部
 */
@Composable
internal fun GroupHeader(letter: String) {
    // The start padding is paddingMd + paddingSm, the same as a row's outer paddingSm plus its
    // inner paddingMd, so the letter lines up with the row content.
    Text(
        text = letter,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = JalveVanDimens.Content.paddingMd + JalveVanDimens.Content.paddingSm,
                end = JalveVanDimens.Content.paddingMd,
                top = JalveVanDimens.Spacing.xs,
                bottom = JalveVanDimens.Spacing.xxs
            ),
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.Medium,
        color = JalveVanColors.Text.hint,
        fontSize = JalveVanDimens.TextSize.xs
    )
}

/**
 * 好友列表项
 */
@Composable
internal fun FriendListItem(
    friend: Friend,
    displayLetter: String,
    onClick: () -> Unit
) {
    // The checks run in order. A non-blank company name wins. Otherwise, a remark name that is set
    // and differs from nickName shows the nickname through the prefix string; for example, remark
    // "A" with nickname "B" shows the string built with "B". Failing both, the online flag picks
    // the status text.
    val statusText = when {
        // The elvis operator is needed because the compiler may not smart-cast companyName after
        // the isNullOrBlank check.
        !friend.companyName.isNullOrBlank() -> friend.companyName ?: ""
        !friend.remarkNickName.isNullOrEmpty() && friend.remarkNickName != friend.nickName -> stringResource(R.string.friend_nickname_prefix, friend.nickName)
        friend.online -> stringResource(R.string.friend_status_online)
        else -> stringResource(R.string.friend_status_offline)
    }
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Content.paddingSm)
            .height(JalveVanDimens.ListItem.chat)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.card)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(JalveVanColors.Background.surfaceElevated)
                .clickable(onClick = onClick)
                .padding(horizontal = JalveVanDimens.Content.paddingMd, vertical = JalveVanDimens.Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // These arguments are positional, so their order must match Avatar's parameter list.
            Avatar(
                friend.headImage,
                friend.showName,
                JalveVanDimens.ListItem.md,
                false,
                AvatarPlaceholderType.PERSON,
                displayLetter,
                true,
                friend.online,
            )

            Spacer(modifier = Modifier.width(JalveVanDimens.Content.padding))

            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = friend.showName,
                    style = MaterialTheme.typography.bodyLarge,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.xl,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))
                Text(
                    text = statusText,
                    style = MaterialTheme.typography.bodySmall,
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * 获取显示用的首字母
 */
internal fun getFirstLetterForDisplay(showName: String): String {
    // An empty name gets "#", the same bucket as any character that is not handled below.
    if (showName.isEmpty()) return "#"
    val firstChar = showName[0]
    return when {
        // Only ASCII letters and digits are kept. "alice" gives "A" and "7up" gives "7", while an
        // accented Latin letter falls through to "#".
        firstChar in 'a'..'z' -> firstChar.uppercaseChar().toString()
        firstChar in 'A'..'Z' -> firstChar.toString()
        firstChar in '0'..'9' -> firstChar.toString()
        // For a Chinese character the first letter of its pinyin is used, uppercased if needed. An
        // empty result or a non-letter first character gives "#".
        Pinyin.isChinese(firstChar) -> {
            val pinyin = Pinyin.toPinyin(firstChar)
            when {
                pinyin.isNotEmpty() -> {
                    val firstPinyinChar = pinyin.first()
                    when {
                        firstPinyinChar in 'A'..'Z' -> firstPinyinChar.toString()
                        firstPinyinChar in 'a'..'z' -> firstPinyinChar.uppercaseChar().toString()
                        else -> "#"
                    }
                }
                else -> "#"
            }
        }
        else -> "#"
    }
}

/**
 * 分组索引条
 */
@Composable
private fun IndexBar(
    indexList: List<String>,
    onIndexSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Pointer offsets are in pixels, so the dp slot height is converted with the current density.
    val density = androidx.compose.ui.platform.LocalDensity.current
    // -1 means no slot is highlighted. Only a drag sets a highlight, and it is cleared when the
    // drag ends or is cancelled.
    var selectedIndex by remember { mutableIntStateOf(-1) }
    val slotTotalPx = with(density) { IndexBarSlotTotalHeight.toPx() }

    Column(
        modifier = modifier
            .padding(vertical = JalveVanDimens.Spacing.xs)
            .pointerInput(indexList, slotTotalPx) {
                // The slot is found as floor(y / slotTotalPx). For example, with a 40 px slot, y =
                // 95 gives slot 2, and a touch in the gap after a slot counts as that slot.
                // onVerticalDrag only consumes the change, so sliding along the bar keeps the slot
                // chosen at drag start and does not follow the finger.
                detectVerticalDragGestures(
                    onDragStart = { offset ->
                        val index = (offset.y / slotTotalPx).toInt()
                        if (index in indexList.indices) {
                            selectedIndex = index
                            onIndexSelected(index)
                        }
                    },
                    onDragEnd = {
                        selectedIndex = -1
                    },
                    onDragCancel = {
                        selectedIndex = -1
                    },
                    onVerticalDrag = { change, _ ->
                        change.consume()
                    }
                )
            }
            .pointerInput(indexList, slotTotalPx) {
                // A tap jumps to its group but does not change selectedIndex, so it never
                // highlights a letter.
                detectTapGestures(
                    onTap = { offset ->
                        val index = (offset.y / slotTotalPx).toInt()
                        if (index in indexList.indices) {
                            onIndexSelected(index)
                        }
                    }
                )
            },
        verticalArrangement = Arrangement.spacedBy(IndexBarSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The key "在线" is shown as a symbol from a string resource, and every other key is shown
        // as it is.
        indexList.forEachIndexed { index, letter ->
            val displayText = if (letter == "在线") stringResource(R.string.friend_index_online_symbol) else letter
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.height(IndexBarMinTouchHeight),
                contentAlignment = Alignment.Center
            ) {
                // The slot chosen by the current drag is drawn bold in the primary color, and all
                // other slots use the secondary color.
                Text(
                    text = displayText,
                    color = if (selectedIndex == index) JalveVanColors.Primary.main else JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.xs,
                    fontWeight = if (selectedIndex == index) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}
