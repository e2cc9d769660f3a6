/*
 * Network model for a system message's content, with a Moshi-generated JSON adapter.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemMessageContentResponse(
	val contentType: Int,
	val richText: String?,
	val externLink: String?,
)
