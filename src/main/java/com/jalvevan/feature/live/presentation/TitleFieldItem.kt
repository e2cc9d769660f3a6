/*
 * Renders the single-line live title field for one lazy-list row, with its text read from state
 * and every edit sent to the view model.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 标题输入项
 */
internal class TitleFieldItem(
    private val uiState: PrepareLiveUiState,
    private val viewModel: PrepareLiveViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        OutlinedTextField(
            value = uiState.title,
            onValueChange = viewModel::updateTitle,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("直播标题") },
            placeholder = { Text("给直播起个名字") },
            supportingText = {
                Text(
                    text = "${uiState.title.length}/30",
                )
            },
            isError = uiState.title.length >= 30,
            singleLine = true,
        )
    }
}
