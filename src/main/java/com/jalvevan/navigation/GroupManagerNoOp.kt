package com.jalvevan.navigation

/**
 * The group manager picks new admins in its own sheet, so the member-selector callback has nothing
 * to open.
 */
internal object GroupManagerNoOp : (Long) -> Unit {
    override fun invoke(groupId: Long) = Unit
}
