/*
 * Turns a stream of nullable feature switch rows into enabled flags and forwards each flag to the
 * downstream collector. A missing row counts as enabled.
 */
package com.jalvevan.navigation

import com.jalvevan.core.database.entity.FeatureSwitchEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将特性开关实体映射为是否启用，实体为空时视为启用。
 */
class FeatureSwitchEnabledCollector<T>(
    private val thisUnsafeFlow: FlowCollector<Boolean>
) : FlowCollector<FeatureSwitchEntity?> {
    override suspend fun emit(value: FeatureSwitchEntity?) {
        thisUnsafeFlow.emit(value?.enabled ?: true)
    }
}
