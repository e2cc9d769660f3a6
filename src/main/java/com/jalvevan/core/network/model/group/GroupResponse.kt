/*
 * Models one group as received from the network, decoded from JSON by Moshi with its own field
 * names. It also derives a single display name from the three name fields, so callers do not pick
 * among them themselves. For example, an empty remark and a shown name of "Team" give "Team".
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at compile time. Only id and name are non-null without defaults, so
 * JSON missing either fails to decode. An absent memberCount becomes 0, and the other defaulted
 * fields become null.
 */
@JsonClass(generateAdapter = true)
data class GroupResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "headImage") val headImage: String?,
    @Json(name = "headImageThumb") val headImageThumb: String?,
    @Json(name = "ownerId") val ownerId: Long? = null,
    @Json(name = "notice") val notice: String?,
    @Json(name = "remarkGroupName") val remarkGroupName: String?,
    @Json(name = "showGroupName") val showGroupName: String? = null,
    @Json(name = "isDnd") val isDnd: Boolean? = null,
    @Json(name = "isTop") val isTop: Boolean? = null,
    @Json(name = "isMuted") val isMuted: Boolean? = null,
    @Json(name = "isAllMuted") val isAllMuted: Boolean? = null,
    @Json(name = "isAllowInvite") val isAllowInvite: Boolean? = null,
    @Json(name = "isAllowShareCard") val isAllowShareCard: Boolean? = null,
    @Json(name = "quit") val quit: Boolean? = null,
    @Json(name = "dissolve") val dissolve: Boolean? = null,
    @Json(name = "isBanned") val isBanned: Boolean? = null,
    @Json(name = "reason") val reason: String? = null,
    @Json(name = "memberCount") val memberCount: Int = 0,
    @Json(name = "topMessageId") val topMessageId: Long? = null,
    @Json(name = "topMessage") val topMessage: GroupTopMessageResponse? = null,
    @Json(name = "pinnedLinkTitle") val pinnedLinkTitle: String? = null,
    @Json(name = "pinnedLinkUrl") val pinnedLinkUrl: String? = null,
) {
    // Prefers the non-empty remark, then the non-empty shown name, then the plain name.
    val displayName: String
        get() = remarkGroupName
            ?.takeIf { it.isNotEmpty() }
            ?: showGroupName?.takeIf { it.isNotEmpty() }
            ?: name
}
