/*
 * A stateless singleton callback that takes a remote user id and writes one debug log line.
 */
package com.jalvevan.feature.rtc.data

import android.util.Log

internal object AgoraFirstFrameLogger : (Int) -> Unit {
    override fun invoke(uid: Int) {
        // Agora 首帧远端视频解码回调
        Log.d("JalveVan.CallManager", "[Agora] 首帧远端视频解码 uid=$uid")
    }
}
