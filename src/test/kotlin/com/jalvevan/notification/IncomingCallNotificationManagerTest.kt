/*
 * Checks that IncomingCallNotificationManager posts one full-screen call notification for an
 * incoming group call, with decline and accept actions carrying the call's ids, and that
 * cancelIncomingCall removes it again; the shadow NotificationManager exposes what was posted.
 */
package com.jalvevan.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.state.IncomingCallEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IncomingCallNotificationManagerTest {

    @Test
    fun incomingCallIsPostedFullScreenWithItsButtonsAndCancelled() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val manager = IncomingCallNotificationManager(context)

        // A group call from Bob in the group Team; the title check below expects the group name,
        // not the caller's.
        manager.showIncomingCall(IncomingCallEvent(7L, "Bob", "", "video", isGroup = true, groupId = 42L, groupName = "Team"))

        // single fails unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals("call_incoming_fullscreen_v1", posted.channelId)
        assertEquals(Notification.CATEGORY_CALL, posted.category)
        assertNotNull(posted.fullScreenIntent)
        assertEquals("Team", posted.extras.getString(Notification.EXTRA_TITLE))
        // Decline is a broadcast to IncomingCallActionReceiver; Accept opens MainActivity to the call.
        val decline = shadowOf(posted.actions[0].actionIntent)
        assertTrue(decline.isBroadcast)
        assertEquals(IncomingCallNotificationManager.ACTION_REJECT_CALL, decline.savedIntent.action)
        assertEquals(42L, decline.savedIntent.getLongExtra(IncomingCallNotificationManager.EXTRA_GROUP_ID, 0L))
        val accept = shadowOf(posted.actions[1].actionIntent).savedIntent
        assertEquals("com.jalvevan.MainActivity", accept.component?.className)
        assertTrue(accept.getBooleanExtra(IncomingCallNotificationManager.EXTRA_ACCEPT, false))
        // Accept carries the caller id 7 and EXTRA_ACCEPT set to true.
        assertEquals(7L, accept.getLongExtra(IncomingCallNotificationManager.EXTRA_CALLER_ID, 0L))

        manager.cancelIncomingCall()
        // Cancelling must leave no notification posted.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
