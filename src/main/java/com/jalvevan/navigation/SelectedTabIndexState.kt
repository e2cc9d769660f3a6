/*
 * Creates a new top-level tab index state starting at 0. Each call returns a separate instance.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * 创建主导航当前选中的一级标签索引，默认索引为 0。
 */
object SelectedTabIndexState : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
