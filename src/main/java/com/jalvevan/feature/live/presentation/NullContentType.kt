/*
 * Content-type function that returns null for any item.
 */
package com.jalvevan.feature.live.presentation

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
