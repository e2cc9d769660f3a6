/*
 * Keeps two separately paginated complaint lists, pending and resolved, for a tabbed history
 * screen, and publishes them with the current tab and a loading flag through one StateFlow. Each
 * list has its own cursor and end-of-data flag. A load fetches the page after the cursor, maps
 * each item to ComplaintItem and appends it without duplicate ids. The pending list loads on
 * creation, the resolved list on the first switch to its tab, and loadMore follows the current
 * tab.
 */
package com.jalvevan.feature.profile.presentation.complaint

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.network.api.ComplaintApi
import com.jalvevan.core.network.model.complaint.ComplaintPageItem
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 投诉历史 ViewModel
 * 职责：仅负责历史投诉分页列表展示与切换
 */
@HiltViewModel
class ComplaintHistoryViewModel @Inject constructor(
    private val complaintApi: ComplaintApi,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(ComplaintHistoryUiState())
    val uiState: StateFlow<ComplaintHistoryUiState> = _uiState.asStateFlow()

    /**
     * Per-list cursor: -1 before the first page, then the id of the last item received, passed to
     * getComplaintPage to request what follows it.
     */
    private var pendingMaxPageId = -1L
    /**
     * Once true, every later load of that list returns immediately; nothing in this class sets it
     * back to false.
     */
    private var pendingNoMoreData = false
    private var resolvedMaxPageId = -1L
    private var resolvedNoMoreData = false

    init {
        loadPendingComplaints()
    }

    /** 加载更多：跟随当前 Tab 加载对应分类 */
    fun loadMore() {
        // Tab indexes other than 0 and 1 trigger no load.
        when (_uiState.value.currentTab) {
            0 -> loadPendingComplaints()
            1 -> loadResolvedComplaints()
        }
    }

    private fun loadPendingComplaints() {
        if (pendingNoMoreData) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // The second argument selects the category: 1 here for pending, 2 in
                // loadResolvedComplaints.
                val resp = complaintApi.getComplaintPage(pendingMaxPageId, 1)
                if (resp.code == 200) {
                    // A null data field is handled like an empty page.
                    val items = resp.data?.map { it.toComplaintItem(context) } ?: emptyList()
                    // An empty page leaves the cursor where it was.
                    if (items.isNotEmpty()) pendingMaxPageId = items.last().id
                    // A short page ends the list: 7 items set the flag, 10 items leave it false so
                    // the next call asks again, and 0 items also set it.
                    pendingNoMoreData = items.size < 10
                    // distinctBy keeps the first occurrence of an id, so a page overlapping items
                    // already shown adds no duplicates.
                    _uiState.update {
                        it.copy(
                            pendingComplaints = (it.pendingComplaints + items).distinctBy { c -> c.id },
                            isLoading = false
                        )
                    }
                } else {
                    // A non-200 code changes neither cursor nor end flag, so the next loadMore
                    // requests the same page again.
                    Log.e("JalveVan", "[投诉历史] 加载失败: ${resp.message}")
                    _uiState.update { it.copy(isLoading = false) }
                }
            } catch (e: Exception) {
                Log.e("JalveVan", "[投诉历史] 加载异常", e)
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun loadResolvedComplaints() {
        if (resolvedNoMoreData) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                val resp = complaintApi.getComplaintPage(resolvedMaxPageId, 2)
                if (resp.code == 200) {
                    val items = resp.data?.map { it.toComplaintItem(context) } ?: emptyList()
                    if (items.isNotEmpty()) resolvedMaxPageId = items.last().id
                    resolvedNoMoreData = items.size < 10
                    _uiState.update {
                        it.copy(
                            resolvedComplaints = (it.resolvedComplaints + items).distinctBy { c -> c.id },
                            isLoading = false
                        )
                    }
                } else {
                    Log.e("JalveVan", "[投诉历史] 加载失败: ${resp.message}")
                    _uiState.update { it.copy(isLoading = false) }
                }
            } catch (e: Exception) {
                Log.e("JalveVan", "[投诉历史] 加载异常", e)
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun onTabChange(index: Int) {
        _uiState.update { it.copy(currentTab = index) }
        // Only an empty list loads on a tab switch; a list already showing items waits for
        // loadMore, and one whose first page came back empty is not requested again.
        if (index == 0 && _uiState.value.pendingComplaints.isEmpty() && !pendingNoMoreData) {
            loadPendingComplaints()
        } else if (index == 1 && _uiState.value.resolvedComplaints.isEmpty() && !resolvedNoMoreData) {
            loadResolvedComplaints()
        }
    }
}

/** 后端 type → 展示结构转换 */
private fun ComplaintPageItem.toComplaintItem(context: Context) = ComplaintItem(
    id = id,
    targetName = targetName,
    type = type,
    content = content,
    createTime = createTime,
    resolvedType = resolvedType ?: 0,
    resolvedSummary = resolvedSummary ?: "",
    context = context
)
