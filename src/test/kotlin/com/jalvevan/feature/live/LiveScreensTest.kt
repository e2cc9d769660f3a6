/*
 * Drives the live Compose screens under Robolectric, with two LiveDevice instances logged in to a
 * StubServer that starts with each test instance. In the viewer test, a single setContent shows
 * LiveCenterScreen until onOpenRoom writes the Compose state `opened`, then shows LiveRoomScreen
 * in its place, so that one value stands for navigation. The host test renders PrepareLiveScreen
 * and keeps the LiveRoomJoinResponse handed to onLiveStarted. NetworkClientConfig must point at
 * the server before any device is built. tearDown disconnects every device's socket, clears the
 * stored tokens through a new TokenManager on the same application, and stops the server.
 */
package com.jalvevan.feature.live

import android.Manifest
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.model.live.LiveRoomCreateRequest
import com.jalvevan.core.network.model.live.LiveRoomJoinResponse
import com.jalvevan.feature.live.presentation.LiveCenterScreen
import com.jalvevan.feature.live.presentation.LiveCenterViewModel
import com.jalvevan.feature.live.presentation.LiveRoomScreen
import com.jalvevan.feature.live.presentation.PrepareLiveScreen
import com.jalvevan.feature.live.presentation.PrepareLiveViewModel
import com.jalvevan.feature.profile.awaitUntil
import com.jalvevan.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The live screens as they are used: a viewer's centre lists the room and their profile tab, a tap
 * opens the room screen (video through the Agora stand-in), chat goes both ways and the close
 * button leaves; a host starts a live from the prepare page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveScreensTest {

    /**
     * createComposeRule hosts one composition per test, and setContent may be called only once in
     * each test.
     */
    @get:Rule
    val compose = createComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, and
     * tearDown stops it.
     */
    private val server = StubServer.start()
    /**
     * Every device a test makes is recorded here so that tearDown can disconnect its WebSocket.
     */
    private val devices = mutableListOf<LiveDevice>()

    /**
     * This runs in the constructor, before any test body builds a LiveDevice, which reads these
     * settings when its clients are made.
     */
    init {
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
    }

    @After
    fun tearDown() {
        devices.forEach { it.webSocket.disconnect() }
        runBlocking { TokenManager(app).clearTokens() }
        server.stop()
    }

    /**
     * Polls the semantics tree for up to 10 seconds until some node carries exactly this text;
     * compose.waitUntil throws when the time runs out.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aViewerOpensARoomFromTheCentreChatsAndLeaves() {
        val host = LiveDevice("host").also { devices += it }
        val viewer = LiveDevice("viewer").also { devices += it }
        // The room is created directly through the host's API, so only the viewer side goes
        // through the UI in this test.
        val roomId = runBlocking { host.liveApi.createRoom(LiveRoomCreateRequest("周末唱歌")).data!!.room.id }
        // The host joins its own room first, and the wait below holds until the host holds
        // joinInfo.
        val hostRoom = host.room().also { it.load(roomId) }
        awaitUntil { hostRoom.uiState.value.joinInfo != null }
        // Granted on Robolectric's shadow application before anything is composed, so checks for
        // these two permissions succeed.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT
        )

        val centre = LiveCenterViewModel(viewer.liveApi, viewer.liveProfileApi)
        val viewerRoom = viewer.room()
        // Compose state: writing it from onOpenRoom recomposes the content into the room screen,
        // with the room id as first and isHost as second.
        var opened by mutableStateOf<Pair<Long, Boolean>?>(null)
        // Set by the room screen's onBack; nothing in the composition reads it, so a plain var is
        // enough.
        var left = false
        compose.setContent {
            val room = opened
            if (room == null) {
                LiveCenterScreen(
                    onBack = {},
                    onOpenRoom = { joinInfo, isHost -> opened = joinInfo.room.id to isHost },
                    onPrepareLive = {},
                    viewModel = centre,
                )
            } else {
                // The room screen is given the viewerRoom made above, so the test can inspect the
                // same view model the screen uses.
                LiveRoomScreen(roomId = room.first, isHost = room.second, onBack = { left = true }, viewModel = viewerRoom)
            }
        }

        // My live profile is one tab away; its count cards load from user/live/profile.
        waitForText("周末唱歌")
        // The profile tab's count label appears once its profile has loaded.
        compose.onNodeWithText("我的").performClick()
        waitForText("粉丝")
        // Text alone could match more than one node, so requiring a click action picks the tab
        // that leads back to the room list.
        compose.onNode(hasText("直播") and hasClickAction()).performClick()
        compose.onNodeWithText("周末唱歌").performClick()
        // The room screen's welcome text shows that the room was opened from the list.
        waitForText("欢迎来到直播间")

        hostRoom.sendChatMessage("欢迎新朋友")
        // The viewer's screen shows the sender's name (the host device registered as host), a
        // full-width colon and then the content.
        waitForText("host：欢迎新朋友")
        // onNode fails when more than one node matches, so this relies on the chat input being the
        // only editable field.
        compose.onNode(hasSetTextAction()).performTextInput("好听")
        compose.onNodeWithText("发送").performClick()
        // The check is made on the host's view model, so the line has to cross the server to the
        // other device.
        awaitUntil { hostRoom.chatMessages.value.any { it.content == "好听" && it.userId == viewer.id } }

        // The close icon is found by its content description, and its onBack sets left.
        compose.onNodeWithContentDescription("关闭").performClick()
        awaitUntil { left }
    }

    @Test
    fun aHostStartsALiveShownInTheChatListFromThePreparePage() {
        val host = LiveDevice("host").also { devices += it }
        val model = PrepareLiveViewModel(host.liveApi, host.upload)
        var started: LiveRoomJoinResponse? = null
        // The screen reports the created room through onLiveStarted; the test keeps that response
        // instead of navigating.
        compose.setContent { PrepareLiveScreen(onNavigateBack = {}, onLiveStarted = { started = it }, model = model) }

        compose.onNode(hasSetTextAction()).performTextInput("新年晚会")
        // The toggle may lie outside the visible area, so the scrollable container is scrolled to
        // it before it is clicked; the click turns on showInMessage, which is checked below.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("在消息页面展示"))
        compose.onNodeWithText("在消息页面展示").performClick()
        // The same scroll brings the start button into view.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("开始直播"))
        compose.onNodeWithText("开始直播").performClick()
        awaitUntil { started != null }
        assertEquals("新年晚会", started!!.room.title)
        assertTrue(started!!.room.showInMessage)
        // The join response for the room's creator carries the broadcaster role.
        assertEquals("broadcaster", started!!.role)
    }
}
