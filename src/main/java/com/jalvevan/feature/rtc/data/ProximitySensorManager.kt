/*
 * Turns proximity sensor readings into a near/far boolean published through a StateFlow, for
 * turning the screen off when the phone is held to the ear. enable registers a single listener
 * object with the sensor manager, and disable unregisters it. An isEnabled flag makes repeated
 * calls to either method do nothing. The listener writes the flow only when the near state
 * changes, and disable resets it to false so consumers see "far" once listening ends. On a device
 * without a proximity sensor, enable logs and returns, and isNear stays false.
 */
package com.jalvevan.feature.rtc.data

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 距离传感器管理器
 *
 * 监听距离传感器，通过 isNear 暴露当前是否贴近听筒，用于实现贴近熄屏。
 *
 * - enable() 注册传感器监听
 * - disable() 取消注册
 * - isNear 指示当前是否处于"贴近"状态
 */
@Singleton
class ProximitySensorManager @Inject constructor(
    private val context: Context
) {
    companion object {
        private const val TAG = "JalveVan.ProximitySensor"
    }

    /**
     * The cast uses as, so a null sensor service would throw here during construction.
     */
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null when the device has no proximity sensor, in which case enable returns without
     * registering.
     */
    private val proximitySensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)

    private val _isNear = MutableStateFlow(false)
    /** true: 贴近听筒(需要息屏)，false: 离开听筒(需要亮屏) */
    val isNear: StateFlow<Boolean> = _isNear.asStateFlow()

    /**
     * Tracks registration so that enable does not register twice, and disable does not unregister
     * or reset when nothing was registered.
     */
    private var isEnabled = false

    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type != Sensor.TYPE_PROXIMITY) return
            // event.values[0] 为距离，单位因设备而异。
            // 近距阈值：< 5 且小于最大量程，或 distance == 0 视为贴近
            val distance = event.values[0]
            // Example with maximumRange 1: a reading of 0.5 is near, but 3 is far because it is
            // not below the range. With maximumRange 5, a reading of 5 is far and 0 is near.
            val near = (distance < 5f && distance < event.sensor.maximumRange) || distance == 0f
            // Writes only on a change, which also limits the log line to real transitions.
            if (_isNear.value != near) {
                _isNear.value = near
                Log.d(TAG, "距离传感器状态变化: distance=$distance, isNear=$near")
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            Log.d(TAG, "距离传感器精度变化: accuracy=$accuracy")
        }
    }

    /**
     * 启用距离传感器监听。
     */
    fun enable() {
        if (isEnabled) {
            Log.d(TAG, "距离传感器已启用，跳过")
            return
        }
        val sensor = proximitySensor
        if (sensor == null) {
            Log.w(TAG, "设备不支持距离传感器，无法实现贴近熄屏功能")
            return
        }
        try {
            // When registration fails this returns false, isEnabled stays false, and a later
            // enable call tries again.
            val success = sensorManager.registerListener(
                sensorEventListener,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
            if (success) {
                isEnabled = true
                Log.d(TAG, "距离传感器已启用")
            } else {
                Log.e(TAG, "注册距离传感器监听器失败")
            }
        } catch (e: Exception) {
            Log.e(TAG, "启用距离传感器失败: ${e.message}", e)
        }
    }

    /**
     * 禁用距离传感器监听，并将 isNear 重置为 false。
     */
    fun disable() {
        if (!isEnabled) return
        try {
            // isEnabled and isNear are reset only after unregistering succeeds. If it throws, the
            // flag stays true so a later disable retries.
            sensorManager.unregisterListener(sensorEventListener)
            isEnabled = false
            _isNear.value = false
            Log.d(TAG, "距离传感器已禁用")
        } catch (e: Exception) {
            Log.e(TAG, "禁用距离传感器失败: ${e.message}", e)
        }
    }
}
