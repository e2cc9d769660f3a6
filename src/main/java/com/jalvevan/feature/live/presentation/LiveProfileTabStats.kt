/*
 * Shows four profile statistics as a two-by-two block of StatCards, with followers and following
 * in the first row and likes received and total live duration in the second. Rows and the cards
 * within each row are spaced 12dp apart.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalvevan.core.network.model.live.LiveProfileResponse

@Composable
internal fun LiveProfileTabStats(profile: LiveProfileResponse) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights give each card half of the width left after the 12dp gap, for example
            // 174dp each in a 360dp row.
            StatCard(
                label = "粉丝",
                value = profile.followerCount,
                modifier = Modifier.weight(1f)
            )
            StatCard(
                label = "关注",
                value = profile.followingCount,
                modifier = Modifier.weight(1f)
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Uses the same equal split as the first row, so the four cards line up in two
            // matching columns.
            StatCard(
                label = "获赞",
                value = profile.likeCount,
                modifier = Modifier.weight(1f)
            )
            // Only this card, the last in reading order, is passed isLast = true.
            StatCard(
                label = "直播时长",
                value = profile.totalLiveDuration,
                modifier = Modifier.weight(1f),
                isLast = true
            )
        }
    }
}
