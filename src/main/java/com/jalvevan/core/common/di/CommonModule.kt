/*
 * A Hilt module installed in the singleton component, so each object it builds is created once per
 * application. The objects are built along a dependency chain. GlobalStateManager comes first,
 * from the application context. MessageDispatcher adds Moshi, and MessageHandlerCoordinator takes
 * both of those. AppStateManager combines all three with the context and TokenManager. Moshi and
 * TokenManager are not provided here, so the same component must be able to supply them.
 */
package com.jalvevan.core.common.di

import android.content.Context
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 核心模块 DI 配置
 * 
 * 提供全局状态管理相关的依赖
 */
@Module
@InstallIn(SingletonComponent::class)
object CommonModule {

    /**
     * 全局状态管理器
     */
    @Provides
    @Singleton
    fun provideGlobalStateManager(
        @ApplicationContext context: Context
    ): GlobalStateManager {
        // It receives the application context rather than an Activity, so this long-lived
        // singleton does not keep a screen alive.
        return GlobalStateManager(context)
    }

    /**
     * 消息分发器
     */
    @Provides
    @Singleton
    fun provideMessageDispatcher(
        moshi: Moshi,
        globalStateManager: GlobalStateManager
    ): MessageDispatcher {
        return MessageDispatcher(moshi, globalStateManager)
    }

    /**
     * 消息处理协调器
     */
    @Provides
    @Singleton
    fun provideMessageHandlerCoordinator(
        messageDispatcher: MessageDispatcher,
        globalStateManager: GlobalStateManager
    ): MessageHandlerCoordinator {
        return MessageHandlerCoordinator(messageDispatcher, globalStateManager)
    }

    /**
     * 应用状态统一管理中心
     */
    @Provides
    @Singleton
    fun provideAppStateManager(
        @ApplicationContext context: Context,
        globalStateManager: GlobalStateManager,
        messageDispatcher: MessageDispatcher,
        messageHandlerCoordinator: MessageHandlerCoordinator,
        tokenManager: TokenManager
    ): AppStateManager {
        return AppStateManager(
            context = context,
            globalStateManager = globalStateManager,
            messageDispatcher = messageDispatcher,
            messageHandlerCoordinator = messageHandlerCoordinator,
            tokenManager = tokenManager
        )
    }

    /**
     * 应用级协程作用域
     */
    @Provides
    @Singleton
    fun provideApplicationCoroutineScope(): CoroutineScope {
        // This binding is unqualified, so any plain CoroutineScope injected anywhere gets this
        // single instance. SupervisorJob keeps a failing child from cancelling its siblings or the
        // scope. The scope is never cancelled here, so it lasts as long as the process.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
