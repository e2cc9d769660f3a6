/*
 * Returns a handler that passes the room title, anchor name and room id to shareLiveRoom and
 * reports a false result through a snackbar.
 */
package com.jalvevan.feature.live.presentation

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.jalvevan.core.network.model.live.LiveRoomJoinResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ShareRoomAction(
    context: Context,
    joinInfo: LiveRoomJoinResponse,
    anchorName: String,
    roomId: Long,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
): () -> Unit = {
    if (!shareLiveRoom(context, joinInfo.room.title, anchorName, roomId)) {
        // showSnackbar suspends, so it needs a coroutine; this runs only when sharing returned
        // false.
        coroutineScope.launch {
            snackbarHostState.showSnackbar("\u65e0\u6cd5\u6253\u5f00\u7cfb\u7edf\u5206\u4eab")
        }
    }
}
