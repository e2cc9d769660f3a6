/*
 * Renders one lazy-list row: a white rounded card holding a toggle for whether the live stream
 * appears on the message page, bound to the state's showInMessage flag.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 消息展示卡片项
 */
internal class ShowInMessageCard(
    private val uiState: PrepareLiveUiState,
    private val viewModel: PrepareLiveViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        Card(
            colors =
                CardDefaults.cardColors(
                    containerColor = JalveVanColors.Background.white,
                ),
            shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        ) {
            ToggleRow(
                icon = JalveVanIcons.Tab.messageFilled,
                title = "在消息页面展示",
                subtitle = if (uiState.showInMessage) {
                    "其他用户可在消息-聊天顶部看到直播"
                } else {
                    "仅在秀场直播列表展示"
                },
                checked = uiState.showInMessage,
                onToggle = viewModel::toggleShowInMessage,
            )
        }
    }
}
