/*
 * Returns a handler that calls unmute or mute with the viewer's userId, based on the isMuted value
 * captured when it was built.
 */
package com.jalvevan.feature.live.presentation

internal fun HostMuteToggle(
    isMuted: Boolean,
    onUnmuteUser: (Long) -> Unit,
    viewer: LiveAudienceInfo,
    onMuteUser: (Long) -> Unit,
): () -> Unit = {
    if (isMuted) {
        onUnmuteUser(viewer.userId)
    } else {
        onMuteUser(viewer.userId)
    }
}
