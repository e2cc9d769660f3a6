/*
 * Holds one audience member's numeric ID and display name, plus an avatar string that stays null
 * when not given.
 */
package com.jalvevan.feature.live.presentation

data class LiveAudienceInfo(
    val userId: Long,
    val userName: String,
    val avatar: String? = null,
)
