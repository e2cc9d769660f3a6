/*
 * Builds a list item key by joining the chat's type and targetId with an underscore.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import com.jalvevan.core.domain.model.Chat

internal object ChatKeyMapper : (Chat) -> Any {
    override fun invoke(it: Chat): Any = "${it.type}_${it.targetId}"
}
