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

// Small "live" badge: a white dot followed by the label.
private val liveBadgeContent: @Composable () -> Unit = @Composable {
    Row(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clip comes before background so the white fill is drawn round; reversed, the dot would
        // paint as a 6dp square.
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
 * The LazyGridItemScope receiver means this header can only be invoked from a lazy grid item's
 * content.
 */
private val recentLiveHeader: @Composable LazyGridItemScope.() -> Unit = @Composable {
    // fillMaxWidth is needed for SpaceBetween to push the title left and the "查看全部" group to the
    // right edge.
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
            // A null contentDescription keeps the chevron out of accessibility; the "查看全部" text
            // beside it carries the meaning.
            Icon(
                imageVector = JalveVanIcons.Navigation.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = LiveTextSecondary,
            )
        }
    }
}

private val editProfileLabel: @Composable () -> Unit = @Composable {
    // Padding sits on the Text itself, so it widens the label by 50dp and adds 14dp of height
    // beyond the 20sp line.
    Text(
        text = "编辑资料",
        modifier = Modifier.padding(horizontal = 25.dp, vertical = 7.dp),
        color = LivePrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
    )
}
