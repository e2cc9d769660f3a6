/*
 * Every 15 seconds, without end, sends a group heartbeat when isGroup is true and groupId is
 * non-null, otherwise a user heartbeat; cancelling the coroutine stops the loop.
 */
package com.jalvevan.feature.rtc.data

import kotlinx.coroutines.delay

/**
 * 启动心跳
 */
suspend fun SignalingManager.startHeartbeat(isGroup: Boolean, groupId: Long?, userId: Long) {
    while (true) {
        delay(15000)
        if (isGroup && groupId != null) {
            sendGroupHeartbeat(groupId)
        } else {
            sendHeartbeat(userId)
        }
    }
}
