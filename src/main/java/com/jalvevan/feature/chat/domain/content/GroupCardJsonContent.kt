/*
 * Carries a group card payload from JSON, where groupId defaults to 0 and the nested token object
 * is optional.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupCardJsonContent(
        val groupId: Long = 0L,
        val groupName: String? = null,
        val headImage: String? = null,
        val token: BizTokenJsonContent? = null
)
