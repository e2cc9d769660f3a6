/*
 * Orders contact items by showName using natural ordering; a non-ContactItem argument makes the
 * cast throw.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import kotlin.comparisons.compareValues

private class ContactShowNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as ContactItem).showName, (b as ContactItem).showName)
}
