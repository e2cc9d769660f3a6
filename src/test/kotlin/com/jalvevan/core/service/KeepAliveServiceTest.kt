/*
 * Starts KeepAliveService under Robolectric and checks that it runs in the foreground with its
 * ongoing notification and then stops itself when no user is logged in. TestApp stands in for
 * Hilt's generated application component: it hands Hilt_KeepAliveService a service component whose
 * injector sets the three fields through KeepAliveService_MembersInjector. The WebSocketManager is
 * built from real parts. The auth provider always reports logged out, and the notification config
 * supplies the icon and an empty launch intent.
 */
package com.jalvevan.core.service

import android.app.Application
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import com.jalvevan.R
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.websocket.WebSocketManager
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = KeepAliveServiceTest.TestApp::class)
class KeepAliveServiceTest {

    /** Gives Hilt_KeepAliveService a service component that injects it as the generated one does. */
    class TestApp : Application(), GeneratedComponentManager<Any> {
        /**
         * Hilt asks the application for its component and uses its
         * ServiceComponentBuilderEntryPoint. service() returns the builder unchanged, and build()
         * returns ServiceC.
         */
        override fun generatedComponent(): Any = object : GeneratedComponent,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint {
            override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
                override fun service(service: Service) = this
                override fun build(): ServiceComponent = ServiceC()
            }
        }

        /**
         * As an inner class, ServiceC uses the TestApp instance as its Context for the token store
         * and global state.
         */
        inner class ServiceC : ServiceComponent, KeepAliveService_GeneratedInjector {
            override fun injectKeepAliveService(keepAliveService: KeepAliveService) {
                val moshi = NetworkModule.provideMoshi()
                val globalState = GlobalStateManager(this@TestApp)
                KeepAliveService_MembersInjector.injectWebSocketManager(keepAliveService,
                    WebSocketManager(TokenManager(this@TestApp), moshi, globalState, MessageDispatcher(moshi, globalState)))
                KeepAliveService_MembersInjector.injectAuthProvider(keepAliveService, object : ReconnectAuthProvider {
                    // Always logged out, so the service finds nothing to keep alive and stops
                    // itself.
                    override fun isLoggedIn() = false
                    override fun isTokenExpired() = false
                    override suspend fun refreshToken(): Result<Unit> = Result.Success(Unit)
                })
                KeepAliveService_MembersInjector.injectNotificationConfig(keepAliveService, object : KeepAliveNotificationConfig {
                    override val smallIconResId = R.drawable.ic_notification
                    // FLAG_IMMUTABLE is needed for PendingIntent on current Android versions; the
                    // empty Intent only fills the notification's tap action.
                    override fun getLaunchPendingIntent(context: Context): PendingIntent =
                        PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
                })
            }
        }
    }

    @Test
    fun startsInTheForegroundAndStopsItselfWhenLoggedOut() {
        // create() runs injection through TestApp; startCommand(0, 1) passes no flags and start id
        // 1.
        val controller = Robolectric.buildService(KeepAliveService::class.java).create().startCommand(0, 1)
        val service = shadowOf(controller.get())

        val notification = service.lastForegroundNotification
        assertEquals("service_channel", notification.channelId)
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
        // The ongoing flag is what keeps the foreground notification from being swiped away.
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        // The connection check runs off the main thread; logged out, nothing is kept alive.
        val deadline = System.currentTimeMillis() + 20_000
        // Polls every 20 ms for up to 20 seconds, because the stop happens on another thread.
        while (!service.isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(service.isStoppedBySelf)
    }
}
