/*
 * Wraps the view model's multi-select exit as a plain callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 多选工具栏退出按钮回调。
 */
internal class MultiSelectExit(private val model: ChatBoxViewModel) : () -> Unit {
    override fun invoke() = model.exitMultiSelectMode()
}
