/*
 * A private function object whose invoke does nothing and returns Unit.
 */
package com.jalvevan.feature.friend.presentation.contactselector

private object ConfirmActionNoOp : () -> Unit {
    override fun invoke() = Unit
}
