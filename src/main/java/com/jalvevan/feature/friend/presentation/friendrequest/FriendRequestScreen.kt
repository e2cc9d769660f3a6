/*
 * Shows friend requests on a two-page screen: requests received and requests sent, both read from
 * the view model's uiState. A tab row and a horizontal pager share one pagerState, so tapping a
 * tab animates the pager and swiping moves the tab selection. Each page shows NoDataTip when its
 * list is empty; otherwise it shows RequestList, which builds one FriendRequestItem per request.
 * Button presses send the request id back to handleRequest (true to accept, false to reject) or to
 * recallRequest. Buttons are disabled for any request whose id is in processingRequestIds.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.domain.model.FriendRequest
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import kotlinx.coroutines.launch

@Composable
fun FriendRequestScreen(
    viewModel: FriendRequestViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // State is collected with lifecycle awareness, so collection pauses while the screen is below
    // the started state and resumes afterwards.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The page count is fixed at 2. Index 0 means received and 1 means sent, and these indices
    // must match the tab onClick targets and the page == 0 branch below.
    val pagerState = rememberPagerState { 2 }
    // animateScrollToPage is a suspend function but a tab onClick is not, so the scroll runs in a
    // scope tied to this composition.
    val scope = rememberCoroutineScope()

    // Back clicks, both from the top bar, go through the rememberThrottledAction wrapper instead
    // of calling onBack directly.
    val onBackThrottled = rememberThrottledAction { onBack() }

    // The Unit key makes syncData run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.syncData()
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.friend_new),
                showBackButton = true,
                onBackClick = onBackThrottled,
            )
        },
    ) { paddingValues ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(Color.White),
        ) {
            // The selected tab follows pagerState.currentPage, so a swipe to page 1 also selects
            // the second tab.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.padding(horizontal = 16.dp),
                containerColor = Color.Transparent,
            ) {
                // The label count is the list size, recomputed on each uiState change. For
                // example, three received requests show the label followed by "(3)".
                Tab(
                    selected = pagerState.currentPage == 0,
                    onClick = { scope.launch { pagerState.animateScrollToPage(0) } },
                    text = {
                        Text("${stringResource(R.string.friend_request_received)} (${uiState.receivedRequests.size})")
                    },
                )
                Tab(
                    selected = pagerState.currentPage == 1,
                    onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
                    text = {
                        Text("${stringResource(R.string.friend_request_sent)} (${uiState.sentRequests.size})")
                    },
                )
            }

            // During a swipe both pages can be composed at once, and both read the same uiState
            // snapshot.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                if (page == 0) {
                    if (uiState.receivedRequests.isEmpty()) {
                        NoDataTip(stringResource(R.string.friend_request_no_received))
                    } else {
                        // Accept and reject call the same view model method and differ only in the
                        // boolean passed.
                        RequestList(
                            requests = uiState.receivedRequests,
                            isReceived = true,
                            processingRequestIds = uiState.processingRequestIds,
                            onAccept = { viewModel.handleRequest(it, true) },
                            onReject = { viewModel.handleRequest(it, false) },
                        )
                    }
                } else {
                    if (uiState.sentRequests.isEmpty()) {
                        NoDataTip(stringResource(R.string.friend_request_no_sent))
                    } else {
                        // Accept and reject are no-ops here because FriendRequestItem shows those
                        // buttons only when isReceived is true. Recall is wired only for the sent
                        // page.
                        RequestList(
                            requests = uiState.sentRequests,
                            isReceived = false,
                            processingRequestIds = uiState.processingRequestIds,
                            onAccept = {},
                            onReject = {},
                            onRecall = { viewModel.recallRequest(it) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders one request row: avatar, nickname, optional message, and trailing content chosen by
 * status and by whether the list is received or sent. Each callback is wrapped by
 * rememberThrottledAction with request.id as an extra argument before it reaches a button.
 */
@Composable
internal fun FriendRequestItem(
    request: FriendRequest,
    isReceived: Boolean,
    isProcessing: Boolean,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onRecall: () -> Unit = {},
) {
    val onAcceptThrottled = rememberThrottledAction(request.id, action = onAccept)
    val onRejectThrottled = rememberThrottledAction(request.id, action = onReject)
    val onRecallThrottled = rememberThrottledAction(request.id, action = onRecall)

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp,
                ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar and name always come from the sender fields, on both the received and the
        // sent page.
        Avatar(
            url = request.senderHeadImage,
            name = request.senderNickName,
            size = 48.dp,
            false,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column all width left after the avatar and trailing content,
        // so long names are ellipsized to one line and messages to two lines instead of pushing
        // the buttons off the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = request.senderNickName,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
            // A null message and an empty message both skip the spacer and the text, so the row
            // keeps only the nickname line.
            request.message?.takeIf { it.isNotEmpty() }?.let {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    it,
                    color = JalveVanColors.Text.hint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Branches are checked in order. Status 2 and 3 show a label in either direction. Status 1
        // is split by isReceived. Any other value, for example 0, falls through to the waiting
        // label.
        when {
            request.status == 2 ->
                Text(
                    text = stringResource(R.string.friend_request_accepted),
                    color = JalveVanColors.Text.secondary,
                    style = MaterialTheme.typography.bodySmall,
                )

            request.status == 3 ->
                Text(
                    text = stringResource(R.string.friend_request_rejected),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )

            request.status == 1 && isReceived ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons are disabled while this request's id is in
                    // processingRequestIds, so a second accept or reject cannot start until the
                    // view model removes the id.
                    OutlinedButton(
                        onClick = onRejectThrottled,
                        modifier = Modifier.height(32.dp),
                        enabled = !isProcessing,
                        contentPadding = ButtonDefaults.TextButtonContentPadding,
                    ) {
                        Text(stringResource(R.string.friend_request_reject))
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Button(
                        onClick = onAcceptThrottled,
                        modifier = Modifier.height(32.dp),
                        enabled = !isProcessing,
                        contentPadding = ButtonDefaults.TextButtonContentPadding,
                    ) {
                        Text(stringResource(R.string.friend_request_accept))
                    }
                }
            // 待处理 + 我发出的 -> 撤回
            request.status == 1 && !isReceived ->
                Button(
                    onClick = onRecallThrottled,
                    modifier = Modifier.height(32.dp),
                    enabled = !isProcessing,
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF9800),
                        ),
                    contentPadding = ButtonDefaults.TextButtonContentPadding,
                ) {
                    Text(stringResource(R.string.friend_request_recall))
                }
            else ->
                Text(
                    text = stringResource(R.string.friend_request_waiting),
                    color = JalveVanColors.Text.secondary,
                    style = MaterialTheme.typography.bodySmall,
                )
        }
    }
}

/**
 * Binds each request's id into argument-free callbacks, so FriendRequestItem never handles ids
 * itself.
 */
@Composable
internal fun RequestList(
    requests: List<FriendRequest>,
    isReceived: Boolean,
    processingRequestIds: Set<Long>,
    onAccept: (Long) -> Unit,
    onReject: (Long) -> Unit,
    onRecall: (Long) -> Unit = {},
) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Keying by id keeps each row's remembered state, including its wrapped callbacks,
        // attached to the same request when entries are removed or reordered. LazyColumn throws if
        // two requests share an id.
        items(requests, key = { it.id }) { request ->
            FriendRequestItem(
                request = request,
                isReceived = isReceived,
                isProcessing = processingRequestIds.contains(request.id),
                onAccept = { onAccept(request.id) },
                onReject = { onReject(request.id) },
                onRecall = { onRecall(request.id) },
            )
        }
    }
}

/**
 * Fills the whole pager page and centres an emoji above the tip text, which is used as the empty
 * state for either list.
 */
@Composable
internal fun NoDataTip(tip: String) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "📭",
                fontSize = JalveVanDimens.TextSize.display,
            )
            Spacer(Modifier.height(16.dp))
            Text(
                tip,
                color = JalveVanColors.Text.secondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
