/*
 * Drives the whole app on a stub server through Robolectric and Compose test APIs, checking what
 * the chat box's message menu, multi-select and bubble taps do. Each test runs inside inBobsChat.
 * That helper signs alice in, registers bob over HTTP, lets a test seed the server store under its
 * lock, and sends bob's messages. It then launches MainActivity and opens the chat before the test
 * body runs. The steps are plain polled waits: until retries a check built from texts() and
 * runCatching. Results are verified both on screen and in server.store, which sent() reads for
 * alice's messages.
 */
package com.jalvevan.feature.chat.chatbox

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import com.jalvevan.AppOnStubServer
import com.jalvevan.MainActivity
import com.jalvevan.PHONE_SCREEN
import com.jalvevan.awaitUntil
import com.jalvevan.httpJson
import com.jalvevan.core.ui.R
import com.jalvevan.stub.server.Group
import com.jalvevan.stub.server.Member
import com.jalvevan.stub.server.StoredFile
import com.jalvevan.stub.server.User
import com.jalvevan.stub.server.postMessage
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chat box's message menu, multi-select and bubble taps, from the app's start: alice opens her
 * friend bob's chat (bob, another client, sent to her over plain HTTP) and acts on his messages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class ChatBoxMenuJobsTest : AppOnStubServer() {
    /**
     * Set by inBobsChat before any test body runs; sent(), the group helpers and the setup lambdas
     * use it to tell alice's messages and memberships apart.
     */
    private var aliceId = 0L
    /**
     * bob's user id, taken from the store after his registration; tests pass it to postMessage as
     * the sender.
     */
    private var bobId = 0L
    /**
     * bob's access token from login; tests use it for the read-receipt PUT and the group recall
     * DELETE made in his name.
     */
    private var bobToken = ""

    /**
     * Every wait below goes through this, handing the condition to awaitUntil together with the
     * compose rule.
     */
    private fun until(done: () -> Boolean) = awaitUntil(compose, done = done)

    private fun s(id: Int) = app.getString(id)
    private fun shows(text: String) = until { text in texts() }
    /**
     * runCatching turns a node that is missing or not yet clickable into false, so the wait
     * retries instead of failing the test on the first try.
     */
    private fun tap(text: String) = until { runCatching { compose.onAllNodesWithText(text).onFirst().performClick() }.isSuccess }
    /**
     * Uses onNodeWithText, not onFirst, so the wait keeps retrying while the text matches no node
     * or more than one.
     */
    private fun longPress(text: String) =
        until { runCatching { compose.onNodeWithText(text).performTouchInput { longClick() } }.isSuccess }

    /** Picks [target] (bob, or a group's name) in the contact selector and confirms. */
    private fun sendTo(target: String = "bob") {
        // The confirm label ends in "(1)" only once exactly one target is picked, so its presence
        // proves the click on target registered.
        val done = s(R.string.friend_done_count) + "(1)"
        // The click's own result is ignored; the loop ends on the label check, so a click that
        // lands before the list is ready is simply repeated.
        until { runCatching { compose.onAllNodesWithText(target).onFirst().performClick() }; done in texts() }
        // A person takes longer than the app's back debounce (half a second on its clock) to get here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(done)
    }

    /** alice's messages on the server, as (type, content). */
    private fun sent() = synchronized(server.store) { server.store.messages.values.filter { it.sendId == aliceId }.map { it.type to it.content } }

    /**
     * Signs alice in, lets bob befriend her and send [messages] (type to content), runs [setup] with bob's id, opens
     * the chat showing [chat] in the chat list and runs [block].
     */
    private fun inBobsChat(
        vararg messages: Pair<Int, String>, chat: String = "bob", setup: (Long) -> Unit = {},
        block: ActivityScenario<MainActivity>.() -> Unit,
    ) {
        // The auth object is kept for the logout in the finally block; alice's id is stored for
        // the helpers.
        val (auth, alice) = signInFromStart()
        aliceId = alice
        try {
            // The nanoTime suffix keeps the user name unique across tests, while the nickname
            // stays "bob", which is what the app shows.
            val name = "bob" + System.nanoTime()
            http("register", """{"userName":"$name","password":"secret1","nickName":"bob"}""")
            val token = http("login", """{"userName":"$name","password":"secret1"}""").getJSONObject("data").getString("accessToken")
            // The new user's id is read as the last entry of the store's users, taken to be the
            // account registered just above.
            bobId = server.store.users.values.last().id
            bobToken = token
            synchronized(server.store) { setup(bobId) } // as the server's own handlers change it
            // bob asks alice to be his friend with his own token; the launch below waits for "bob"
            // on the contacts tab before opening any chat.
            http("friend/request/apply", """{"friendId":$aliceId,"remark":"hi"}""", token)
            for ((type, content) in messages) {
                // Each message is sent as JSON with recvId, type and content; type 0 carries plain
                // text, while other types carry the JSON bodies the media tests pass in.
                http("message/private/send", JSONObject().put("recvId", aliceId).put("type", type).put("content", content).toString(), token)
                Thread.sleep(2) // each in its own millisecond, so their order is their send time
            }
            ActivityScenario.launch(MainActivity::class.java).use {
                // Once bob is among alice's friends (the contact selector lists them), the chat is opened.
                tap(s(R.string.tab_contacts))
                shows("bob")
                tap(s(R.string.tab_chat))
                // Matches chat as a substring of the first matching row. The default "bob" finds
                // the friend's row, and group tests pass a group message's text, since that is
                // what the row shows.
                until { runCatching { compose.onAllNodesWithText(chat, substring = true).onFirst().performClick() }.isSuccess }
                // The chat box counts as open once an editable text field exists.
                until { runCatching { compose.onNode(hasSetTextAction()).assertExists() }.isSuccess }
                it.block()
            }
        } finally {
            // Runs in finally, so alice is signed out even when the block or a wait throws.
            runBlocking { auth.logout() }
        }
    }

    @Test
    fun forwardFromTheMenuAndFromMultiSelectReachesTheFriend() = inBobsChat(0 to "lunch at noon?", 0 to "see you") {
        longPress("lunch at noon?")
        tap(s(R.string.msg_menu_forward))
        sendTo()
        // Infix to binds tighter than in, so this tests whether the pair (0, "lunch at noon?") is
        // among alice's sent messages.
        until { 0 to "lunch at noon?" in sent() }
        // Waiting for "see you" as well makes sure the chat is back on screen before the next long
        // press.
        until { s(R.string.forward_message) !in texts() && "see you" in texts() }
        // Several messages at once, each one forwarded.
        longPress("see you")
        tap(s(R.string.msg_menu_multi_select))
        tap("lunch at noon?")
        tap(s(R.string.msg_menu_forward))
        sendTo()
        // Two copies are expected: one from the single forward above and one from this
        // multi-select forward.
        until { sent().count { it == 0 to "lunch at noon?" } == 2 && 0 to "see you" in sent() }
        until { s(R.string.forward_message) !in texts() }
    }

    @Test
    fun theNewestOf45MessagesIsDrawnAtTheBottomAndTheOldestIsReachedBySwipingUp() = inBobsChat(*Array(45) { 0 to "m" + (it + 1) }) {
        shows("m45")
        val top = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInWindow.top }
        // A smaller top means m44 sits above m45, so the newest message is the lowest.
        assertTrue(top("m44") < top("m45"))
        // Each swipeDown drags the list toward older messages, repeated until m1 appears.
        until { compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeDown() }; "m1" in texts() }
    }

    @Test
    fun aMessageRightAfterTheChatOpensComesIntoViewAndOnesBelowTheViewGetABadgeThatGoesOnReachingThem() = inBobsChat(*Array(45) { 0 to "m" + (it + 1) }) {
        // Posted on the server directly, after the chat has opened.
        postMessage(server, bobId, aliceId, null, 0, "live")
        shows("live")
        val list = compose.onAllNodes(hasScrollAction()).onFirst()
        // The badge text is the count string formatted with "2", matching the two messages posted
        // below.
        val badge = app.getString(R.string.new_message_count, "2")
        // Reading older messages, two new ones arrive below the view: the badge counts them and goes once they are
        // reached, by swiping back to them or by its tap; a later message is then followed to the bottom.
        until { list.performTouchInput { swipeDown() }; "m20" in texts() }
        postMessage(server, bobId, aliceId, null, 0, "n1")
        postMessage(server, bobId, aliceId, null, 0, "n2")
        shows(badge)
        // Swiping back to the bottom must show n2 and remove the badge together.
        until { list.performTouchInput { swipeUp() }; "n2" in texts() && badge !in texts() }
        until { list.performTouchInput { swipeDown() }; "m20" in texts() }
        postMessage(server, bobId, aliceId, null, 0, "n3")
        postMessage(server, bobId, aliceId, null, 0, "n4")
        // Here the badge is tapped instead of swiped to; it must take the view to n4 and then
        // vanish.
        tap(badge)
        until { "n4" in texts() && badge !in texts() }
        // With the view at the bottom again, a new message has to come into view without any
        // gesture.
        postMessage(server, bobId, aliceId, null, 0, "n5")
        shows("n5")
    }

    @Test
    fun textsSentBackToBackAfterAScrollGaveWayToAFingerOnTheListComeIntoView() = inBobsChat(*Array(45) { 0 to "m" + (it + 1) }) {
        shows("m45")
        val list = compose.onAllNodes(hasScrollAction()).onFirst()
        // bob's message comes while alice holds the list at the bottom, so its scroll gives way to her finger.
        list.performTouchInput { down(center); moveBy(Offset(0f, -4 * viewConfiguration.touchSlop)) }
        postMessage(server, bobId, aliceId, null, 0, "held")
        // Twenty rounds advance the main looper by 50 ms each, one second in all, with a short
        // real sleep so the message can arrive while the finger is held.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        list.performTouchInput { up() }
        // The scrolls that her texts then ask for, back to back, still run: the last one is in view.
        for (text in listOf("a1", "a2", "a3", "a4")) {
            // The four texts are sent back to back with no wait between them, which is the case
            // under test.
            compose.onNode(hasSetTextAction()).performTextInput(text)
            compose.onNodeWithText(s(R.string.send)).performClick()
        }
        shows("a4")
    }

    @Test
    fun aChatHistorySearchResultOpensTheChatWithThatMessageInView() = inBobsChat(*Array(25) { 0 to "m" + (it + 1) }) {
        shows("m25")
        // m3 is the 3rd of 25 messages, far enough up that opening it moves the view off m25.
        searchTheChatHistoryAndOpen("m3")
        // m3 is drawn at the bottom edge of the list, the older m1 above it.
        until { "m1" in texts() && "m25" !in texts() }
        // Back at the newest, a visit to the chat settings does not jump there again.
        until { compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeUp() }; "m25" in texts() }
        compose.onNodeWithContentDescription(s(R.string.title_chat_settings)).performClick()
        shows(s(R.string.chat_history))
        // The back press leaves the settings screen for the chat.
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        until { s(R.string.chat_history) !in texts() }
        // After one second of looper time, m25 must still be shown; the assertion message lists
        // what is on screen.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(texts().toString(), "m25" in texts())
    }

    @Test
    fun goToOriginalFromTheMenuBringsTheQuotedMessageIntoView() = inBobsChat(*Array(25) { 0 to "m" + (it + 1) }) {
        // single throws unless exactly one stored message has content "m2".
        val m2 = server.store.messages.values.single { it.content == "m2" }.id
        // bob's new message quotes m2 by id.
        postMessage(server, bobId, aliceId, null, 0, "about that", quoteId = m2)
        longPress("about that")
        tap(s(R.string.msg_menu_locate_quote))
        // Seeing m1 while "about that" is gone shows the view moved up to the quoted message.
        until { "m1" in texts() && "about that" !in texts() }
    }

    private fun searchTheChatHistoryAndOpen(text: String) {
        compose.onNodeWithContentDescription(s(R.string.title_chat_settings)).performClick()
        tap(s(R.string.chat_history))
        until { runCatching { compose.onNode(hasSetTextAction()).performTextInput(text) }.isSuccess }
        // Excluding nodes with a set-text action skips the search field, which also holds the
        // typed text, so the click hits a result.
        until { runCatching { compose.onNode(hasText(text) and !hasSetTextAction()).performClick() }.isSuccess }
    }

    @Test
    fun aMessageJumpedToInALongChatStaysInViewAfterTheOtherSidesReadReceipt() = inBobsChat(*Array(100) { 0 to "k%02d".format(it + 1) }) {
        compose.onNode(hasSetTextAction()).performTextInput("hi bob")
        compose.onNodeWithText(s(R.string.send)).performClick()
        // alice's own text comes after bob's 100, so bob's read receipt later has a message of
        // hers to mark.
        shows("hi bob")
        searchTheChatHistoryAndOpen("k30")
        until { "k30" in texts() && "k100" !in texts() }
        // bob marks his chat with alice as read via PUT with friendId set to alice's id.
        httpJson(server, "PUT", "message/private/readed?friendId=$aliceId", "", bobToken)
        // k30 is checked on every one of the 40 steps, not only at the end, so even a brief jump
        // away fails.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
            assertTrue(texts().toString(), "k30" in texts())
        }
        // The receipt did reach alice's text below.
        until { compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeUp() }
            runCatching { compose.onNodeWithContentDescription(s(R.string.msg_status_read)).assertExists() }.isSuccess }
    }

    /** Group [name] of bob and alice, with bob's [prefix]01..[prefix]40 in it; returns its id. */
    private fun bobsGroupWith40Messages(bobId: Long, name: String, prefix: String): Long {
        // The group is owned by bob, and both users are added as members with value 0.
        val group = Group(server.store.nextId(), name, bobId).apply {
            members[bobId] = Member(bobId, 0); members[aliceId] = Member(aliceId, 0)
        }
        // Stored straight into the server's map; inBobsChat calls setup under the store lock.
        server.store.groups[group.id] = group
        // The 2 ms sleep gives each message its own millisecond, like the private sends in
        // inBobsChat; prefix plus "%02d" gives names such as g01 to g40.
        for (i in 1..40) { postMessage(server, bobId, null, group.id, 0, prefix + "%02d".format(i)); Thread.sleep(2) }
        return group.id
    }

    /** Waits for [text] to come into view while [also] holds, and checks that it is still there ~2 s later. */
    private fun comesIntoViewAndStays(text: String, also: () -> Boolean) {
        until { text in texts() && also() }
        // Forty 50 ms steps make the two seconds of looper time.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(texts().toString(), text in texts())
    }

    @Test
    fun aJumpInAGroupChatToAMessageNearTheTopIsInViewOnceTheSendersNamesAreShown() = inBobsChat(chat = "g40", setup = { bobId ->
        bobsGroupWith40Messages(bobId, "Dock Crew", "g")
    }) {
        shows("g40")
        searchTheChatHistoryAndOpen("g04")
        // Sender names must be shown ("bob" in texts) while g04 is in view.
        comesIntoViewAndStays("g04") { "bob" in texts() }
    }

    @Test
    fun aJumpInAGroupChatWithARecalledMessageBringsAnOlderMessageIntoView() = inBobsChat(chat = "about that", setup = { bobId ->
        val groupId = bobsGroupWith40Messages(bobId, "Reef Crew", "r")
        val r15 = server.store.messages.values.single { it.content == "r15" }.id
        postMessage(server, bobId, null, groupId, 0, "about that", quoteId = r15)
    }) {
        shows("r39")
        val r39 = server.store.messages.values.single { it.content == "r39" }.id
        // bob recalls r39 over HTTP as the group's sender.
        httpJson(server, "DELETE", "message/group/recall/$r39", "", bobToken)
        until { "r39" !in texts() }
        // The recalled row is hidden: a jump from Chat history, and then a tap on a quote, land on their message.
        searchTheChatHistoryAndOpen("r20")
        comesIntoViewAndStays("r20") { "about that" !in texts() }
        until { compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeUp() }; "about that" in texts() }
        // The quote inside "about that" shows r15's text, so a substring match on "r15" finds it.
        until { runCatching { compose.onAllNodesWithText("r15", substring = true).onFirst().performClick() }.isSuccess }
        comesIntoViewAndStays("r15") { "about that" !in texts() }
    }

    @Test
    fun aGroupChatOpenedWithEarlierMessagesShowsTheirSendersNames() = inBobsChat(chat = "aye", setup = { bobId ->
        val carol = User(server.store.nextId(), "carol" + System.nanoTime(), "secret1", "carol").also { server.store.users[it.id] = it }
        val group = Group(server.store.nextId(), "Harbor Crew", bobId).apply {
            for (id in listOf(bobId, carol.id, aliceId)) members[id] = Member(id, 0)
        }
        server.store.groups[group.id] = group
        postMessage(server, bobId, null, group.id, 0, "ahoy")
        postMessage(server, carol.id, null, group.id, 0, "aye")
    }) {
        // Both names shown means earlier messages from two senders each carry their sender's name.
        until { "bob" in texts() && "carol" in texts() }
    }

    @Test
    fun forwardToAGroupReachesTheGroup() = inBobsChat(0 to "lunch at noon?", setup = { bobId ->
        val group = Group(server.store.nextId(), "kayak club", bobId).apply {
            members[bobId] = Member(bobId, 0); members[aliceId] = Member(aliceId, 0)
        }
        server.store.groups[group.id] = group
    }) {
        longPress("lunch at noon?")
        tap(s(R.string.msg_menu_forward))
        sendTo("kayak club")
        // Any message from alice with a group id and that text counts as the forward reaching the
        // group.
        until { server.store.messages.values.any { it.sendId == aliceId && it.groupId != null && it.content == "lunch at noon?" } }
    }

    @Test
    fun combineAndForwardSendsOneBundleThatOpens() = inBobsChat(0 to "lunch at noon?", 0 to "see you") {
        longPress("lunch at noon?")
        tap(s(R.string.msg_menu_multi_select))
        tap("see you")
        tap(s(R.string.chat_multi_select_merge_forward))
        sendTo()
        // Exactly one type-8 message is expected: the two picked messages are sent as one bundle.
        until { sent().count { it.first == 8 } == 1 }
        // The bundle's content is JSON and must include both picked texts.
        val bundle = sent().single { it.first == 8 }.second
        assertTrue(bundle, "lunch at noon?" in bundle && "see you" in bundle)
        // The bundle comes back to alice's chat and opens its detail page.
        tap(JSONObject(bundle).getString("title"))
        shows(app.getString(R.string.chat_merge_forward_count, 2))
    }

    @Test
    fun translateShowsTheLanguagePickerAndTheResult() = inBobsChat(0 to "你好世界") {
        longPress("你好世界")
        tap(s(R.string.msg_menu_translate))
        tap(s(R.string.translate_model_lang_english))
        // The result line is the target format string filled with the English label just picked.
        shows(app.getString(R.string.msg_translate_target_format, s(R.string.translate_model_lang_english)))
    }

    @Test
    fun aPictureOpensTextExtractionFromTheMenuAndItsPreviewOnATapAndAVideoItsPlayer() = inBobsChat(
        4 to """{"videoUrl":"${server.baseUrl}files/0/m.mp4","coverUrl":"${server.baseUrl}files/0/c.jpg"}""",
        1 to """{"originUrl":"${server.baseUrl}files/0/p.jpg","width":200,"height":200}""",
    ) {
            val picture = s(R.string.content_desc_image)
            until { runCatching { compose.onNodeWithContentDescription(picture).performTouchInput { longClick() } }.isSuccess }
            tap(s(R.string.msg_menu_ocr_extract))
            shows(s(R.string.image_ocr_title))
            tap(s(R.string.common_close))
            until { s(R.string.image_ocr_title) !in texts() }
            // A plain tap on the picture opens its preview, found by its content description.
            compose.onNodeWithContentDescription(picture).performClick()
            until { runCatching { compose.onNodeWithContentDescription(s(R.string.content_desc_image_preview)).assertExists() }.isSuccess }
            onActivity { it.onBackPressedDispatcher.onBackPressed() }
            until { runCatching { compose.onNodeWithContentDescription(s(R.string.content_desc_video_cover)).performClick() }.isSuccess }
            // The video cover opens the player, which here shows its load-failed text.
            shows(s(R.string.video_load_failed))
        }

    @Test
    fun voiceToTextShowsWhatTheOfflineRecognizerHeard() = inBobsChat(
        3 to """{"url":"${server.baseUrl}files/${wav()}/v.wav","duration":1}""",
    ) {
        // Creates the conf directory of this model folder under filesDir before transcription is
        // asked for.
        File(app.filesDir, "vosk-models/vosk-model-small-cn-0.22/conf").mkdirs()
        until { runCatching { compose.onNodeWithContentDescription(s(R.string.content_desc_play)).performTouchInput { longClick() } }.isSuccess }
        tap(s(R.string.msg_menu_voice_transcribe))
        // The Vosk stand-in hears no words.
        shows(s(R.string.voice_transcribe_no_result))
    }

    @Test
    fun aGroupsPinnedLinkShowsAndATapOnTheListClosesTheToolsPanel() = inBobsChat(chat = "hello group", setup = { bobId ->
        val group = Group(server.store.nextId(), "g", bobId).apply {
            members[bobId] = Member(bobId, 0); members[aliceId] = Member(aliceId, 0)
            // The pinned link's title "Rota" is what the chat must show.
            pinnedLinkTitle = "Rota"; pinnedLinkUrl = "example.com/rota"
        }
        server.store.groups[group.id] = group
        postMessage(server, bobId, null, group.id, 0, "hello group")
    }) {
        shows("Rota")
        compose.onNodeWithContentDescription(s(R.string.content_desc_tools)).performClick()
        shows(s(R.string.tool_album))
        // Clicks 20 pixels below the top centre of the list, a spot on the list rather than on the
        // panel.
        compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { click(topCenter + Offset(0f, 20f)) }
        until { s(R.string.tool_album) !in texts() }
    }

    /** The colour the label [text] is drawn in. */
    private fun drawnColour(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // useUnmergedTree reaches the text node itself; the GetTextLayoutResult action fills
        // layouts with its layout results.
        compose.onNodeWithText(text, useUnmergedTree = true).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // single demands exactly one layout; the colour comes from the style the text was laid out
        // with.
        return layouts.single().layoutInput.style.color
    }

    @Test
    fun aFavouriteFromTheMenuIsDeletedThroughTheFavouritesTopBarWhoseActionsAreDrawnOnIt() = inBobsChat(0 to "lunch at noon?") {
        longPress("lunch at noon?")
        tap(s(R.string.msg_menu_favorite))
        // The closed menu leaves the screen first, else its back handler takes the press.
        compose.waitForIdle()
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tap(s(R.string.tab_mine))
        tap(s(R.string.mine_favorites))
        shows("lunch at noon?")
        // The top bar is white: each action's label is drawn in another colour.
        val select = s(R.string.favorite_center_action_batch)
        val delete = s(R.string.favorite_batch_delete)
        shows(select)
        // The select action's label must not be drawn in white, like the top bar.
        assertNotEquals(Color.White, drawnColour(select))
        tap(select)
        for (label in listOf(delete, s(R.string.common_cancel))) {
            shows(label)
            assertNotEquals(Color.White, drawnColour(label))
        }
        // The row's check button (no label), then delete and its confirmation.
        val check = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        compose.onAllNodes(check).onFirst().performClick()
        tap(delete)
        // Limiting the match to a dialog picks the confirmation's delete button, not the top bar
        // label with the same text.
        until { runCatching { compose.onNode(hasText(delete) and hasClickAction() and hasAnyAncestor(isDialog())).performClick() }.isSuccess }
        // The favourite is gone and the bar is back in its select mode.
        until { "lunch at noon?" !in texts() && select in texts() }
    }

    /** One second of 16 kHz mono silence as a WAV file on the server; returns its id. */
    private fun wav(): Long {
        // One second at 16000 samples of 2 bytes each is 32000 data bytes after the 44-byte
        // header. The RIFF size 32036 is the file length minus 8: 44 + 32000 − 8. The byte rate is
        // 32000, block align is 2 and there are 16 bits per sample; the buffer starts zeroed, so
        // the samples are silence.
        val wav = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(32036)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2)
            .putShort(16).put("data".toByteArray()).putInt(32000).array()
        val id = server.store.nextId()
        // Stored under a fresh id with an audio/wav type, so the file URL built from that id
        // serves these bytes.
        server.store.files[id] = StoredFile(id, "v.wav", "audio/wav", wav)
        return id
    }

    /**
     * Every POST made in bob's name goes through here with his token; calls without a token, such
     * as register and login, pass null.
     */
    private fun http(path: String, body: String, token: String? = null): JSONObject =
        httpJson(server, "POST", path, body, token)
}
