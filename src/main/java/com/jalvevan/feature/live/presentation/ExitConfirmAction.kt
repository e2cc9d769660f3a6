/*
 * Back-press action that warns with a toast when the draft has content, then navigates back either
 * way.
 */
package com.jalvevan.feature.live.presentation

import android.content.Context
import android.widget.Toast

/**
 * 返回退出确认动作：有标题或封面时提示后返回
 */
internal class ExitConfirmAction(
    private val uiState: PrepareLiveUiState,
    private val context: Context,
    private val onNavigateBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A whitespace-only title with no cover shows no toast.
        if (uiState.title.isNotBlank() || uiState.coverUri != null) {
            Toast.makeText(context, "确认离开？未保存的配置将丢失", Toast.LENGTH_SHORT).show()
        }
        onNavigateBack()
    }
}
