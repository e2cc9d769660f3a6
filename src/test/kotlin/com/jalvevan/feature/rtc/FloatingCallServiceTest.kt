/*
 * Checks that minimising a call starts RtcCallForegroundService, which posts a foreground
 * notification and adds an overlay window. It also checks that restoring the call stops the
 * service and removes the window. TestApp lazily builds one CallManager from the RtcModule and
 * NetworkModule providers and hands it to the service through a ServiceComponentBuilder whose
 * ServiceC injects it, so the test and the service share that instance. Robolectric records the
 * intents CallManager starts and stops, and the test delivers them to a service controller by
 * hand.
 */
package com.jalvevan.feature.rtc

import android.app.Application
import android.app.Service
import android.content.Context
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.feature.rtc.data.AgoraRtcClient
import com.jalvevan.feature.rtc.data.AndroidRtcPlatformBridge
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.model.CallMode
import com.jalvevan.feature.rtc.di.RtcModule
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService_GeneratedInjector
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService_MembersInjector
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = FloatingCallServiceTest.TestApp::class)
class FloatingCallServiceTest {

    /** Gives Hilt_RtcCallForegroundService the application's one CallManager, as the generated component does. */
    class TestApp : Application(), GeneratedComponentManager<Any> {
        /**
         * Lazy, so the first use by either the test or the service injection builds it, and both
         * get the same instance.
         */
        val callManager: CallManager by lazy {
            val moshi = NetworkModule.provideMoshi()
            // Retrofit here runs over a plain OkHttpClient, with none of the auth or response
            // interceptors the other tests add.
            val retrofit = NetworkModule.provideRetrofit(okhttp3.OkHttpClient(), moshi)
            RtcModule.provideCallManager(
                this, AgoraRtcClient(), RtcModule.provideSignalingManager(NetworkModule.provideRtcApi(retrofit), moshi),
                GlobalStateManager(this), RtcModule.provideCallRingtoneManager(this), RtcModule.provideProximitySensorManager(this),
                RtcModule.provideRtcStringProvider(), AndroidRtcPlatformBridge(this)
            )
        }

        override fun generatedComponent(): Any = object : GeneratedComponent,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint {
            // The builder ignores the service passed to it, and each build returns a new ServiceC.
            override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
                override fun service(service: Service) = this
                override fun build(): ServiceComponent = ServiceC()
            }
        }

        /**
         * An inner class, so that it can reach the application's callManager.
         */
        inner class ServiceC : ServiceComponent, RtcCallForegroundService_GeneratedInjector {
            override fun injectRtcCallForegroundService(rtcCallForegroundService: RtcCallForegroundService) {
                RtcCallForegroundService_MembersInjector.injectCallManager(rtcCallForegroundService, callManager)
            }
        }
    }

    @Test
    fun minimisingACallStartsTheForegroundServiceWithItsWindowAndRestoringStopsIt() {
        val app = ApplicationProvider.getApplicationContext<TestApp>()
        val callManager = app.callManager
        // Grants the draw-over-other-apps permission in Robolectric before the floating window is
        // requested.
        ShadowSettings.setCanDrawOverlays(true)
        // Puts an incoming video call from peer 7 in CallManager, so there is a call to minimise.
        callManager.receiveCall(7L, "Bob", "", CallMode.VIDEO)

        callManager.showFloatingWindow()
        // Robolectric does not run started services by itself; it only records the intent, which
        // the test uses to create the service.
        val start = shadowOf(app).nextStartedService
        assertEquals(RtcCallForegroundService.ACTION_UPDATE_FLOATING, start.action)
        // Delivers the start intent with flags 0 and startId 1; the stop intent is later delivered
        // with startId 2.
        val controller = Robolectric.buildService(RtcCallForegroundService::class.java, start).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        val notification = service.lastForegroundNotification
        assertNotNull(notification)
        assertEquals("rtc_call_foreground", notification.channelId)
        // The floating window is on screen over other apps.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        // Exactly one view has been added, and its window type is TYPE_APPLICATION_OVERLAY.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (windows.views.single().layoutParams as WindowManager.LayoutParams).type)

        // Back in the call screen: the service is stopped and the window goes.
        callManager.hideFloatingWindow()
        // Restoring the call shows up as a recorded stop request whose intent carries
        // ACTION_STOP_FLOATING.
        val stop = shadowOf(app).nextStoppedService
        assertEquals(RtcCallForegroundService.ACTION_STOP_FLOATING, stop.action)
        // The stop intent is delivered as a start command, so the service handles it.
        // isStoppedBySelf then shows that the service stopped itself, and the window list is
        // empty.
        controller.withIntent(stop).startCommand(0, 2)
        assertTrue(service.isStoppedBySelf)
        assertTrue(windows.views.isEmpty())
    }
}
