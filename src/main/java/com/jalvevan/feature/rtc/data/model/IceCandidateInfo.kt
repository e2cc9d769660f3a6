package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ICE候选信息
 */
@JsonClass(generateAdapter = true)
data class IceCandidateInfo(
    /**
     * SDP中的媒体流标识
     */
    @Json(name = "sdpMid")
    val sdpMid: String?,

    /**
     * SDP中的媒体行索引
     */
    @Json(name = "sdpMLineIndex")
    val sdpMLineIndex: Int,

    /**
     * 候选内容
     */
    @Json(name = "candidate")
    val candidate: String
)
