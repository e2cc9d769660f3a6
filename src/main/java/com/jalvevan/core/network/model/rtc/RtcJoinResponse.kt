package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

/**
 * A payload without channelName or uid fails to parse; a missing role becomes broadcaster.
 */
@JsonClass(generateAdapter = true)
data class RtcJoinResponse(
    /** App ID */
    val appId: String? = null,
    /** Channel name */
    val channelName: String,
    /** Token for joining the channel */
    val token: String? = null,
    /** Uid for this user */
    val uid: Int,
    /** User role, "broadcaster" by default */
    val role: String = "broadcaster",
    /** Peer's uid, if any */
    val peerUid: Int? = null
)
