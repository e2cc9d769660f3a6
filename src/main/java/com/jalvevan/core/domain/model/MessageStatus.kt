/*
 * Maps integer message status codes to named states.
 */
package com.jalvevan.core.domain.model

enum class MessageStatus(val value: Int) {
    FAILED(-2),
    SENDING(-1),
    PENDING(0),
    DELIVERED(1),
    RECALLED(2),
    READ(3);

    companion object {
        /**
         * Unknown codes fall back to PENDING, so 7 yields PENDING.
         */
        fun fromValue(value: Int): MessageStatus =
            entries.find { it.value == value } ?: PENDING
    }
}
