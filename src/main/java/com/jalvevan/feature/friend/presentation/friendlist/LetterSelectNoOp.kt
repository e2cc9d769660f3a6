/*
 * Letter-selection callback that ignores the selected letter and does nothing.
 */
package com.jalvevan.feature.friend.presentation.friendlist

private object LetterSelectNoOp : (String) -> Unit {
    override fun invoke(letter: String) = Unit
}
