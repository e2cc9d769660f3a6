/*
 * Supplies a fixed count of two pages to the pager.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

internal object PagerPageCount : () -> Int {
    override fun invoke(): Int = 2
}
