/*
 * Keeps the last successfully loaded server config in a volatile field. loadConfig writes that
 * field and getIceServers reads it, so readers on other threads see the newest value. At
 * construction it registers loadConfig as a config loader with AppStateManager. Until a load
 * succeeds, the ICE server list is empty.
 */
package com.jalvevan.core.config

import android.util.Log
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.network.api.SystemApi
import com.jalvevan.core.network.model.system.IceServerConfig
import com.jalvevan.core.network.model.system.SystemConfigResponse
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 系统配置管理器
 *
 * 在应用初始化时（AppStateManager 的配置加载阶段）拉取 system/config 并缓存，
 * 通话页从这里取 ICE 服务器。
 */
@Singleton
class SystemConfigManager @Inject constructor(
    private val systemApi: SystemApi,
    appStateManager: AppStateManager
) {

    init {
        appStateManager.registerConfigLoader { loadConfig() }
    }

    @Volatile
    private var config: SystemConfigResponse? = null

    suspend fun loadConfig() {
        try {
            val response = systemApi.getConfig()
            // A failed response keeps the config loaded before, if any.
            if (response.isSuccess() && response.data != null) {
                config = response.data
            } else {
                Log.w("SystemConfigManager", "加载系统配置失败: code=${response.code}, message=${response.message}")
            }
        } catch (e: Exception) {
            Log.e("SystemConfigManager", "加载系统配置异常: ${e.message}", e)
        }
    }

    /**
     * ICE 服务器列表；配置尚未加载时为空。
     */
    fun getIceServers(): List<IceServerConfig> = config?.webrtc?.iceServers ?: emptyList()
}
