/*
 * Immutable member selector settings; defaults are multi-select over all members with search,
 * selected preview and maxSelect of 50.
 */
package com.jalvevan.core.ui.component

data class MemberSelectorConfig(
    val mode: MemberSelectorMode = MemberSelectorMode.VIEW_ALL,
    val selection: MemberSelectorSelection = MemberSelectorSelection.MULTIPLE,
    val showSearch: Boolean = true,
    val showSelectedPreview: Boolean = true,
    val maxSelect: Int = 50,
    val title: String? = null,
    val confirmText: String? = null
)
