/*
 * Adapts a flow of message-entity lists into a flow of domain message lists; each collect call
 * subscribes upstream with a MessageMapCollector bound to chatId.
 */
package com.jalvevan.feature.chat.data.repository

import com.jalvevan.core.database.entity.MessageEntity
import com.jalvevan.core.domain.model.Message

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageMapFlow(
    private val upstream: Flow<List<MessageEntity>>,
    private val impl: ChatRepositoryImpl,
    private val chatId: String,
) : Flow<List<Message>> {
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        upstream.collect(MessageMapCollector(collector, impl, chatId))
    }
}
