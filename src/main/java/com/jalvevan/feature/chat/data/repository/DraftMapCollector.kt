/*
 * Converts each emitted list of draft entities into a chatId-to-content map; when chatIds repeat,
 * the later entry's content wins.
 */
package com.jalvevan.feature.chat.data.repository

import com.jalvevan.core.database.entity.DraftEntity

import kotlinx.coroutines.flow.FlowCollector

internal class DraftMapCollector(
    private val downstream: FlowCollector<Map<String, String>>,
) : FlowCollector<List<DraftEntity>> {
    override suspend fun emit(value: List<DraftEntity>) {
        downstream.emit(value.associate { it.chatId to it.content })
    }
}
