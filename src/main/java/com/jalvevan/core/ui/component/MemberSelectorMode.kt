/*
 * Eight purposes a member selector can serve; MemberSelectorConfig defaults to VIEW_ALL.
 */
package com.jalvevan.core.ui.component

enum class MemberSelectorMode {
    AT,
    SHARE_GROUP,
    VIEW_ALL,
    INVITE,
    REMOVE,
    MUTE,
    UNMUTE,
    GROUP_CALL
}
