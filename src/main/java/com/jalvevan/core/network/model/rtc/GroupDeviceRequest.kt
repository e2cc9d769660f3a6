/*
 * Request body naming a group and whether camera, microphone and screen sharing are on.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDeviceRequest(
    val groupId: Long,
    val isCamera: Boolean,
    val isMicroPhone: Boolean,
    val isShareScreen: Boolean = false
)
