/*
 * Says whether a call carries video or voice only.
 */
package com.jalvevan.feature.rtc.data.model

enum class CallMode {
    VIDEO,
    VOICE
}
