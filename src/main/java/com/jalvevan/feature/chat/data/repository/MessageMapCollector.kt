package com.jalvevan.feature.chat.data.repository

import com.jalvevan.core.database.entity.MessageEntity
import com.jalvevan.core.domain.model.Message

import kotlinx.coroutines.flow.FlowCollector

internal class MessageMapCollector(
    private val downstream: FlowCollector<List<Message>>,
    private val impl: ChatRepositoryImpl,
    private val chatId: String,
) : FlowCollector<List<MessageEntity>> {
    override suspend fun emit(value: List<MessageEntity>) {
        // Each emission converts the whole list, then adds time tips for this chatId before
        // sending it downstream.
        val base = value.map { impl.toDomain(it) }
        downstream.emit(impl.injectTimeTips(base, chatId))
    }
}
