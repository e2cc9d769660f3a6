package com.jalvevan.feature.live.presentation

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// The prepare-live list items, in screen order: cover, title, category header, category chips,
// visibility, show-in-message card.

/**
 * The launcher is the screen's GetContent picker, which takes the MIME type to pick.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun LazyItemScope.coverPickerItem(
    context: Context,
    uiState: PrepareLiveUiState,
    photoPickerLauncher: ManagedActivityResultLauncher<*, *>,
) {
    CameraPreviewItem(context, uiState, photoPickerLauncher as ActivityResultLauncher<String>)(this)
}

@Composable
internal fun LazyItemScope.titleFieldItem(uiState: PrepareLiveUiState, viewModel: PrepareLiveViewModel) {
    TitleFieldItem(uiState, viewModel)(this)
}

@Composable
internal fun LazyItemScope.categoryHeaderItem() {
    ComposableSingletonsPrepareLiveScreenKt.lambda3(this)
}

@Composable
internal fun LazyItemScope.categoryItem(uiState: PrepareLiveUiState, viewModel: PrepareLiveViewModel) {
    CategoryItem(uiState, viewModel)(this)
}

@Composable
internal fun LazyItemScope.visibilityItem(uiState: PrepareLiveUiState, viewModel: PrepareLiveViewModel) {
    VisibilityItem(uiState, viewModel)(this)
}

@Composable
internal fun LazyItemScope.showInMessageItem(uiState: PrepareLiveUiState, viewModel: PrepareLiveViewModel) {
    ShowInMessageCard(uiState, viewModel)(this)
}
