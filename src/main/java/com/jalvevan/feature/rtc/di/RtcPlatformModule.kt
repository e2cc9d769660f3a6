package com.jalvevan.feature.rtc.di

import com.jalvevan.feature.rtc.data.AndroidRtcPlatformBridge
import com.jalvevan.feature.rtc.data.RtcPlatformBridge
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * RTC 功能平台适配 DI 模块
 *
 * 独立 Module 提供平台相关实现。
 */
@Module
@InstallIn(SingletonComponent::class)
object RtcPlatformModule {

    /**
     * 默认平台桥接：Android 实现。
     */
    @Provides
    @Singleton
    fun provideRtcPlatformBridge(
        impl: AndroidRtcPlatformBridge,
    ): RtcPlatformBridge = impl
}
