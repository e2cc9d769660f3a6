/*
 * Collects prepare-live events and passes the join info of each LiveCreated event to the callback;
 * every other event is ignored.
 */
package com.jalvevan.feature.live.presentation

import kotlinx.coroutines.flow.FlowCollector

/**
 * 直播开始收集器：收到直播创建事件时回调加入信息
 */
internal class LiveStartedCollector(
    private val onLiveStarted: (Any?) -> Unit,
) : FlowCollector<PrepareLiveEvent> {
    override suspend fun emit(event: PrepareLiveEvent) {
        if (event is PrepareLiveEvent.LiveCreated) {
            onLiveStarted(event.joinInfo)
        }
    }
}
