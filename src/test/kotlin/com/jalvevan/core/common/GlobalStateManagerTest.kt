/*
 * Tests GlobalStateManager alone and through MessageDispatcher. Incoming socket messages wait
 * until the app is marked initialized and then flush, while a cmd 2 message raises a force-logout
 * event. Call, forward and share state stay until a specific clear call or clear().
 */
package com.jalvevan.core.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.IncomingCallEvent
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.network.di.NetworkModule
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlobalStateManagerTest {

    /**
     * JUnit builds a new test instance for each method, so each test starts with its own state
     * object.
     */
    private val state = GlobalStateManager(ApplicationProvider.getApplicationContext())

    @Test
    fun dispatcherHoldsMessagesUntilInitializedAndRaisesForceLogout() = runBlocking {
        val dispatcher = MessageDispatcher(NetworkModule.provideMoshi(), state)
        // A cmd 3 message carries a private message with id 7.
        val message = """{"cmd":3,"data":{"id":7,"sendId":2,"recvId":1,"type":0,"content":"hi"}}"""

        dispatcher.dispatch(message)
        // Before setAppInitialized(true) the message is held, so nothing reaches the flow within
        // 300 ms.
        assertNull(withTimeoutOrNull(300) { dispatcher.privateMessageFlow.first() })

        state.setAppInitialized(true)
        // Marking the app initialized does not release held messages by itself;
        // flushBufferedMessages delivers the one from above.
        dispatcher.flushBufferedMessages()
        assertEquals(7L, withTimeout(5_000) { dispatcher.privateMessageFlow.first() }.id)

        // UNDISPATCHED starts the collection at once, so it is already listening when the cmd 2
        // message below is dispatched.
        val logout = async(start = CoroutineStart.UNDISPATCHED) { state.forceLogoutEvent.first() }
        dispatcher.dispatch("""{"cmd":2}""")
        withTimeout(5_000) { logout.await() }
    }

    @Test
    fun callAndShareStateLastUntilClearedOrLogout() {
        val call = IncomingCallEvent(callerId = 5, callerName = "A", callerAvatar = "", mode = "voice")
        state.stashIncomingCallContext(call)
        state.setCallBusy(true, isGroup = false, targetId = 5)
        state.setForwardMessages(listOf("m1"))
        state.setShareGroupInfo(groupId = 9, groupName = "G", groupAvatar = null)
        state.setAppInitialized(true)
        // The property and getCurrentIncomingCall() read the same stashed event.
        assertEquals(call, state.currentIncomingCall)
        assertTrue(state.isBusy())
        assertEquals(listOf("m1"), state.getForwardMessages())
        assertEquals(9L, state.getShareGroupInfo()?.groupId)

        state.clearCurrentIncomingCall()
        state.clearForwardMessages()
        assertNull(state.getCurrentIncomingCall())
        assertNull(state.forwardMessages)

        // clear() also resets busy, initialized and share-group state, which the individual clear
        // calls above leave alone.
        state.clear()
        assertFalse(state.isBusy())
        assertFalse(state.isAppInitialized.value)
        assertNull(state.getShareGroupInfo())
    }
}
