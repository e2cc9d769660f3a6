/*
 * Checks that SelfDestructClearReceiver wipes chat data only once the stored self-destruct expiry
 * has passed, and only while the timer option is still set. SelfDestructTestApp fills the
 * receiver's chatRepository with a java.lang.reflect.Proxy that counts each call in the top-level
 * wipes counter, so the test reads that counter after every broadcast.
 */
package com.jalvevan.feature.profile

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.selfdestruct.SELF_DESTRUCT_CLEAR_ACTION
import com.jalvevan.selfdestruct.SelfDestructClearReceiver
import com.jalvevan.selfdestruct.SelfDestructClearReceiver_GeneratedInjector
import com.jalvevan.selfdestruct.SelfDestructClearReceiver_MembersInjector
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Counts the wipes; ChatRepositoryImpl (the chat issue's) is not in the build yet. */
val wipes = AtomicInteger()

/** Injects the receiver as the Hilt component does, with a ChatRepository that records the wipe. */
class SelfDestructTestApp : Application(), GeneratedComponentManager<Any> {
    // A call to any method other than clearAllMessagesAndChatsForCurrentUser fails the check and
    // throws, so the test notices if the receiver uses the repository for anything else.
    private val chatRepository = Proxy.newProxyInstance(
        ChatRepository::class.java.classLoader, arrayOf(ChatRepository::class.java)
    ) { _, method, _ ->
        check(method.name == "clearAllMessagesAndChatsForCurrentUser")
        wipes.incrementAndGet()
        Result.Success(Unit)
    } as ChatRepository

    // Returned when the receiver's injection asks the application for its component. The object
    // implements only that receiver's injector.
    override fun generatedComponent(): Any = object : SelfDestructClearReceiver_GeneratedInjector {
        override fun injectSelfDestructClearReceiver(receiver: SelfDestructClearReceiver) =
            SelfDestructClearReceiver_MembersInjector.injectChatRepository(receiver, chatRepository)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = SelfDestructTestApp::class)
class SelfDestructClearReceiverTest {

    @Test
    fun receiverWipesChatsWhenDueAndNotBefore() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // Registered at runtime so that the broadcasts sent below reach this receiver.
        context.registerReceiver(SelfDestructClearReceiver(), IntentFilter(SELF_DESTRUCT_CLEAR_ACTION))
        val prefs = context.getSharedPreferences("self_destruct_timer", 0)
        val day = 24 * 3600_000L

        // Option 1 with an expiry one day ahead (24 × 3,600,000 = 86,400,000 ms) is a timer that
        // is set but not yet due.
        prefs.edit().putInt("self_destruct_timer_option", 1)
            .putLong("self_destruct_timer_expiry_timestamp_ms", System.currentTimeMillis() + day).commit()
        context.sendBroadcast(Intent(SELF_DESTRUCT_CLEAR_ACTION))
        ShadowLooper.idleMainLooper()
        // The 200 ms pause gives any background work time to run before the test asserts that
        // nothing was wiped.
        Thread.sleep(200)
        assertEquals(0, wipes.get())

        prefs.edit().putLong("self_destruct_timer_expiry_timestamp_ms", System.currentTimeMillis() - 1).commit()
        context.sendBroadcast(Intent(SELF_DESTRUCT_CLEAR_ACTION))
        // The receiver turns the option back to 0 after a wipe, so waiting for that value marks
        // the wipe as done.
        awaitUntil { prefs.getInt("self_destruct_timer_option", -1) == 0 }
        assertEquals(1, wipes.get())
        // The timer is off now, so a late alarm wipes nothing more.
        context.sendBroadcast(Intent(SELF_DESTRUCT_CLEAR_ACTION))
        ShadowLooper.idleMainLooper()
        Thread.sleep(200)
        assertEquals(1, wipes.get())
    }
}
