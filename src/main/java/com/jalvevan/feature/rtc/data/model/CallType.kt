/*
 * Separates private calls from group calls; CallInfo holds one as callType.
 */
package com.jalvevan.feature.rtc.data.model

enum class CallType {
    PRIVATE,
    GROUP
}
