/*
 * Describes one news-flash article with author, media and engagement counts; its content type is
 * parsed from a string code.
 */
package com.jalvevan.core.domain.model

data class NewsFlashArticle(
    val id: Long,
    val title: String,
    val content: String,
    val contentType: ContentType,
    val mediaUrls: List<String>,
    val coverUrl: String,
    val authorName: String,
    val authorAvatar: String,
    val source: String,
    val viewCount: Long,
    val likeCount: Long,
    val commentCount: Long,
    val publishedAt: String
) {
    enum class ContentType(val value: String) {
        TEXT("text"), IMAGE("image"), VIDEO("video");

        companion object {
            /**
             * Matches the exact lowercase code only, so "Image" or "audio" both yield TEXT.
             */
            fun fromValue(value: String): ContentType =
                entries.find { it.value == value } ?: TEXT
        }
    }
}
