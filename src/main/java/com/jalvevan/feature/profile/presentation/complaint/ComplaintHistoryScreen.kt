/*
 * Shows a user's complaint history as two swipeable tabs, pending and resolved, each listing
 * complaint cards built from the view model's UI state. The pager state is the only record of the
 * selected tab: a tab click scrolls the pager, and a snapshot flow reports each new current page
 * back to the view model through onTabChange. Page 0 reads pendingComplaints and every other page
 * reads resolvedComplaints, with a placeholder shown when that list is empty. Tapping a card
 * passes the complaint id to onNavigateToDetail.
 */
package com.jalvevan.feature.profile.presentation.complaint

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.EmptyContent
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction


import kotlinx.coroutines.launch

/** 投诉历史页面 */
@Composable
fun ComplaintHistoryScreen(
    onNavigateBack: () -> Unit,
    onNavigateToDetail: (Long) -> Unit = {},
    viewModel: ComplaintHistoryViewModel = hiltViewModel(),
) {
    // The state is collected with lifecycle awareness, so collection pauses while the screen is
    // below the STARTED state and resumes with the latest value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val onBackThrottled = rememberThrottledAction(action = onNavigateBack)

    // The order of this list sets the page indices, with 0 for pending and 1 for resolved, and the
    // page == 0 checks in the pager content depend on it.
    val tabs = listOf(
        stringResource(R.string.complaint_history_tab_pending),
        stringResource(R.string.complaint_history_tab_resolved),
    )

    // The page count is read from tabs.size, so adding a tab adds a page, but the pager content
    // treats every page other than 0 as resolved.
    val pagerState = rememberPagerState(initialPage = 0) { tabs.size }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on pagerState, this collector starts once and outlives recompositions. snapshotFlow
    // emits the current page on start and then on each change, so the view model gets
    // onTabChange(0) on first show, and both swipes and tab clicks reach it through this path.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page -> viewModel.onTabChange(page) }
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                stringResource(R.string.complaint_history_title),
                showBackButton = true,
                onBackClick = onBackThrottled,
            )
        },
    ) { paddingValues ->
        Column(
            modifier =
                Modifier.fillMaxSize().padding(paddingValues).background(JalveVanColors.Background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The selected tab and the indicator both follow pagerState.currentPage, so the
            // indicator jumps between tabs instead of tracking the drag. tabPositions[currentPage]
            // stays in range because the page count equals tabs.size.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                containerColor = JalveVanColors.Background.white,
                contentColor = JalveVanColors.Primary.main,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                        color = JalveVanColors.Primary.main,
                    )
                },
            ) {
                // A click does not set the selection directly. It animates the pager in the
                // composition's coroutine scope, and the highlight follows once currentPage
                // changes.
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch { pagerState.animateScrollToPage(index) }
                        },
                        text = {
                            Text(
                                text = title,
                                fontSize = JalveVanDimens.TextSize.base,
                                fontWeight =
                                    if (pagerState.currentPage == index) {
                                        FontWeight.Medium
                                    } else {
                                        FontWeight.Normal
                                    },
                            )
                        },
                        selectedContentColor = JalveVanColors.Primary.main,
                        unselectedContentColor = JalveVanColors.Text.secondary,
                    )
                }
            }

            // Each page picks its list from the same uiState snapshot, so both tabs refresh
            // together when the state changes.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                val complaints =
                    if (page == 0) uiState.pendingComplaints else uiState.resolvedComplaints
                // An empty list shows the placeholder with an empty subtitle instead of an empty
                // LazyColumn.
                if (complaints.isEmpty()) {
                    EmptyContent(
                        emoji = "📝",
                        title = stringResource(R.string.complaint_history_empty_title),
                        subtitle = "",
                    )
                } else {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Keying items by id keeps each row's identity stable when the list
                        // changes. Ids must be unique within one list, because Compose fails on
                        // duplicate keys. The isPending flag comes from the page index, not from
                        // any field of the complaint.
                        items(complaints, key = { it.id }) { complaint ->
                            ComplaintCard(
                                complaint = complaint,
                                isPending = page == 0,
                                onClick = {
                                    onNavigateToDetail(complaint.id)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one complaint as a rounded white card with the target name, the reason and time rows, and
 * one extra row. That row shows content for pending cards and the result for resolved ones,
 * followed by a status strip with an icon and a message.
 */
@Composable
private fun ComplaintCard(
    complaint: ComplaintItem,
    isPending: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters here. The first padding leaves an outer margin, clip comes before
    // background and clickable so the fill and the ripple keep the rounded shape, and the last
    // padding insets the content inside the card.
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 8.dp)
                .clip(androidx.compose.foundation.shape.RoundedCornerShape(10.dp))
                .background(Color.White)
                .clickable { onClick() }
                .padding(JalveVanDimens.Spacing.lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = complaint.targetName,
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.base,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(8.dp))

        ComplaintInfoRow(label = stringResource(R.string.complaint_reason_label), value = complaint.typeText)
        ComplaintInfoRow(label = stringResource(R.string.complaint_time_label), value = complaint.createTime)

        // Pending cards show the submitted content, while resolved cards show resolvedTypeText in
        // the result row instead.
        if (isPending) {
            ComplaintInfoRow(label = stringResource(R.string.complaint_content_label), value = complaint.content)
        } else {
            ComplaintInfoRow(
                label = stringResource(R.string.complaint_result_label),
                value = complaint.resolvedTypeText,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // 底部状态栏
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .clip(androidx.compose.foundation.shape.RoundedCornerShape(5.dp))
                    .background(JalveVanColors.Background.default)
                    .padding(JalveVanDimens.Spacing.md),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon choice and the tint below use matching when chains, so both must change
            // together. contentDescription is null because the text next to the icon already
            // states the status.
            Icon(
                imageVector =
                    when {
                        // isPending is checked first, so resolvedType is never read for pending
                        // cards.
                        isPending -> com.jalvevan.core.ui.icon.JalveVanIcons.Status.schedule
                        // Only resolvedType 1 gets the success icon. Any other value, such as 0 or
                        // 2, falls through to the error icon and the danger tint.
                        complaint.resolvedType == 1 -> com.jalvevan.core.ui.icon.JalveVanIcons.Status.success
                        else -> com.jalvevan.core.ui.icon.JalveVanIcons.Status.error
                    },
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint =
                    when {
                        isPending -> JalveVanColors.Primary.main
                        complaint.resolvedType == 1 -> JalveVanColors.Status.success
                        else -> JalveVanColors.Status.danger
                    },
            )
            Spacer(modifier = Modifier.width(5.dp))
            // Pending cards show a fixed tip string, while resolved cards show the complaint's own
            // resolvedSummary.
            Text(
                text =
                    if (isPending) {
                        stringResource(R.string.complaint_status_pending_tip)
                    } else {
                        complaint.resolvedSummary
                    },
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
            )
        }
    }
}

/**
 * Lays out a label and its value on one row. weight(1f) lets the value take the remaining width
 * and wrap within its own column, and top alignment keeps the label level with the first line of a
 * multi-line value.
 */
@Composable
private fun ComplaintInfoRow(
    label: String,
    value: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.md,
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = value,
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.md,
            modifier = Modifier.weight(1f),
        )
    }
}
