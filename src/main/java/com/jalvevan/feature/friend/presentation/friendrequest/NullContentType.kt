/*
 * A content-type function that returns null, whatever it is passed.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
