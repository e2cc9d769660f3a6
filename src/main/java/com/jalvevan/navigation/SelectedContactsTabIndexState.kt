/*
 * Creates a new contacts sub-tab index state starting at 0. Each call returns a separate instance.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * 创建联系人模块二级标签索引状态，默认索引为 0。
 */
object SelectedContactsTabIndexState : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
