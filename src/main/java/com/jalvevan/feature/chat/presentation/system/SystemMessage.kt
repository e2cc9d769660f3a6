/*
 * Holds one system message's title, optional cover URL, intro text and send time.
 */
package com.jalvevan.feature.chat.presentation.system

data class SystemMessage(
    val id: Long,
    val title: String,
    val coverUrl: String? = null,
    val intro: String,
    val sendTime: Long
)
