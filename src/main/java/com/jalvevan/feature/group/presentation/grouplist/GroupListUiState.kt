/*
 * Immutable snapshot of the group list screen: groups, search input, loading and error flags, and
 * real-name dialog visibility.
 */
package com.jalvevan.feature.group.presentation.grouplist

import com.jalvevan.core.domain.model.Group

data class GroupListUiState(
	val groups: List<Group> = emptyList(),
	val searchKeyword: String = "",
	val showSearch: Boolean = false,
	val isLoading: Boolean = true,
	val isRefreshing: Boolean = false,
	val error: String? = null,
	val isAuditUser: Boolean = false,
	val isRealNameAuth: Boolean = false,
	val showRealNameAuthDialog: Boolean = false
) {
	/**
	 * Computed on every read from groups, so it cannot disagree with the list.
	 */
	val hasGroups: Boolean
		get() = this.groups.isNotEmpty()
}
