/*
 * Orders group labels as strings, replacing "#" with "ZZZ" first, so "#" vs "B" compares "ZZZ"
 * with "B".
 */
package com.jalvevan.feature.friend.presentation.contactselector

import kotlin.comparisons.compareValues

/**
 * "#" 分组排在所有字母之后。
 */
private class ContactNameComparator<T> : Comparator<T> {
    /**
     * Both arguments must be Strings, or the cast throws.
     */
    override fun compare(a: T, b: T): Int = compareValues(
        (a as String).let { if (it == "#") "ZZZ" else it },
        (b as String).let { if (it == "#") "ZZZ" else it },
    )
}
