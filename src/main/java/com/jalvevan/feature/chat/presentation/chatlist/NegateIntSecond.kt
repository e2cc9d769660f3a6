/*
 * Returns the negated Int, so -12 becomes 12 and 0 stays 0.
 */
package com.jalvevan.feature.chat.presentation.chatlist

private object NegateIntSecond : (Int) -> Int {
    override fun invoke(it: Int): Int = -it
}
