/*
 * Holds a token payload read from JSON, where every field may be missing or null.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BizTokenJsonContent(
        val token: String? = null,
        val type: Int? = null,
        val expiredIn: Long? = null
)
