/*
 * Renders chat box pieces under Robolectric and checks what the user sees and which callbacks
 * fire. MessageBubble is checked for each message type it branches on, EmojiVisualTransformation
 * for its text and cursor offsets, InputBar for when a send button replaces the tools button, and
 * VoiceRecorder for press-and-hold recording. Expected labels are read from the app's string
 * resources through the application context, so the assertions follow whatever locale the test
 * runs in.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.Manifest
import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatBoxComponentsTest {

    @get:Rule
    val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Every message shares one chat, sender 2 and send time 0, and defaults to DELIVERED, so only
     * the one built with FAILED shows the failed-status icon.
     */
    private fun msg(id: Long, type: Int, content: String, status: MessageStatus = MessageStatus.DELIVERED) =
        Message(id = id, chatId = "p_2", sendId = 2, type = type, content = content, sendTime = 0, status = status)

    @Test
    fun bubblePicksContentAndTapTargetFromMessageType() {
        // The location content is built by LocationMessageUtils with a place name, and that name
        // is the text the test taps later.
        val location = msg(3, 9, LocationMessageUtils.buildLocationTextContent(31.2, 121.5, null, "People Square"))
        var opened: Message? = null
        var resent = 0
        // All five bubbles sit in one Column, so each lookup by text or content description
        // matches a single node.
        compose.setContent {
            Column {
                MessageBubble(msg(1, 10, "recalled body"), isSelf = true)
                // Type 0 content is JSON; the bubble shows its content field with the emoji code
                // replaced by the emoji.
                MessageBubble(msg(2, 0, """{"content":"hello #开心;"}"""), isSelf = false)
                MessageBubble(location, isSelf = false, onLocationClick = { opened = it })
                MessageBubble(msg(4, 0, "not sent", MessageStatus.FAILED), isSelf = true, onResend = { resent++ })
                MessageBubble(msg(5, 0, """{"content":"see https://a.com/@bob"}"""), isSelf = false)
            }
        }
        // A recalled message shows only the notice, a text message its parsed text with emoji.
        compose.onNodeWithText(app.getString(R.string.msg_recalled_self)).assertIsDisplayed()
        compose.onNodeWithText("recalled body").assertDoesNotExist()
        compose.onNodeWithText("hello 😄").assertIsDisplayed()
        // A link holding an @name shows once, not with the name repeated.
        compose.onNodeWithText("see https://a.com/@bob").assertIsDisplayed()
        // Tapping a location bubble opens that location; a failed own message offers resend.
        compose.onNodeWithText("People Square").performClick()
        compose.onNodeWithContentDescription(app.getString(R.string.msg_status_failed)).performClick()
        // runOnIdle waits until the click callbacks have run before the captured values are read.
        compose.runOnIdle {
            // assertSame shows that the callback receives the exact Message instance given to the
            // bubble.
            assertSame(location, opened)
            assertEquals(1, resent)
        }
    }

    @Test
    fun inputEmojiCodesShowAsEmojiWithCursorMappedAroundThem() {
        // Worked numbers: the source "a#开心;b" has 6 chars, with the code at offsets 1 to 4; the
        // output "a😄b" has 4 UTF-16 chars because the emoji is a surrogate pair, so the code's 4
        // chars become 2.
        val out = EmojiVisualTransformation.filter(AnnotatedString("a#开心;b"))
        assertEquals("a😄b", out.text.text)
        val map = out.offsetMapping
        // Offsets inside the code land on the emoji's start; text after it moves left by the shrink.
        assertEquals(listOf(1, 1, 3, 4), listOf(1, 3, 5, 6).map(map::originalToTransformed))
        // Going back, offset 3 (before the b) maps to 5 and offset 4 (the end) maps to 6, while 1,
        // the emoji's start, stays 1.
        assertEquals(listOf(1, 5, 6), listOf(1, 3, 4).map(map::transformedToOriginal))
        // Text without any code keeps the shared Identity mapping instance, not an equal copy.
        assertSame(OffsetMapping.Identity, EmojiVisualTransformation.filter(AnnotatedString("plain")).offsetMapping)
    }

    @Test
    fun inputBarOffersSendOnlyForNonBlankTextOrMentions() {
        // The text starts as whitespace only, which counts as blank, so the bar shows tools and no
        // send button.
        var text by mutableStateOf("   ")
        var atUserIds by mutableStateOf(emptyList<Long>())
        var sent = 0
        compose.setContent {
            InputBar(text, { text = it }, { sent++ }, InputMode.TEXT, {}, null, {}, isGroup = true, atUserIds = atUserIds)
        }
        val send = app.getString(R.string.send)
        compose.onNodeWithText(send).assertDoesNotExist()
        compose.onNodeWithContentDescription(app.getString(R.string.content_desc_tools)).assertIsDisplayed()
        // A mention alone, with the text still blank, is enough to show the send button.
        atUserIds = listOf(7L)
        compose.onNodeWithText(send).performClick()
        // Dropping the mention and typing real text shows send again; the two clicks give sent ==
        // 2.
        atUserIds = emptyList()
        text = "hi"
        compose.onNodeWithText(send).performClick()
        compose.runOnIdle { assertEquals(2, sent) }
    }

    @Test
    fun voiceButtonRecordsOnlyWhileHeldAndSendsTheClipToTheLatestCallback() {
        // Granting RECORD_AUDIO on the shadow application lets the recorder start without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val sent = mutableListOf<String>()
        // onSend is Compose state, so replacing it recomposes VoiceRecorder with the new lambda
        // while recording is under way.
        var onSend by mutableStateOf<(File, Int) -> Unit>({ _, _ -> sent += "first" })
        compose.setContent { VoiceRecorder(onSend = onSend) }
        val idle = app.getString(R.string.voice_hold_to_talk)
        val recording = app.getString(R.string.voice_recording)
        // A tap lifted before the recorder has started records nothing.
        compose.onNodeWithText(idle).performTouchInput { down(center); up() }
        // The half-second pause gives a delayed recorder start time to appear; the label must
        // still read idle.
        Thread.sleep(500)
        compose.onNodeWithText(idle).assertExists()
        // Held past a second, the clip goes to the callback given while it was held.
        compose.onNodeWithText(idle).performTouchInput { down(center) }
        // Recording starts asynchronously after the press, so waitUntil polls up to 5 seconds for
        // the recording label.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(recording).fetchSemanticsNodes().isNotEmpty() }
        onSend = { _, _ -> sent += "second" }
        // Holding for 1.1 seconds keeps the clip past the one-second mark.
        Thread.sleep(1_100)
        compose.onNodeWithText(recording).performTouchInput { up() }
        compose.waitUntil(5_000) { sent.isNotEmpty() }
        // Only "second" is present, so neither the early tap nor the first lambda sent anything.
        assertEquals(listOf("second"), sent)
    }
}
