/*
 * Loads news flash pages from the repository into one state flow and tracks which article is open.
 * refresh and loadMore each set their loading flag before launching loadPage, and that flag is
 * what turns away overlapping calls. loadPage clears both flags on success or error. Pages count
 * from 1, and hasMore becomes false once a page returns fewer than PAGE_SIZE items.
 */
package com.jalvevan.feature.chat.presentation.newsflash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.NewsFlashArticle
import com.jalvevan.core.domain.repository.NewsFlashRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * News flash feed state: the articles loaded so far, the next page, and the article opened in
 * detail.
 */
data class NewsFlashUiState(
    val articles: List<NewsFlashArticle> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val nextPage: Int = 1,
    val error: String? = null,
    val selected: NewsFlashArticle? = null
)

/**
 * 快讯列表：分页加载（page 从 1 开始），一页不足 PAGE_SIZE 条即没有更多。
 */
@HiltViewModel
class NewsFlashViewModel @Inject constructor(
    private val newsFlashRepository: NewsFlashRepository
) : ViewModel() {

    companion object {
        const val PAGE_SIZE = 20
    }

    private val _uiState = MutableStateFlow(NewsFlashUiState())
    val uiState: StateFlow<NewsFlashUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    /** Reloads from the first page, replacing the list. */
    fun refresh() {
        if (_uiState.value.isLoading) return
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch { loadPage(1) }
    }

    /** Appends the next page, unless one is loading or the last page was short. */
    fun loadMore() {
        val state = _uiState.value
        // A running refresh also blocks paging, so no page is requested from a nextPage that the
        // refresh is about to reset.
        if (state.isLoading || state.isLoadingMore || !state.hasMore) return
        _uiState.update { it.copy(isLoadingMore = true, error = null) }
        viewModelScope.launch { loadPage(state.nextPage) }
    }

    private suspend fun loadPage(page: Int) {
        when (val result = newsFlashRepository.listNewsFlash(page, PAGE_SIZE)) {
            is Result.Success -> _uiState.update {
                // Page 1 replaces the list and later pages are appended. distinctBy keeps the
                // first copy of each id, since the screen uses ids as list keys.
                val merged = if (page == 1) result.data else (it.articles + result.data).distinctBy { a -> a.id }
                it.copy(
                    articles = merged,
                    isLoading = false,
                    isLoadingMore = false,
                    hasMore = result.data.size >= PAGE_SIZE,
                    nextPage = page + 1
                )
            }
            is Result.Error -> _uiState.update {
                // An error leaves articles, nextPage and hasMore as they were, so the next
                // loadMore asks for the same page again.
                it.copy(isLoading = false, isLoadingMore = false, error = result.message)
            }
            Result.Loading -> Unit
        }
    }

    fun openArticle(article: NewsFlashArticle) {
        _uiState.update { it.copy(selected = article) }
    }

    fun closeArticle() {
        _uiState.update { it.copy(selected = null) }
    }
}
