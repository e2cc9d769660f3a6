/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.jalvevan.feature.friend.presentation.friendlist

private object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
