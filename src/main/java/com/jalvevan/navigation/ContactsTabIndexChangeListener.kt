/*
 * Stores the chosen contacts sub-tab index into the shared int state as given, with no range
 * check.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableIntState

/**
 * 联系人二级标签切换监听器，更新选中的标签索引。
 */
class ContactsTabIndexChangeListener(
    private val selectedContactsTabIndex: MutableIntState
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedContactsTabIndex.intValue = index
    }
}
