/*
 * Lays out the live centre screen inside the given scaffold padding as a column on WechatBg: a top
 * bar, a content box, then a bottom tab bar. The bottom bar writes the shared selectedTab through
 * TabSelector, and the content box reads it to choose the room grid (0) or the profile tab (1).
 * Back sets isExiting before navigating.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class LiveCenterBody(
    private val onNavigateBack: () -> Unit,
    private val onNavigateToPrepareLive: () -> Unit,
    private val viewModel: LiveCenterViewModel,
    private val isExiting: MutableState<Boolean>,
    private val uiState: LiveCenterUiState,
    private val selectedTab: androidx.compose.runtime.MutableIntState,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(WechatBg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WechatStyleTopBar(
                onRetry = RefreshAction(viewModel),
                onBack = androidx.compose.runtime.remember(onNavigateBack) {
                    // Keyed on onNavigateBack, so the wrapper is rebuilt only when that callback
                    // changes.
                    ExitThenNavigate(onNavigateBack, isExiting)
                },
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // Any other index leaves the box empty.
                when (selectedTab.intValue) {
                    0 -> LiveRoomGrid(state = uiState, viewModel = viewModel)
                    1 -> LiveProfileTab(state = uiState, viewModel = viewModel)
                }
            }
            DouyinBottomBar(
                selectedIndex = selectedTab.intValue,
                onSelect = androidx.compose.runtime.remember { TabSelector(selectedTab) },
                onPublish = onNavigateToPrepareLive,
            )
        }
    }
}
