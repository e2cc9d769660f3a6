/*
 * Fetches one page of news-flash articles through NewsFlashApi and turns the outcome into a
 * Result. A success response is mapped field by field into domain articles. A non-success response
 * becomes an Error carrying the server's message. Any thrown exception also becomes an Error,
 * except cancellation, which is rethrown.
 */
package com.jalvevan.feature.chat.data.repository

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.NewsFlashArticle
import com.jalvevan.core.domain.repository.NewsFlashRepository
import com.jalvevan.core.network.api.NewsFlashApi
import com.jalvevan.core.network.model.newsflash.NewsFlashResponse
import java.util.concurrent.CancellationException

/**
 * Reads the news-flash feed from the server; nothing is cached locally.
 */
class NewsFlashRepositoryImpl(
    private val newsFlashApi: NewsFlashApi
) : NewsFlashRepository {

    override suspend fun listNewsFlash(page: Int, size: Int): Result<List<NewsFlashArticle>> {
        return try {
            val response = newsFlashApi.listNewsFlash(page, size)
            if (response.isSuccess()) {
                // A success with no data is an empty page.
                Result.Success(response.data.orEmpty().map { it.toDomain() })
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation keeps propagating to the caller instead of
            // being reported as a failed load.
            throw e
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Fields are copied one to one. Only contentType is converted, through fromValue, and a null
     * mediaUrls becomes an empty list, so articles built here never carry a null media list.
     */
    private fun NewsFlashResponse.toDomain(): NewsFlashArticle = NewsFlashArticle(
        id = id,
        title = title,
        content = content,
        contentType = NewsFlashArticle.ContentType.fromValue(contentType),
        mediaUrls = mediaUrls.orEmpty(),
        coverUrl = coverUrl,
        authorName = authorName,
        authorAvatar = authorAvatar,
        source = source,
        viewCount = viewCount,
        likeCount = likeCount,
        commentCount = commentCount,
        publishedAt = publishedAt
    )
}
