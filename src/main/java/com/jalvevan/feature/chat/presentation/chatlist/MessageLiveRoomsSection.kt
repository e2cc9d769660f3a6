/*
 * Draws a collapsible horizontal list of live rooms without holding any state of its own. The
 * caller owns isCollapsed, flips it when the header fires onToggleCollapsed, and receives the
 * tapped room's id from onLiveRoomClick. The list under the header is composed only while the
 * section is expanded.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvevan.core.network.model.live.LiveRoomResponse
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * The "lives" strip at the top of the chat list: a header that folds it, then one entry per
 * room (anchor avatar, title); tapping an entry gives the room id.
 */
@Composable
fun MessageLiveRoomsSection(
    liveRooms: List<LiveRoomResponse>,
    isCollapsed: Boolean,
    onToggleCollapsed: () -> Unit,
    onLiveRoomClick: (Long) -> Unit
) {
    // With no rooms nothing is emitted, not even the header, so the section takes no space in the
    // chat list.
    if (liveRooms.isEmpty()) return
    Column(
        Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.surface)
    ) {
        // The whole header row is the tap target, but it only reports the tap. The arrow and the
        // list change only once the caller passes back a new isCollapsed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onToggleCollapsed)
                .padding(horizontal = JalveVanDimens.Content.padding, vertical = JalveVanDimens.Spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is the label followed by the room count, so three rooms end in " (3)".
            // weight(1f) takes the free width and pushes the arrow to the end of the row.
            Text(
                text = "${stringResource(R.string.mine_live)} (${liveRooms.size})",
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
                modifier = Modifier.weight(1f)
            )
            Text(text = if (isCollapsed) "▸" else "▾", color = JalveVanColors.Text.hint)
        }
        if (!isCollapsed) {
            LazyRow(Modifier.fillMaxWidth().padding(bottom = JalveVanDimens.Spacing.md)) {
                // Room ids are the item keys, so each id must be unique in the list, and an entry
                // keeps its state when the rooms reorder.
                items(liveRooms, key = { it.id }) { room ->
                    Column(
                        modifier = Modifier
                            .width(72.dp)
                            .clickable { onLiveRoomClick(room.id) }
                            .padding(horizontal = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only null falls back here. A null anchor image uses the room cover, and
                        // a null anchor nickname uses the room title; an empty string is passed on
                        // as it is.
                        Avatar(url = room.anchorHeadImage ?: room.coverUrl, name = room.anchorNickName ?: room.title, size = 52.dp, isCircle = true)
                        Spacer(Modifier.height(4.dp))
                        // The title is cut to one line with an ellipsis inside the 72 dp entry,
                        // less its 4 dp padding on each side.
                        Text(
                            text = room.title,
                            color = JalveVanColors.Text.secondary,
                            fontSize = JalveVanDimens.TextSize.sm,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
