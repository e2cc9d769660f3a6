package com.jalvevan.core.domain.repository

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.NewsFlashArticle

/**
 * News-flash repository.
 */
interface NewsFlashRepository {
    /**
     * Fetch a page of the news-flash feed.
     * @param page 1-based page index (default 1)
     * @param size rows per page (default 20)
     */
    suspend fun listNewsFlash(
        page: Int = 1,
        size: Int = 20
    ): Result<List<NewsFlashArticle>>
}
