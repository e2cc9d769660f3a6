/*
 * Draws the live centre in Compose: a scaffold whose body switches between a two-column grid of
 * rooms live now and a profile tab with counts and recent live records. Screen state is read from
 * the view model's uiState flow. Its events flow is collected for as long as the screen is
 * composed and fed to a collector built from onOpenRoom. The tab index and an exiting flag are
 * remembered here and handed to the body together with the view model. The cover, badge and card
 * composables below are shared by the grid and the profile tab.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.icon.JalveVanIcons
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalvevan.core.network.model.live.LiveProfileResponse
import com.jalvevan.core.network.model.live.LiveRoomResponse
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.feature.live.domain.model.LiveRoomJoinInfo

// Small "live" badge: a white dot followed by the label.
private val liveBadgeContent: @Composable () -> Unit = @Composable {
    // Inner padding of the badge. With the 12sp line height the badge is 12sp plus 4dp tall, and
    // the 4dp spacing separates the dot from the label.
    Row(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot: clip comes before background, so the white fill is painted inside the circle
        // rather than as a 6dp square.
        Box(
            modifier = Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(Color.White),
        )
        Text(
            text = "直播中",
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 12.sp,
        )
    }
}

/**
 * Header of the recent-live section. Its receiver is LazyGridItemScope, so the value can be passed
 * straight as an item's content in LiveProfileTab. SpaceBetween pushes the title to the start and
 * the label with its chevron to the end.
 */
private val recentLiveHeader: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "最近直播",
            color = LiveTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 28.sp,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "查看全部",
                color = LiveTextSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )
            // The chevron has no content description, so accessibility reads only the text beside
            // it.
            Icon(
                imageVector = JalveVanIcons.Navigation.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = LiveTextSecondary,
            )
        }
    }
}

/**
 * Label of the edit-profile pill in ProfileHeader. Its padding alone sets the pill's size inside
 * the bordered Surface.
 */
private val editProfileLabel: @Composable () -> Unit = @Composable {
    Text(
        text = "编辑资料",
        modifier = Modifier.padding(horizontal = 25.dp, vertical = 7.dp),
        color = LivePrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
    )
}

/**
 * Used by both the scaffold container and the top bar, so the two read as one surface.
 */
internal val WechatBg = Color(0xFFEDEDED)
/**
 * Internal, so other composables of this module can share the same text colours.
 */
internal val LiveTextPrimary = Color(0xFF1A1A1A)
internal val LiveTextSecondary = Color(0xFF8A8A8A)
/**
 * Private, so only the badge drawn by LiveCover in this file can use it.
 */
private val LiveBadgeRed = Color(0xFFFF3B5C)

/**
 * Live centre: the rooms live now (tab 0) and my live profile (tab 1). Opening a room, from the
 * grid or from a recent record, enters it first and then hands the join answer to onOpenRoom.
 */
@Composable
fun LiveCenterScreen(
    onBack: () -> Unit,
    onOpenRoom: (joinInfo: LiveRoomJoinInfo, isHost: Boolean) -> Unit,
    onPrepareLive: () -> Unit,
    viewModel: LiveCenterViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so updates pause while the screen is below the started state
    // and resume with the latest value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Passed to the exit action and to the body. The back handler below is disabled while it is
    // true, so a second back press cannot start another exit.
    val isExiting = remember { mutableStateOf(false) }
    // Plain remember, so the chosen tab is lost on configuration change and the screen comes back
    // on tab 0.
    val selectedTab = remember { mutableIntStateOf(0) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the view model, so collection starts once, restarts only for a different view model
    // instance, and is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(LiveCenterEventCollector(onOpenRoom))
    }
    // The profile loads each time its tab is shown, so its counts are fresh after a live ends.
    LaunchedEffect(selectedTab.intValue) {
        // The screen starts on tab 0, so no profile request is made until tab 1 is opened.
        // Selecting tab 1 while already on it changes no key and reloads nothing.
        if (selectedTab.intValue == 1) viewModel.loadProfile()
    }
    // Keyed on the message text, so the same message is not shown again on recomposition; null and
    // blank messages show nothing. A new message cancels this effect, and cancelling showSnackbar
    // removes the snackbar still on screen.
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { snackbarHostState.showSnackbar(it) }
    }
    // ExitThenNavigate is built from onBack and the exiting flag, then invoked at once.
    BackHandler(enabled = !isExiting.value) {
        ExitThenNavigate(onBack, isExiting)()
    }

    // The body gets the Scaffold's content padding, plus the same view model, exiting flag and tab
    // state that the effects above use.
    Scaffold(
        containerColor = WechatBg,
        snackbarHost = { SnackbarHostSlot(snackbarHostState)() },
    ) { padding ->
        LiveCenterBody(onBack, onPrepareLive, viewModel, isExiting, uiState, selectedTab)(padding)
    }
}

/**
 * The background is set before statusBarsPadding, so the fill reaches under the status bar. The
 * height is set after it, so the 48dp row sits below the inset. The title's weight takes all free
 * width, pushing the refresh button to the end.
 */
@Composable
internal fun WechatStyleTopBar(onRetry: () -> Unit, onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WechatBg)
            .statusBarsPadding()
            .height(48.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(JalveVanIcons.Navigation.back, contentDescription = "返回", tint = LiveTextPrimary)
        }
        Text(
            text = "直播",
            modifier = Modifier.weight(1f),
            color = LiveTextPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
        )
        IconButton(onClick = onRetry) {
            Icon(JalveVanIcons.Navigation.refresh, contentDescription = "刷新", tint = LiveTextPrimary)
        }
    }
}

/**
 * Two tabs either side of a publish button: 0 rooms live now, 1 my live profile.
 */
@Composable
internal fun DouyinBottomBar(selectedIndex: Int, onSelect: (Int) -> Unit, onPublish: () -> Unit) {
    // navigationBarsPadding comes before height, so the 56dp of tabs sit above the navigation bar
    // while the white fill reaches under it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Three equal slots. Slot 1 is the publish button, and the others map to tabs by position
        // / 2: position 0 gives tab 0 and position 2 gives tab 1.
        listOf("直播", "+", "我的").forEachIndexed { position, label ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable {
                        // The centre slot publishes instead of selecting, so onSelect is never
                        // called from it.
                        if (position == 1) onPublish() else onSelect(TabIndexIdentity(position / 2))
                    },
                contentAlignment = Alignment.Center,
            ) {
                if (position == 1) {
                    Box(
                        modifier = Modifier
                            .size(width = 44.dp, height = 30.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(LivePrimary),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(JalveVanIcons.Navigation.add, contentDescription = "开播", tint = Color.White)
                    }
                } else {
                    // Selection uses the same position / 2 mapping as the click handler, so the
                    // highlighted label matches the slot that was tapped.
                    Text(
                        text = label,
                        color = if (selectedIndex == position / 2) LiveTextPrimary else LiveTextSecondary,
                        fontSize = 16.sp,
                        fontWeight = if (selectedIndex == position / 2) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

@Composable
internal fun LiveRoomGrid(state: LiveCenterUiState, viewModel: LiveCenterViewModel) {
    // With no rooms, the spinner shows only while loading, otherwise the empty text; the early
    // return keeps the grid from being built. Once rooms exist, a reload keeps the grid on screen
    // with no spinner.
    if (state.rooms.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (state.isLoading) {
                CircularProgressIndicator(color = LivePrimary)
            } else {
                Text(text = "暂时没有人在直播", color = LiveTextSecondary, fontSize = 14.sp)
            }
        }
        return
    }
    val rooms = state.rooms
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Index-based items. Count is rooms.size, so every index handed to the key, content-type
        // and content builders lies in 0 until rooms.size.
        items(
            count = rooms.size,
            key = LiveRoomGridKey(liveRoomGridIdKey, rooms),
            contentType = LiveRoomGridContentType(LiveRoomGridNoKey, rooms),
        ) { index ->
            LiveRoomGridItemContent(rooms, viewModel)(this, index)
        }
    }
}

/**
 * Taps enter the room through the view model, which then opens it as a viewer.
 */
internal class LiveRoomClick(
    private val viewModel: LiveCenterViewModel,
    private val room: LiveRoomResponse,
) : () -> Unit {
    /**
     * Builds the tap action from the view model and this room when tapped and runs it at once.
     */
    override fun invoke() {
        liveRoomGridClick(viewModel, room)()
    }
}

/**
 * The fixed background shows wherever there is no cover, since a null or blank URL skips the image
 * entirely. Crop fills the box and cuts off what overflows. The badge sits at the Box's default
 * top-start corner, inset 6dp.
 */
@Composable
private fun LiveCover(room: LiveRoomResponse, modifier: Modifier) {
    Box(modifier = modifier.background(Color(0xFF2B2B2B))) {
        if (!room.coverUrl.isNullOrBlank()) {
            AsyncImage(
                model = room.coverUrl,
                contentDescription = room.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // status 1 is living; a closed room in the recent list gets no badge.
        if (room.status == 1) {
            Surface(
                modifier = Modifier.padding(6.dp),
                shape = RoundedCornerShape(4.dp),
                color = LiveBadgeRed,
                content = liveBadgeContent,
            )
        }
    }
}

@Composable
internal fun LiveRoomGridCard(room: LiveRoomResponse, onClick: () -> Unit) {
    // Clip precedes background and clickable, so both the white fill and the press ripple follow
    // the rounded corners. The cover is 3:4: a 160dp-wide card gets a cover about 213dp tall.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .clickable(onClick = onClick),
    ) {
        LiveCover(room, Modifier.fillMaxWidth().aspectRatio(3f / 4f))
        Column(modifier = Modifier.padding(8.dp)) {
            Text(
                text = room.title,
                color = LiveTextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null anchor name falls back to a fixed label. The weight lets a long name
                // ellipsize while the viewer count keeps its full width.
                Text(
                    text = room.anchorNickName ?: "主播",
                    modifier = Modifier.weight(1f),
                    color = LiveTextSecondary,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(text = "${room.viewerCount}人在看", color = LiveTextSecondary, fontSize = 12.sp)
            }
        }
    }
}

@Composable
internal fun LiveProfileTab(state: LiveCenterUiState, viewModel: LiveCenterViewModel) {
    val profile = state.profile
    // With no profile yet, the spinner shows only while the profile loads, otherwise the area
    // stays blank. Otherwise the first recent record becomes the featured card and the rest fill
    // the columns: five records give one featured card and four secondary cards in two rows. With
    // no records, only the header, stats and section title appear.
    if (profile == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (state.isProfileLoading) CircularProgressIndicator(color = LivePrimary)
        }
        return
    }
    val records = profile.recentLiveRecords
    val others = records.drop(1)
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item(span = ProfileHeaderSpan) { ProfileHeaderItem(profile)(this) }
        item(span = ProfileItemSpan) { LiveProfileTabStats(profile) }
        // The section title uses recentLiveHeader directly as item content, as its receiver type
        // allows.
        item(span = liveProfileTabSectionSpan, content = recentLiveHeader)
        records.firstOrNull()?.let { featured ->
            item(span = liveProfileTabFeaturedSpan, content = liveProfileTabFeaturedCard(featured, viewModel))
        }
        // No span is given here, so each remaining record takes one of the two columns.
        items(
            count = others.size,
            key = liveProfileTabItemKey(liveProfileTabRoomIdKey, others),
            contentType = liveProfileTabItemContentType(liveProfileTabNoKey, others),
            itemContent = liveProfileTabSecondaryItem(others, viewModel),
        )
    }
}

@Composable
internal fun ProfileHeader(profile: LiveProfileResponse) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null nickname reaches Avatar as an empty name and shows as empty text beside it.
        Avatar(url = profile.headImage, name = profile.nickname ?: "", size = 64.dp, isCircle = true)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = profile.nickname.orEmpty(),
                color = LiveTextPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The handle line appears only for a non-null handle; an empty handle still shows a
            // bare @.
            profile.handle?.let {
                Text(text = "@$it", color = LiveTextSecondary, fontSize = 13.sp)
            }
        }
        Surface(
            shape = CircleShape,
            color = Color.White,
            border = BorderStroke(1.dp, LivePrimary),
            content = editProfileLabel,
        )
    }
}

/**
 * One count of the profile. The last card of the grid is filled with the live colour.
 */
@Composable
internal fun StatCard(label: String, value: Long, modifier: Modifier = Modifier, isLast: Boolean = false) {
    // The value is printed with toString and no grouping, so 12345 shows as 12345. isLast swaps
    // the fill to the live colour and the texts to white so they stay readable on it.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (isLast) LivePrimary else Color.White)
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Text(
            text = value.toString(),
            color = if (isLast) Color.White else LiveTextPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = label,
            color = if (isLast) Color.White.copy(alpha = 0.8f) else LiveTextSecondary,
            fontSize = 13.sp,
        )
    }
}

@Composable
internal fun RecentLiveFeaturedCard(room: LiveRoomResponse, onClick: () -> Unit) {
    // A 16:9 card: at 328dp wide the cover is about 184dp tall. The scrim is aligned bottom-start
    // inside the clipped box, so its dark band follows the rounded bottom corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
    ) {
        LiveCover(room, Modifier.fillMaxSize())
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.35f))
                .padding(12.dp),
        ) {
            Text(
                text = room.title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null start time shows as empty text, which still takes its line in the scrim.
            Text(text = room.startedTime.orEmpty(), color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
        }
    }
}

@Composable
internal fun RecentLiveSecondaryCard(room: LiveRoomResponse, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(onClick = onClick),
    ) {
        // A square cover, unlike the 3:4 grid cards; the title below is cut to one line.
        LiveCover(room, Modifier.fillMaxWidth().aspectRatio(1f))
        Text(
            text = room.title,
            modifier = Modifier.padding(8.dp),
            color = LiveTextPrimary,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
