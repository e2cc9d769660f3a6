/*
 * Holds a friend's profile and flags, and derives a display name that prefers a non-empty remark,
 * plus a one-letter initial.
 */
package com.jalvevan.core.domain.model

data class Friend(
    val id: Long,
    val nickName: String,
    val headImage: String?,
    val remarkNickName: String?,
    val online: Boolean = false,
    val isDnd: Boolean = false,
    val isTop: Boolean = false,
    val companyName: String? = null,
) {
    /** 显示名称：备注优先，否则用昵称 */
    val showName: String get() = remarkNickName?.takeIf { it.isNotEmpty() } ?: nickName
    /** 首字母，非字母时为 "#" */
    val firstLetter: String get() {
        val name = showName
        if (name.isEmpty()) return "#"
        val c = name.first().uppercaseChar()
        // A lowercase start is uppercased first, so "bob" gives "B", while digits or Chinese
        // characters give "#".
        return if (c in 'A'..'Z') c.toString() else "#"
    }
}
