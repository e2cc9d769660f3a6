/*
 * A key function that returns null for every item, with INSTANCE as one shared instance.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import kotlin.jvm.internal.Lambda

class NullItemKey : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullItemKey()
    }
}
