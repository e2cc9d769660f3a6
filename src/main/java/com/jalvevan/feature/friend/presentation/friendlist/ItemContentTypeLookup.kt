/*
 * Turns a per-friend content-type function into an index lookup by applying it to items[index].
 */
package com.jalvevan.feature.friend.presentation.friendlist

import com.jalvevan.core.domain.model.Friend

private class ItemContentTypeLookup(
    private val contentType: (Friend) -> Any?,
    private val items: List<Friend>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
