/*
 * Plays a looping call ring tone and a one-shot hang-up tone, each through its own MediaPlayer
 * held in a field, and tries to send the ring to a Bluetooth headset. playCallRing checks the
 * output devices, stops any earlier ring, starts Bluetooth SCO when an SCO or A2DP output is
 * present, and then prepares the ring player asynchronously. stopCallRing releases that player and
 * stops SCO only if this class started it. playHangupSound does not touch the ring state and
 * prepares synchronously. All releases go through safeReleasePlayer, and the listeners compare the
 * player they receive with the current field, so a replaced player is released rather than
 * started.
 */
package com.jalvevan.feature.rtc.data

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 通话铃声/挂断音管理器
 *
 * 封装呼叫铃声播放及通话结束提示音的生命周期管理（播放、停止、释放）。
 *
 * - call_ring 音频资源作为通话铃声循环播放
 * - 播放前按蓝牙耳机连接状态调用 startBluetoothSco()，尝试让铃声从耳机输出
 */
@Singleton
class CallRingtoneManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "JalveVan.Ringtone"
    }

    /**
     * Current ring player. It is assigned before preparation finishes so the prepared listener can
     * tell whether it is still the active one, and it is null after stopCallRing or after a
     * matching error.
     */
    private var callRingPlayer: MediaPlayer? = null
    /**
     * Current hang-up player. It is cleared by its own completion or error listener, or released
     * and replaced by the next playHangupSound call.
     */
    private var hangupPlayer: MediaPlayer? = null
    /**
     * True only from a startBluetoothSco() call in routeToHeadsetForRing until the next
     * stopCallRing, so stopBluetoothSco() is called only for an SCO session this class started.
     */
    private var btScoStarted = false

    /**
     * 检测耳机(蓝牙耳机)是否可用于播放呼叫铃声。
     */
    private fun isHeadsetAvailableForRing(): Boolean {
        // A missing audio service is treated the same as having no headset.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return false
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS) ?: return false
        // Returns on the first SCO or A2DP output found. Other device types are ignored, and an
        // empty device list gives false.
        for (device in devices) {
            when (device.type) {
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> {
                    Log.d(TAG, "[来电铃声] 检测到蓝牙 SCO 设备: id=${device.id}")
                    return true
                }
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                    Log.d(TAG, "[来电铃声] 检测到蓝牙 A2DP 设备(可尝试 SCO): id=${device.id}")
                    return true
                }
            }
        }
        Log.d(TAG, "[来电铃声] 未检测到蓝牙耳机")
        return false
    }

    /**
     * 尝试将铃声音频路由到蓝牙耳机播放。
     * 先使用 setSpeakerphoneOn(false) 关闭外放，
     * 检测到蓝牙 SCO/A2DP 设备时调用 startBluetoothSco()。
     */
    private fun routeToHeadsetForRing() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = false
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS) ?: return
        var hasBtSco = false
        var hasBtA2dp = false
        // Both flags are collected instead of returning early, so the log line can report which
        // kinds of device were present.
        for (device in devices) {
            when (device.type) {
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> hasBtSco = true
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> hasBtA2dp = true
            }
        }
        if (hasBtSco || hasBtA2dp) {
            // An A2DP-only device also triggers the SCO request. The connection may come up after
            // this call returns, so the ring can start before the routing takes effect.
            audioManager.startBluetoothSco()
            btScoStarted = true
            Log.d(TAG, "[来电铃声] 已调用 startBluetoothSco()，铃声将尝试从蓝牙输出（SCO 连接可能异步，hasBtSco=$hasBtSco, hasBtA2dp=$hasBtA2dp）")
        }
    }

    /**
     * 安全释放 MediaPlayer
     */
    private fun safeReleasePlayer(player: MediaPlayer) {
        // Listeners are cleared first so a late prepared, completion or error callback cannot act
        // on a player that is being released.
        try {
            player.setOnPreparedListener(null)
            player.setOnCompletionListener(null)
            player.setOnErrorListener(null)
            // isPlaying can throw on a player in an error state. The catch below still attempts
            // release() in that case.
            if (player.isPlaying) {
                player.stop()
            }
            player.reset()
            player.release()
        } catch (e: Exception) {
            Log.e(TAG, "释放 MediaPlayer 失败: ${e.message}")
            // A second release attempt frees the native player even if stop or reset failed. A
            // failure here is ignored.
            try {
                player.release()
            } catch (ignored: Exception) {
            }
        }
    }

    // ============================================================
    // 公开方法
    // ============================================================

    /**
     * 播放通话铃声（去电等待对方接听 / 来电等待接听）
     * 铃声循环播放，直到调用 stopCallRing()。
     *
     * - 播放前检测蓝牙耳机可用性
     * - 检测到蓝牙耳机时调用 startBluetoothSco()，尝试让铃声从耳机输出
     */
    fun playCallRing(isOutgoing: Boolean) {
        // The headset state is read before the old ring is stopped. stopCallRing also stops any
        // SCO this class started, and routeToHeadsetForRing restarts it when a headset is present.
        val headsetAvailable = isHeadsetAvailableForRing()
        Log.d(TAG, "播放通话铃声, isOutgoing=$isOutgoing, headsetAvailable=$headsetAvailable")
        // Releases any earlier ring player, so at most one ring loops at a time.
        stopCallRing()
        if (headsetAvailable) {
            routeToHeadsetForRing()
        }
        try {
            // The resource is looked up by name at run time. A result of 0 means no raw resource
            // called call_ring exists, and the method returns with callRingPlayer still null.
            val resId = context.resources.getIdentifier("call_ring", "raw", context.packageName)
            if (resId == 0) {
                Log.e(TAG, "找不到 call_ring 音频资源")
                return
            }
            val player = MediaPlayer()
            // Stored before prepareAsync so stopCallRing can release a player that is still
            // preparing, and so the prepared listener's identity check works.
            callRingPlayer = player
            val afd = context.resources.openRawResourceFd(resId)
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The descriptor is closed as soon as setDataSource has handed its offset and length
            // to the player.
            afd.close()
            // USAGE_VOICE_COMMUNICATION_SIGNALLING：按通话信令音的路由输出
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            // Looping keeps the ring going until stopCallRing, so no completion listener is set.
            player.isLooping = true
            // Left and right channel volumes, each on the 0.0 to 1.0 scale.
            player.setVolume(0.8f, 0.8f)
            // Starts only if this player is still the current one. If the field was cleared or
            // replaced while preparing, the player is released instead.
            player.setOnPreparedListener { mp ->
                if (callRingPlayer === mp) {
                    Log.d(TAG, "铃声准备完成，开始播放")
                    try { mp.start() } catch (e: Exception) {
                        Log.e(TAG, "启动铃声播放失败: ${e.message}")
                        safeReleasePlayer(mp)
                    }
                } else {
                    Log.d(TAG, "铃声 player 已被替换，释放旧实例")
                    safeReleasePlayer(mp)
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener. The field is cleared only if it still refers to this player.
            player.setOnErrorListener { mp, what, extra ->
                Log.e(TAG, "铃声播放错误: what=$what, extra=$extra")
                safeReleasePlayer(mp)
                if (callRingPlayer === mp) callRingPlayer = null
                true
            }
            // Preparation runs asynchronously, and playback begins in the prepared listener above.
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, "播放铃声失败: ${e.message}", e)
            // A failure after the player was created, such as opening the resource or setting the
            // data source, releases it and clears the field.
            callRingPlayer?.let { safeReleasePlayer(it) }
            callRingPlayer = null
        }
    }

    /**
     * 播放挂断结束音（通话结束时的提示音，非循环）。
     */
    fun playHangupSound() {
        Log.d(TAG, "播放挂断音")
        try {
            // A hang-up tone that is still playing is cut off and released before the new one
            // starts.
            hangupPlayer?.let { safeReleasePlayer(it) }
            hangupPlayer = null
            val resId = context.resources.getIdentifier("call_end", "raw", context.packageName)
            if (resId == 0) {
                Log.e(TAG, "找不到 call_end 音频资源")
                return
            }
            val player = MediaPlayer()
            // Stored before prepare so the catch block can release it if preparation or start
            // fails.
            hangupPlayer = player
            val afd = context.resources.openRawResourceFd(resId)
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            // 与 callRing 保持一致使用 USAGE_VOICE_COMMUNICATION_SIGNALLING
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            player.isLooping = false
            player.setVolume(0.8f, 0.8f)
            // Because the tone does not loop, completion fires once and releases the player. The
            // identity check keeps a newer player in the field.
            player.setOnCompletionListener { mp ->
                Log.d(TAG, "挂断音播放完成")
                safeReleasePlayer(mp)
                if (hangupPlayer === mp) {
                    hangupPlayer = null
                }
            }
            player.setOnErrorListener { mp, what, extra ->
                Log.e(TAG, "挂断音播放错误: what=$what, extra=$extra")
                safeReleasePlayer(mp)
                if (hangupPlayer === mp) {
                    hangupPlayer = null
                }
                true
            }
            // Unlike the ring's prepareAsync, this synchronous prepare blocks the caller until the
            // clip is ready, and playback then starts at once.
            player.prepare()
            player.start()
        } catch (e: Exception) {
            Log.e(TAG, "播放挂断音失败: ${e.message}", e)
            hangupPlayer?.let { safeReleasePlayer(it) }
            hangupPlayer = null
        }
    }

    /**
     * 停止呼叫铃声
     */
    fun stopCallRing() {
        Log.d(TAG, "停止通话铃声")
        val player = callRingPlayer
        callRingPlayer = null // 先置 null，防止 setOnPreparedListener 中误 start
        player?.let { safeReleasePlayer(it) }
        // The flag is cleared before stopBluetoothSco(), so repeated stopCallRing calls stop SCO
        // only once.
        if (btScoStarted) {
            btScoStarted = false
            (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.stopBluetoothSco()
        }
    }
}
