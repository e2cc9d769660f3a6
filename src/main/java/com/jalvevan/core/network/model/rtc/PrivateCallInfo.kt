/*
 * Holds a chatting flag, optional host and acceptor entries and a mode, all defaulted so JSON may
 * omit any.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrivateCallInfo(
    val isChating : Boolean = false,
    val host: GroupCallUserInfo? = null,
    val acceptor: GroupCallUserInfo? = null,
    val mode : String? = null
)
