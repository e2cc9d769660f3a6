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
}
