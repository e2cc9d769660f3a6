package com.jalvevan.core.network

import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * 后端网关通信的统一协议配置：客户端只用 **HTTP/1.1**。
 */
object NetworkClientConfig {

    /**
     * 后端网关使用的协议：仅 HTTP/1.1。
     */
    private val backendProtocols: List<Protocol> = listOf(Protocol.HTTP_1_1)

    /**
     * 把统一协议策略应用到 Builder。
     * 调用方可继续链式追加拦截器/超时。
     */
    fun applyTo(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.protocols(backendProtocols)

    /**
     * 后端网关地址：HTTP 接口与 WebSocket 共用这一个设置。
     * 运行时用系统属性 `jalvevan.server`（例如 http://127.0.0.1:8080/）指向本机，测试可直接赋值。
     */
    @Volatile
    var serverUrl: String = System.getProperty("jalvevan.server") ?: "http://127.0.0.1:8080/"

    /** Retrofit 的 base URL，总以 "/" 结尾（接口路径不带前导斜杠）。 */
    val baseUrl: String get() = serverUrl.trimEnd('/') + "/"

    /** IM WebSocket 地址：系统属性 `jalvevan.ws`（WebSocket 在另一端口时），否则同一主机上的 /im，http→ws、https→wss。 */
    @Volatile
    var webSocketUrlSetting: String? = System.getProperty("jalvevan.ws")

    val webSocketUrl: String get() = webSocketUrlSetting ?: (baseUrl.replaceFirst("http", "ws") + "im")
}
