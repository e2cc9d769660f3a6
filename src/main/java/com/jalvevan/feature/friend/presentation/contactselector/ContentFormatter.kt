package com.jalvevan.feature.friend.presentation.contactselector

import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.network.model.friend.ForwardMessageRequest

/**
 * Builds the send body that forwards one message to one chosen contact.
 */
object ContentFormatter {
    /**
     * The forwarded message keeps its type and content: a merged bundle (type 8) already carries
     * its title and message list in its content. A missing message gives null, which the caller
     * logs and skips. The body addresses [contactSelectorUserId]; the send endpoint takes no more
     * than receiver, type and content, so the other arguments do not change it.
     */
    fun buildSelectContactRequest(
        tempSelectedGroups: Set<Long>,
        contactSelectorType: String,
        contactSelectorTargetId: Long,
        contactSelectorUserId: Long,
        forwardMessage: Message?,
        mergedForwardMessageCount: Int?,
    ): ForwardMessageRequest? {
        val message = forwardMessage ?: return null
        return ForwardMessageRequest(recvId = contactSelectorUserId, type = message.type, content = message.content)
    }
}
