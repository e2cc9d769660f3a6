/*
 * A key function that ignores its argument and always returns null.
 */
package com.jalvevan.feature.live.presentation

internal object LiveRoomGridNoKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
