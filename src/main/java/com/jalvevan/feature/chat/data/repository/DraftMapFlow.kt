/*
 * Wraps a draft-list flow so that collectors receive chatId-to-content maps; each collect call
 * starts a fresh upstream collection.
 */
package com.jalvevan.feature.chat.data.repository

import com.jalvevan.core.database.entity.DraftEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DraftMapFlow(
    private val upstream: Flow<List<DraftEntity>>,
) : Flow<Map<String, String>> {
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        upstream.collect(DraftMapCollector(collector))
    }
}
