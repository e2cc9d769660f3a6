/*
 * Hosts the four bottom tabs of the main route. The selected tab and both sub-tab indexes are kept
 * in saved int states owned by MainScreen, so a tab's composables can leave composition without
 * losing which segment was open. MainScreen picks the tab body from the selected index and draws
 * the tab bar over it. MainChatTab and MainContactsTab each render MainTopBar with two segment
 * titles and their own actions. Search visibility and search text are plain remember states inside
 * each tab and are lost when that tab is left. GroupListViewModel supplies the real-name check
 * that runs before group creation from either tab.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSearchBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.presentation.chatlist.ChatListScreen
import com.jalvevan.feature.chat.presentation.chatlist.ChatListViewModel
import com.jalvevan.feature.chat.presentation.newsflash.NewsFlashScreen
import com.jalvevan.feature.friend.presentation.friendlist.FriendListScreen
import com.jalvevan.feature.group.presentation.grouplist.GroupListScreen
import com.jalvevan.feature.group.presentation.grouplist.GroupListViewModel
import com.jalvevan.feature.group.presentation.grouplist.RealNameAuthDialog
import com.jalvevan.feature.profile.presentation.profile.ProfileScreen
import kotlinx.coroutines.launch

/**
 * The `main` route: one page per bottom tab (chats, contacts, star, mine) under the floating tab
 * bar. The chat tab splits into messages and news flash, the contacts tab into friends and groups.
 * The selected tab and sub-tabs survive recreation; the chat tab's badge counts the unread messages
 * of conversations that are not muted.
 */
@Composable
fun MainScreen(navController: NavHostController) {
    // Three separate saved states. The sub-tab indexes live here, above the tab composables, so
    // switching to another bottom tab and back keeps the chosen segment.
    val selectedTabIndex = rememberSaveable(init = SelectedTabIndexState)
    val selectedChatTabIndex = rememberSaveable(init = SelectedChatTabIndexState)
    val selectedContactsTabIndex = rememberSaveable(init = SelectedContactsTabIndexState)
    // Resolved and collected at MainScreen level whatever tab is showing, so the badge stays
    // current while another tab is open.
    val chatListViewModel: ChatListViewModel = hiltViewModel()
    val chatListState by chatListViewModel.uiState.collectAsStateWithLifecycle()
    // Conversations with isDnd set are left out. Unread counts 3, 5 (isDnd) and 2 give a badge of
    // 5; an empty list gives 0.
    val unreadCount = chatListState.chats.filter { !it.isDnd }.sumOf { it.unreadCount }
    // Rebuilt on each composition, and only the chat item carries a count.
    val bottomNavItems = listOf(
        BottomNavItem(R.string.tab_chat, R.drawable.ic_tab_chat_active, R.drawable.ic_tab_chat, unreadCount),
        BottomNavItem(R.string.tab_contacts, R.drawable.ic_tab_friend_active, R.drawable.ic_tab_friend),
        BottomNavItem(R.string.tab_star, R.drawable.ic_tab_star_active, R.drawable.ic_tab_star),
        BottomNavItem(R.string.tab_mine, R.drawable.ic_tab_mine_active, R.drawable.ic_tab_mine),
    )
    // Read once, so the body and the tab bar use the same index within one composition.
    val currentTabIndex = selectedTabIndex.intValue
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.default),
    ) {
        // 0 to 2 are fixed tabs; any other index, including one out of range, falls through to the
        // profile page.
        when (currentTabIndex) {
            0 -> MainChatTab(navController, selectedChatTabIndex)
            1 -> MainContactsTab(navController, selectedContactsTabIndex)
            // The tab bar is drawn over the content, so the star page is given the floating bar's
            // height as bottom padding.
            2 -> StarScreen(
                bottomContentPadding = JalveVanDimens.Toolbar.floatingBottomNavHeight,
                onNavigateToLive = OpenLiveCenterAction(navController),
                onNavigateToInternalWeb = OpenStarWebAction(navController),
                onOpenExternalUrl = OpenUrlAction(navController),
            )
            else -> ProfileScreen(
                onNavigateToEdit = OpenProfileEditAction(navController),
                onNavigateToSettings = OpenSettingAction(navController),
                onNavigateToSecurity = OpenAccountSecurityAction(navController),
                onNavigateToAbout = OpenAboutUsAction(navController),
                onNavigateToQrCode = OpenProfileQrcodeAction(navController),
                onNavigateToComplaint = OpenComplaintHistoryAction(navController),
                onNavigateToLanguage = OpenLanguageSelectAction(navController),
                onNavigateToFavorites = OpenFavoriteCenterAction(navController),
                onLogout = OpenLoginAction(navController),
            )
        }
        // Declared after the tab body inside the same Box, so it is drawn on top of it, at the
        // bottom and above the navigation bar inset.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding(),
        ) {
            // The factory's result is invoked at once. It receives selectedTabIndex itself, not
            // only the current value.
            MainScreenTabBar(bottomNavItems, currentTabIndex, selectedTabIndex)()
        }
    }
}

/** Chat tab: messages or news flash, with search and the add menu (add friend, new group, scan). */
@Composable
private fun MainChatTab(navController: NavHostController, selectedChatTabIndex: MutableIntState) {
    // Local to this tab: search visibility, search text and menu state start over each time the
    // chat tab is selected again.
    val showChatSearch = remember { mutableStateOf(false) }
    val chatSearchText = remember { mutableStateOf("") }
    val showChatDropMenu = remember { mutableStateOf(false) }
    // Remembered against the state object, so the same handler is reused across recompositions.
    val onChatTabSelected = remember(selectedChatTabIndex) { MainScreenTabSelect(selectedChatTabIndex) }
    // New group asks the real-name check first and shows its dialog, as the Contacts "+" does.
    val groupListViewModel: GroupListViewModel = hiltViewModel()
    // Both tabs call hiltViewModel for GroupListViewModel under the same owner, so they share one
    // instance and its dialog flag.
    val groupListState by groupListViewModel.uiState.collectAsStateWithLifecycle()
    // Confirm hides the dialog before navigating. Otherwise the flag would still be set in the
    // view model and the dialog would show again on return.
    if (groupListState.showRealNameAuthDialog) {
        RealNameAuthDialog(
            onDismiss = { groupListViewModel.hideRealNameAuthDialog() },
            onConfirm = {
                groupListViewModel.hideRealNameAuthDialog()
                navController.navigate(NavDestination.RealNameAuth.route)
            },
        )
    }
    Column(modifier = Modifier.fillMaxSize()) {
        MainTopBar(
            titles = listOf(stringResource(R.string.tab_message), stringResource(R.string.tab_news_flash)),
            selectedIndex = selectedChatTabIndex.intValue,
            onSelected = onChatTabSelected,
        ) {
            // The toggle receives only the visibility state; the icon below reflects whether
            // search is open.
            IconButton(onClick = ChatSearchToggle(showChatSearch)) {
                ChatListTopBarSearchIcon(showChatSearch.value)
            }
            Box {
                // This button only opens the menu; the menu's actions are supplied to
                // ChatListDropMenu below.
                IconButton(onClick = ChatDropMenuShow(showChatDropMenu), content = lambda1)
                DropdownMenu(
                    expanded = showChatDropMenu.value,
                    onDismissRequest = ChatDropMenuDismiss(showChatDropMenu),
                ) {
                    ChatListDropMenu(
                        onDropMenuDismiss = ChatDropMenuDismiss(showChatDropMenu),
                        onAddFriendClick = { navController.navigate(NavDestination.FriendAdd.route) },
                        onCreateGroupClick = {
                            if (groupListViewModel.checkCanCreateGroup()) {
                                // A true result from checkCanCreateGroup shows the real-name
                                // dialog instead of opening group creation. A false result
                                // navigates straight to GroupCreate.
                                groupListViewModel.showRealNameAuthDialog()
                            } else {
                                navController.navigate(NavDestination.GroupCreate.route)
                            }
                        },
                        onScanClick = { navController.navigate(NavDestination.QrcodeScan.route) },
                    )
                }
            }
        }
        // weight(1f) gives the content all the height left under the top bar.
        Box(modifier = Modifier.weight(1f)) {
            // Index 0 is messages. Any other index shows news flash, which has no search bar.
            if (selectedChatTabIndex.intValue == 0) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // The search bar sits above the list only while search is toggled on.
                    if (showChatSearch.value) {
                        JalveVanSearchBar(
                            value = chatSearchText.value,
                            onValueChange = ChatSearchTextChangeListener(chatSearchText),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = JalveVanDimens.Content.paddingMd,
                                    vertical = JalveVanDimens.Spacing.md,
                                ),
                            placeholder = stringResource(R.string.search_chat_hint),
                        )
                    }
                    // A search hit on a message opens the chat box at that message, with the
                    // message id converted by toLong first.
                    ChatListScreen(
                        onChatClick = OpenChatListener(navController),
                        searchText = chatSearchText.value,
                        onMessageSearchClick = { chatId, messageId ->
                            OpenChatBoxAction(navController)(chatId, messageId.toLong())
                        },
                        onLiveRoomClick = OpenLiveRoomListener(navController),
                    )
                }
            } else {
                NewsFlashScreen()
            }
        }
    }
}

/** Contacts tab: a pager of friends and groups, each with its own search field. */
@Composable
private fun MainContactsTab(navController: NavHostController, selectedContactsTabIndex: MutableIntState) {
    // Friends and groups keep separate search states, so each page keeps its own query while the
    // other page is shown.
    val showFriendSearch = remember { mutableStateOf(false) }
    val friendSearchText = remember { mutableStateOf("") }
    val showGroupSearch = remember { mutableStateOf(false) }
    val groupSearchText = remember { mutableStateOf("") }
    // Starts on the saved segment, so returning to the contacts tab lands on the last page shown.
    // The page count comes from ContactsPagerInitialPage.
    val pagerState = rememberPagerState(
        initialPage = selectedContactsTabIndex.intValue,
        pageCount = ContactsPagerInitialPage,
    )
    // Segment taps scroll the pager from this scope, because scrolling suspends.
    val scope = rememberCoroutineScope()
    val onTabIndexChange = remember(selectedContactsTabIndex) { ContactsTabIndexChangeListener(selectedContactsTabIndex) }
    // A swipe of the pager moves the segment too.
    LaunchedEffect(pagerState.currentPage) {
        // A swipe changes currentPage, and this writes it to the saved index. After a tap, the
        // index is written by onSelected first, and this writes the same value again once the
        // pager reaches that page.
        onTabIndexChange(pagerState.currentPage)
    }
    // Read from the saved segment index, not from the pager state.
    val isGroupSelected = selectedContactsTabIndex.intValue == 1
    val groupListViewModel: GroupListViewModel = hiltViewModel()
    Column(modifier = Modifier.fillMaxSize()) {
        MainTopBar(
            titles = listOf(stringResource(R.string.tab_friend), stringResource(R.string.tab_group)),
            selectedIndex = selectedContactsTabIndex.intValue,
            onSelected = { index ->
                onTabIndexChange(index)
                scope.launch { scrollToContactsPage(pagerState, index) }
            },
        ) {
            // The search toggle targets the selected segment's page and also receives that page's
            // text state.
            IconButton(
                onClick = if (isGroupSelected) {
                    GroupSearchToggleAction(showGroupSearch, groupSearchText)
                } else {
                    FriendSearchToggle(showFriendSearch, friendSearchText)
                },
                content = lambda4,
            )
            IconButton(
                onClick = {
                    // The groups page asks the real-name check first, as the group list's own button does.
                    if (isGroupSelected && groupListViewModel.checkCanCreateGroup()) {
                        // On the groups page, a true result from checkCanCreateGroup shows the
                        // real-name dialog. On the friends page the check is never called, because
                        // && stops at isGroupSelected.
                        groupListViewModel.showRealNameAuthDialog()
                    } else {
                        // Otherwise the route follows the segment: GroupCreate for groups and
                        // FriendAdd for friends.
                        val route = if (isGroupSelected) NavDestination.GroupCreate.route else NavDestination.FriendAdd.route
                        navController.navigate(route)
                    }
                },
            ) {
                // The icon also follows the segment, matching the route chosen above.
                ContactsTopBarAddIcon(isGroupSelected)
            }
        }
        // Page 0 is friends and any other page is groups.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
        ) { page ->
            if (page == 0) {
                FriendListScreen(
                    onFriendClick = { friend -> OpenFriendInfoListener(navController)(friend.id) },
                    onAddFriendClick = { navController.navigate(NavDestination.FriendAdd.route) },
                    onFriendRequestClick = { navController.navigate(NavDestination.FriendRequest.route) },
                    showSearch = showFriendSearch.value,
                    searchText = friendSearchText.value,
                    onSearchTextChange = FriendSearchTextChangeListener(friendSearchText),
                )
            } else {
                // Given the same view model instance the top-bar add button uses, so a dialog flag
                // set there is seen by this screen.
                GroupListScreen(
                    viewModel = groupListViewModel,
                    onGroupClick = { groupId -> navController.navigateToChatBox("GROUP_$groupId") },
                    onCreateGroupClick = { navController.navigate(NavDestination.GroupCreate.route) },
                    onNavigateToRealNameAuth = { navController.navigate(NavDestination.RealNameAuth.route) },
                    showSearch = showGroupSearch.value,
                    searchText = groupSearchText.value,
                    onSearchTextChange = GroupSearchTextChangeListener(groupSearchText),
                )
            }
        }
    }
}

/** Top bar of the chat and contacts tabs: two segment titles and the tab's actions at the end. */
@Composable
private fun MainTopBar(
    titles: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    actions: @Composable () -> Unit,
) {
    // statusBarsPadding comes before height, so the toolbar height is added below the status bar
    // inset rather than including it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(JalveVanDimens.Toolbar.height)
            .padding(horizontal = JalveVanDimens.Content.padding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
    ) {
        // Each title is clickable with its own index; the selected one is larger, bold and in the
        // primary color.
        titles.forEachIndexed { index, title ->
            val selected = index == selectedIndex
            Text(
                text = title,
                modifier = Modifier.clickable(onClick = ChatListTabSelect(onSelected, index)),
                color = if (selected) JalveVanColors.Text.primary else JalveVanColors.Text.secondary,
                fontSize = if (selected) JalveVanDimens.TextSize.lg else JalveVanDimens.TextSize.md,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            )
        }
        // An empty weighted box pushes the actions to the end of the row.
        Box(modifier = Modifier.weight(1f))
        // The actions are emitted as children of this Row, so they line up with the titles.
        actions()
    }
}
