/*
 * Provides two singleton bindings for Hilt's application-wide component. The notification config
 * gives a small icon and a pending intent that opens MainActivity. The reconnect auth provider
 * forwards each call directly to AuthRepository.
 */
package com.jalvevan.di

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.jalvevan.MainActivity
import com.jalvevan.R
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.service.KeepAliveNotificationConfig
import com.jalvevan.core.service.ReconnectAuthProvider
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Core 模块 Service 层接口绑定
 */
@Module
@InstallIn(SingletonComponent::class)
object ServiceBindingsModule {

    /**
     * 前台服务通知配置
     *
     * app 壳层提供通知小图标与点击通知启动 [MainActivity] 的 PendingIntent。
     */
    @Provides
    @Singleton
    fun provideKeepAliveNotificationConfig(): KeepAliveNotificationConfig {
        return object : KeepAliveNotificationConfig {
            override val smallIconResId: Int
                get() = R.drawable.ic_notification

            override fun getLaunchPendingIntent(context: Context): PendingIntent {
                val launchIntent = Intent(context, MainActivity::class.java).apply {
                    // Together these flags make an already-running MainActivity come to the top
                    // with the activities above it cleared, and it receives the intent instead of
                    // a new instance being stacked.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same
                // PendingIntent, and FLAG_IMMUTABLE stops the holder from changing the wrapped
                // intent.
                return PendingIntent.getActivity(
                    context, 0, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            }
        }
    }

    /**
     * 重连鉴权数据提供者
     *
     * app 壳层提供 AuthRepository 数据（鉴权状态、Token 过期判断、Token 刷新）。
     */
    @Provides
    @Singleton
    fun provideReconnectAuthProvider(
        authRepository: AuthRepository,
    ): ReconnectAuthProvider {
        // No state or caching is kept here, so each query reflects the repository's current
        // answer.
        return object : ReconnectAuthProvider {
            override fun isLoggedIn(): Boolean = authRepository.isLoggedIn()
            override fun isTokenExpired(): Boolean = authRepository.isTokenExpired()
            /**
             * The repository's Result is returned as is, with no retry.
             */
            override suspend fun refreshToken(): Result<Unit> = authRepository.refreshToken()
        }
    }
}
