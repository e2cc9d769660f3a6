package com.jalvevan.feature.live

import android.app.Application
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.feature.live.presentation.LiveCenterEvent
import com.jalvevan.feature.live.presentation.LiveCenterViewModel
import com.jalvevan.feature.live.presentation.LiveRoomEvent
import com.jalvevan.feature.live.presentation.PrepareLiveEvent
import com.jalvevan.feature.live.presentation.PrepareLiveViewModel
import com.jalvevan.feature.profile.awaitUntil
import com.jalvevan.stub.server.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Live streaming as the app runs it against the stand-in server: a host and a viewer, each with
 * their own token cache, WebSocket and dispatcher, wired as the Hilt component wires them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveJobsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = StubServer.start()
    private val collectors = CoroutineScope(Dispatchers.Unconfined)
    private val devices = mutableListOf<LiveDevice>()

    init {
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
    }

    private fun Device(name: String) = LiveDevice(name).also { devices += it }

    private fun <T> firstEvent(flow: SharedFlow<T>): () -> T? {
        var seen: T? = null
        collectors.launch { flow.collect { if (seen == null) seen = it } }
        return { seen }
    }

    @After
    fun tearDown() {
        collectors.cancel()
        devices.forEach { it.webSocket.disconnect() }
        runBlocking { TokenManager(context).clearTokens() }
        server.stop()
    }

    @Test
    fun hostStartsARoomAViewerJoinsChatsIsMutedAndTheHostClosesIt() {
        val host = Device("host")
        val viewer = Device("viewer")

        // The host starts a live stream from the prepare page.
        val prepare = PrepareLiveViewModel(host.liveApi, host.upload)
        val created = firstEvent(prepare.events)
        prepare.updateTitle("晚间聊天")
        prepare.updateCategory("游戏")
        prepare.startLive()
        awaitUntil { created() != null }
        val roomId = (created() as PrepareLiveEvent.LiveCreated).joinInfo.room.id
        val hostRoom = host.room()
        hostRoom.load(roomId)
        awaitUntil { hostRoom.uiState.value.joinInfo != null }
        assertEquals(0L, hostRoom.uiState.value.joinInfo!!.room.viewerCount)

        // The viewer sees it in the live centre and enters it from there.
        val centre = LiveCenterViewModel(viewer.liveApi, viewer.liveProfileApi)
        val opened = firstEvent(centre.events)
        awaitUntil { centre.uiState.value.rooms.any { it.id == roomId } }
        assertEquals("游戏", centre.uiState.value.rooms.single().category)
        centre.enterRoom(roomId)
        awaitUntil { opened() != null }
        assertFalse((opened() as LiveCenterEvent.OpenRoom).isHost)
        val viewerRoom = viewer.room()
        viewerRoom.load(roomId)
        awaitUntil { viewerRoom.uiState.value.joinInfo != null }

        // The host's viewer count rises through the WebSocket push, the viewer's through the heartbeat.
        awaitUntil { hostRoom.uiState.value.joinInfo!!.room.viewerCount == 1L }
        awaitUntil { hostRoom.audienceList.value.any { it.userId == viewer.id } }
        viewerRoom.heartbeat(roomId)
        awaitUntil { viewerRoom.uiState.value.joinInfo!!.room.viewerCount == 1L }

        // A chat line reaches the host.
        viewerRoom.sendChatMessage("主播好")
        awaitUntil { hostRoom.chatMessages.value.any { it.content == "主播好" && it.userId == viewer.id } }

        // Muted, the viewer's line goes nowhere; unmuted, the next one arrives after it would have.
        hostRoom.muteUser(viewer.id)
        awaitUntil { viewer.id in viewerRoom.mutedUserIds.value }
        viewerRoom.sendChatMessage("被禁言的话")
        Thread.sleep(1_000) // the two connections are not ordered against each other
        hostRoom.unmuteUser(viewer.id)
        awaitUntil { viewer.id !in viewerRoom.mutedUserIds.value }
        viewerRoom.sendChatMessage("解禁后的话")
        awaitUntil { hostRoom.chatMessages.value.any { it.content == "解禁后的话" } }
        assertTrue(hostRoom.chatMessages.value.none { it.content == "被禁言的话" })

        // The host closes the room: the host screen exits, the viewer is told, the centre is empty.
        val hostExit = firstEvent(hostRoom.events)
        hostRoom.exitRoom(roomId, isHost = true)
        awaitUntil { hostExit() == LiveRoomEvent.Exit }
        awaitUntil { viewerRoom.chatMessages.value.any { it.isSystem && it.content == "直播已结束" } }
        centre.refresh()
        awaitUntil { !centre.uiState.value.isLoading && centre.uiState.value.rooms.isEmpty() }
    }

    @Test
    fun aTitleIsRequiredAndLongerThanThirtyCharactersIsNotTaken() {
        val host = Device("host")
        val prepare = PrepareLiveViewModel(host.liveApi, host.upload)
        prepare.updateTitle("a".repeat(31))
        assertEquals("", prepare.uiState.value.title)
        prepare.startLive()
        assertEquals("请输入直播标题", prepare.uiState.value.errorMessage)
        prepare.updateTitle("a".repeat(30))
        assertEquals(30, prepare.uiState.value.title.length)
    }
}
