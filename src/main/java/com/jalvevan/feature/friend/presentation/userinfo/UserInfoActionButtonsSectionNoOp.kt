/*
 * Singleton no-argument callback; invoking it does nothing and returns Unit.
 */
package com.jalvevan.feature.friend.presentation.userinfo

internal object UserInfoActionButtonsSectionNoOp : () -> Unit {
    override fun invoke() = Unit
}
