/*
 * Moshi JSON model of a news item with a required id. Every other field has a default: empty
 * strings, zero counts, "text" for contentType and null for mediaUrls.
 */
package com.jalvevan.core.network.model.newsflash

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsFlashResponse(
    @Json(name = "id")
    val id: Long,
    @Json(name = "title")
    val title: String = "",
    @Json(name = "content")
    val content: String = "",
    @Json(name = "contentType")
    val contentType: String = "text",
    @Json(name = "mediaUrls")
    val mediaUrls: List<String>? = null,
    @Json(name = "coverUrl")
    val coverUrl: String = "",
    @Json(name = "authorName")
    val authorName: String = "",
    @Json(name = "authorAvatar")
    val authorAvatar: String = "",
    @Json(name = "source")
    val source: String = "",
    @Json(name = "viewCount")
    val viewCount: Long = 0,
    @Json(name = "likeCount")
    val likeCount: Long = 0,
    @Json(name = "commentCount")
    val commentCount: Long = 0,
    @Json(name = "publishedAt")
    val publishedAt: String = "",
)
