/*
 * A no-op that takes a String and a nullable String and ignores both.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleIgnoreFirstTwoArgs : (String, String?) -> Unit {
    override fun invoke(first: String, second: String?) = Unit
}
