/*
 * Registers the RTC call components as app-wide singletons in Hilt's singleton component, so every
 * injection point shares one instance of each. The string provider, proximity sensor, ringtone,
 * Agora client and signaling providers are leaves that CallManager then receives. The platform
 * bridge it needs is bound in RtcPlatformModule. RtcApi, Moshi and GlobalStateManager must be
 * bound elsewhere in the same graph, or the build fails.
 */
package com.jalvevan.feature.rtc.di

import android.content.Context
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.feature.rtc.data.AgoraRtcClient
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.CallRingtoneManager
import com.jalvevan.feature.rtc.data.DefaultRtcStringProvider
import com.jalvevan.feature.rtc.data.ProximitySensorManager
import com.jalvevan.feature.rtc.data.RtcPlatformBridge
import com.jalvevan.feature.rtc.data.RtcStringProvider
import com.jalvevan.feature.rtc.data.SignalingManager
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * RTC 功能模块依赖注入（核心单例）
 *
 * 平台无关的实现：
 * - [RtcStringProvider]
 * - [ProximitySensorManager]
 * - [CallRingtoneManager]
 *
 * 平台相关的桥接通过 [RtcPlatformModule] 提供。
 */
@Module
@InstallIn(SingletonComponent::class)
object RtcModule {

    @Provides
    @Singleton
    fun provideRtcStringProvider(): RtcStringProvider = DefaultRtcStringProvider()

    /**
     * Given the application context rather than an Activity context, because this singleton lives
     * as long as the app.
     */
    @Provides
    @Singleton
    fun provideProximitySensorManager(
        @ApplicationContext context: Context
    ): ProximitySensorManager = ProximitySensorManager(context)

    @Provides
    @Singleton
    fun provideCallRingtoneManager(
        @ApplicationContext context: Context
    ): CallRingtoneManager = CallRingtoneManager(context)

    /**
     * Takes no arguments, and one client instance is shared by CallManager and any other injection
     * point.
     */
    @Provides
    @Singleton
    fun provideAgoraRtcClient(): AgoraRtcClient = AgoraRtcClient()

    @Provides
    @Singleton
    fun provideSignalingManager(
        rtcApi: RtcApi,
        moshi: Moshi
    ): SignalingManager = SignalingManager(rtcApi, moshi)

    /**
     * Arguments are passed by name to CallManager's constructor, so reordering its parameters does
     * not break this call. A dependency added there needs a matching parameter here.
     */
    @Provides
    @Singleton
    fun provideCallManager(
        @ApplicationContext context: Context,
        agoraRtcClient: AgoraRtcClient,
        signalingManager: SignalingManager,
        globalStateManager: GlobalStateManager,
        ringtoneManager: CallRingtoneManager,
        proximitySensorManager: ProximitySensorManager,
        stringProvider: RtcStringProvider,
        platformBridge: RtcPlatformBridge,
    ): CallManager = CallManager(
        applicationContext = context,
        agoraRtcClient = agoraRtcClient,
        signalingManager = signalingManager,
        globalStateManager = globalStateManager,
        ringtoneManager = ringtoneManager,
        proximitySensorManager = proximitySensorManager,
        stringProvider = stringProvider,
        platformBridge = platformBridge,
    )
}
