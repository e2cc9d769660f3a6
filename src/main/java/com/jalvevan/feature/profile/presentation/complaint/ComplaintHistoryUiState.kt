/*
 * Complaint history screen state: a tab index, separate pending and resolved complaint lists, and
 * a loading flag.
 */
package com.jalvevan.feature.profile.presentation.complaint

data class ComplaintHistoryUiState(
    val currentTab: Int = 0,
    val pendingComplaints: List<ComplaintItem> = emptyList(),
    val resolvedComplaints: List<ComplaintItem> = emptyList(),
    val isLoading: Boolean = false
)
