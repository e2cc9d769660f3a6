/*
 * A function object ignoring its Long, String, Int and nullable Long.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageContentNoOpQuad6 : (Long, String, Int, Long?) -> Unit {
    override fun invoke(p1: Long, p2: String, p3: Int, p4: Long?) {}
}
