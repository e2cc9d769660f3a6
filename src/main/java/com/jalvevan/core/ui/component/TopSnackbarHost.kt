package com.jalvevan.core.ui.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 顶部提示条：显示 [hostState] 当前的 snackbar，位置由调用方的 [modifier] 决定
 * （通常是 `Modifier.align(Alignment.TopCenter)`），并让出状态栏。
 */
@Composable
fun TopSnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    SnackbarHost(
        hostState = hostState,
        modifier = modifier
            .statusBarsPadding()
            .padding(horizontal = JalveVanDimens.Spacing.xl, vertical = JalveVanDimens.Spacing.md),
        snackbar = topSnackbar,
    )
}
