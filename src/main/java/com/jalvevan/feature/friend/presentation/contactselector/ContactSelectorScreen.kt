/*
 * Shows a screen where the user ticks contacts and confirms them for the action named by `type`.
 * All of its data comes from ContactSelectorViewModel's uiState. On entry the view model is
 * initialized with type and targetId. After that, search text, selection toggles and confirmation
 * all go back to the view model, and the screen only reads the resulting state. Once loaded,
 * contacts are filtered by the keyword and split into a recent section and letter sections keyed
 * by getFirstLetterForIndex. These are flattened into header and contact rows for one LazyColumn,
 * beside a letter index whose taps scroll to each section.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanBackButton
import com.jalvevan.core.ui.component.JalveVanCountButton
import com.jalvevan.core.ui.component.JalveVanSearchBar
import com.jalvevan.core.ui.component.JalveVanSquareIconButton
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

import com.github.promeg.pinyinhelper.Pinyin

import kotlinx.coroutines.launch

/**
 * `type` picks the title and is passed with targetId to the view model. onConfirm receives true
 * when the view model reports no error after confirming, and onNavigateBack is then called either
 * way.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactSelectorScreen(
    type: String,
    targetId: Long,
    onNavigateBack: () -> Unit,
    onConfirm: (Boolean) -> Unit = {},
    viewModel: ContactSelectorViewModel = hiltViewModel(),
) {
    // The lifecycle-aware collector stops collecting while the screen is below STARTED, so state
    // changes made in the background only show once it is visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This is local UI state that only decides whether the search bar is shown; it is not kept in
    // the view model.
    var showSearch by remember { mutableStateOf(false) }
    // The same list state is given to the LazyColumn and used by the letter index, which is how an
    // index tap can move the list.
    val lazyListState = rememberLazyListState()
    // scrollToItem is a suspend function and clickable callbacks are not, so index taps launch the
    // scroll in this composition-bound scope.
    val scope = rememberCoroutineScope()

    // Keyed on type and targetId, so initialize runs once on entry and again only if either
    // argument changes, not on every recomposition.
    LaunchedEffect(type, targetId) {
        viewModel.initialize(type, targetId)
    }

    // Any unlisted type falls back to the same title as "share_user".
    val titleText = when (type) {
        "share_user" -> stringResource(R.string.select_contact)
        "merge_forward" -> stringResource(R.string.chat_multi_select_merge_forward)
        "share_group" -> stringResource(R.string.share_group_chat)
        "forward_message" -> stringResource(R.string.forward_message)
        else -> stringResource(R.string.select_contact)
    }

    val onNavigateBackThrottled = rememberThrottledAction(onClick = { onNavigateBack() })
    // Closing the search also clears the keyword. Without this, a hidden keyword would keep
    // filtering the list with no visible bar to change it.
    val onToggleSearch = rememberThrottledAction(onClick = {
        showSearch = !showSearch
        if (!showSearch) viewModel.updateSearchText("")
    })
    // Nothing happens while no contact is selected. The success flag is read straight from the
    // view model's flow at the time confirmAction calls back, not from the value captured in this
    // composition.
    val onConfirmClick = rememberThrottledAction(onClick = {
        if (uiState.selectedUserIds.isEmpty()) return@rememberThrottledAction
        viewModel.confirmAction { onConfirm(viewModel.uiState.value.error == null); onNavigateBack() }
    })

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(titleText) },
                navigationIcon = {
                    JalveVanBackButton(onClick = onNavigateBackThrottled)
                },
                actions = {
                    if (!showSearch) {
                        JalveVanSquareIconButton(
                            painter = painterResource(R.drawable.search_icon),
                            contentDescription = stringResource(R.string.search_contact_title),
                            onClick = onToggleSearch,
                        )
                    } else {
                        JalveVanSquareIconButton(
                            painter = painterResource(R.drawable.search_icon),
                            contentDescription = stringResource(R.string.search_contact_title),
                            onClick = onToggleSearch,
                        )
                    }
                    Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.xxs))
                    Row(
                        modifier = Modifier.padding(end = JalveVanDimens.Spacing.lg),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The count shown on the done button is the number of selected user ids.
                        JalveVanCountButton(
                            text = stringResource(R.string.friend_done_count),
                            count = uiState.selectedUserIds.size,
                            onClick = onConfirmClick,
                        )
                    }
                },
            )
        },
    ) { paddings ->
        when {
            // Loading wins over every other state. After it, an empty contacts list shows the
            // empty message even if recentContacts has entries.
            uiState.isLoading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddings)
                        .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }

            uiState.contacts.isEmpty() -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddings)
                        .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.empty_contact),
                        color = JalveVanColors.Text.secondary,
                    )
                }
            }

            else -> {
                // A blank keyword (empty or only spaces) skips filtering. Otherwise both lists
                // keep names containing it as a case-insensitive substring, so "an" keeps "Dan"
                // and "ANNA".
                val keyword = uiState.searchText
                val searchedRecentContacts =
                    if (keyword.isBlank()) uiState.recentContacts else uiState.recentContacts.filter {
                        it.showName.contains(keyword, ignoreCase = true)
                    }
                val searchedContacts = if (keyword.isBlank()) uiState.contacts else uiState.contacts.filter {
                    it.showName.contains(keyword, ignoreCase = true)
                }
                // Contacts already listed under recent contacts are left out of the lettered groups
                val recentIds = searchedRecentContacts.map { it.userId }.toSet()
                val sortedContacts = searchedContacts.filter { it.userId !in recentIds }
                // Contacts are grouped by index key and sorted by showName within each group, and
                // the keys are sorted ascending. Because '#' orders before 'A', a "#" group always
                // comes first, e.g. keys "#", "A", "M". The result is recomputed only when
                // sortedContacts changes.
                val groupedContacts = remember(sortedContacts) {
                    sortedContacts.groupBy { getFirstLetterForIndex(it.showName) }
                        .mapValues { (_, value) -> value.sortedBy { c -> c.showName } }
                        .toSortedMap(compareBy { it })
                }

                // stringResource is a composable call and can't run inside remember's lambda. It
                // is read here and used as a key, so a changed resource rebuilds the list.
                val recentTitle = stringResource(R.string.recent_contacts)
                val listItems = remember(searchedRecentContacts, groupedContacts, recentTitle) {
                    // Row order is the recent header and its contacts first (only when any recent
                    // contact survives the filter), then each letter header followed by its
                    // contacts.
                    buildList<ContactListItem> {
                        if (searchedRecentContacts.isNotEmpty()) {
                            add(ContactListItem.Header(recentTitle))
                            searchedRecentContacts.forEach { add(ContactListItem.Contact(it)) }
                        }
                        groupedContacts.forEach { (letter, contacts) ->
                            add(ContactListItem.Header(letter))
                            contacts.forEach { add(ContactListItem.Contact(it)) }
                        }
                    }
                }

                // Maps each one-character header title to its row index. The letter keys from
                // getFirstLetterForIndex are always one character. The recent header is included
                // only if its resource text is also a single character.
                val letterToFirstIndex = remember(listItems) {
                    buildMap<String, Int> {
                        listItems.forEachIndexed { index, item ->
                            if (item is ContactListItem.Header && item.title.length == 1) {
                                // One list item is emitted per element of listItems, so this index
                                // is the LazyColumn item index that scrollToItem expects.
                                put(item.title, index)
                            }
                        }
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddings)
                        .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                        .background(JalveVanColors.Background.default),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The search bar sits above the list in the same Column, pushing the list down
                    // rather than overlaying it.
                    if (showSearch) {
                        JalveVanSearchBar(
                            value = uiState.searchText,
                            onValueChange = viewModel::updateSearchText,
                            placeholder = stringResource(R.string.search_contact_hint),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = JalveVanDimens.Spacing.lg,
                                    vertical = JalveVanDimens.Spacing.xs,
                                ),
                        )
                    }

                    Box(modifier = Modifier.fillMaxSize()) {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = JalveVanDimens.Content.padding)
                                .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                                .background(JalveVanColors.Background.surface),
                            state = lazyListState,
                        ) {
                            // Each entry renders according to its ContactListItem variant: a
                            // header row or a selectable contact row.
                            items(listItems) { item ->
                                when (item) {
                                    is ContactListItem.Header -> {
                                        SectionHeader(title = item.title)
                                    }

                                    is ContactListItem.Contact -> {
                                        ContactSelectorItem(
                                            headImage = item.contact.headImage,
                                            nickName = item.contact.showName,
                                            isSelected = item.contact.userId in uiState.selectedUserIds,
                                            onClick = { viewModel.toggleContactSelection(item.contact.userId) },
                                        )
                                    }
                                }
                            }
                        }

                        // Letter index on the right edge; tapping a letter scrolls to its section
                        if (groupedContacts.isNotEmpty()) {
                            // The index appears only when letter groups exist, so a list holding
                            // only recent contacts shows no index.
                            Column(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = JalveVanDimens.Spacing.sm)
                                    .background(
                                        JalveVanColors.Background.surface.copy(alpha = 0.96f),
                                        RoundedCornerShape(JalveVanDimens.Radius.card),
                                    )
                                    .padding(
                                        horizontal = JalveVanDimens.Spacing.xs,
                                        vertical = JalveVanDimens.Spacing.xs,
                                    ),
                                verticalArrangement = Arrangement.SpaceEvenly,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Letters are listed in the same sorted order as the sections they
                                // jump to.
                                groupedContacts.keys.toList().forEach { letter ->
                                    Text(
                                        text = letter,
                                        style = MaterialTheme.typography.labelSmall,
                                        color = JalveVanColors.Text.secondary,
                                        modifier = Modifier
                                            .padding(vertical = 2.dp)
                                            .clickable {
                                                // A letter with no recorded index is ignored.
                                                // Otherwise the list jumps to that header with
                                                // scrollToItem, which does not animate.
                                                letterToFirstIndex[letter]?.let { targetIndex ->
                                                    scope.launch { lazyListState.scrollToItem(targetIndex) }
                                                }
                                            },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * topPadding defaults to zero, and this screen never passes it, so headers here have only the
 * bottom spacing.
 */
@Composable
internal fun SectionHeader(
    title: String,
    topPadding: Dp = 0.dp,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = JalveVanDimens.Spacing.lg,
                top = topPadding,
                end = JalveVanDimens.Spacing.lg,
                bottom = JalveVanDimens.Spacing.xs,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = JalveVanColors.Text.secondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Returns the one-character section key for a name. Examples: "alice" gives "A", "Bob" gives "B",
 * "9lives" gives "#", and "" gives "#". A name starting with a Chinese character whose pinyin
 * begins with Z goes under "Z". Every other first character gives "#".
 */
private fun getFirstLetterForIndex(showName: String): String {
    if (showName.isEmpty()) return "#"
    val firstChar = showName.first()
    return when {
        firstChar in 'a'..'z' -> firstChar.uppercaseChar().toString()
        firstChar in 'A'..'Z' -> firstChar.toString()
        // Digits are excluded before the Pinyin check, so they go straight to "#" without a
        // library call.
        firstChar !in '0'..'9' && Pinyin.isChinese(firstChar) -> {
            // Chinese characters are indexed by the first letter of their pinyin
            val pinyin = Pinyin.toPinyin(firstChar)
            // An empty pinyin result, or one not starting with a Latin letter, falls back to "#".
            // Either case of the first letter is accepted and uppercased.
            if (pinyin.isNotEmpty()) {
                val pinyinChar = pinyin.first()
                when {
                    pinyinChar in 'A'..'Z' -> pinyinChar.toString()
                    pinyinChar in 'a'..'z' -> pinyinChar.uppercaseChar().toString()
                    else -> "#"
                }
            } else {
                "#"
            }
        }

        else -> "#"
    }
}

/**
 * One selectable contact row: avatar, name truncated to one line with an ellipsis, and a checkbox,
 * followed by a divider.
 */
@Composable
internal fun ContactSelectorItem(
    headImage: String,
    nickName: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // A white surface with zero elevation keeps each row flat against the list's surface
    // background.
    Surface(
        color = JalveVanColors.Background.white,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Column {
        // The whole row is clickable. The checkbox calls the same onClick and ignores the new
        // checked value it receives, so tapping either one toggles the contact once and the shown
        // state always comes from isSelected.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(
                    horizontal = JalveVanDimens.Spacing.lg,
                    vertical = JalveVanDimens.Spacing.md,
                ),
        ) {
            Avatar(
                url = headImage,
                name = nickName,
                size = JalveVanDimens.Avatar.md,
            )
            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
            // The weight makes the name take all space left between the avatar and the checkbox,
            // keeping the checkbox at the right edge.
            Text(
                text = nickName,
                style = MaterialTheme.typography.bodyLarge,
                color = JalveVanColors.Text.primary,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Checkbox(
                checked = isSelected,
                onCheckedChange = { onClick() },
                colors = CheckboxDefaults.colors(checkedColor = JalveVanColors.Primary.main),
            )
        }
        // The divider starts after an inset equal to content padding plus avatar size plus
        // paddingMd, so it does not run under the avatar area.
        HorizontalDivider(
            modifier = Modifier.padding(
                start = JalveVanDimens.Content.padding + JalveVanDimens.Avatar.md + JalveVanDimens.Content.paddingMd,
            ),
            color = JalveVanColors.Border.divider,
        )
        }
    }
}
