package com.jalvevan.feature.chat.chatbox

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.api.ChatApi
import com.jalvevan.core.network.api.FileApi
import com.jalvevan.core.network.api.MessageApi
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.model.chat.MessageRequest
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.feature.chat.domain.content.StickerJsonContent
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import com.jalvevan.feature.chat.presentation.chatbox.ChatBoxViewModelSendActions
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.stub.server.Friendship
import com.jalvevan.stub.server.Group
import com.jalvevan.stub.server.Member
import com.jalvevan.stub.server.StubServer
import com.jalvevan.stub.server.User
import java.io.File
import java.io.RandomAccessFile
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The chat box send path (ChatBoxViewModelSendActions, ResendMessage, uploads) against the stand-in
 * server. ChatRepositoryImpl is not in the build yet, so [ApiChatRepository] keeps the local rows
 * in a list and sends through MessageApi the way the repository's contract describes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatBoxSendActionsTest {

    private lateinit var server: StubServer
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var alice: User
    private lateinit var bob: User

    @Before
    fun setUp() {
        server = StubServer.start()
        val st = server.store
        alice = User(st.nextId(), "alice", "pw", "Alice").also { st.users[it.id] = it }
        bob = User(st.nextId(), "bob", "pw", "Bob").also { st.users[it.id] = it }
        st.friends[alice.id to bob.id] = Friendship(alice.id, bob.id)
        st.friends[bob.id to alice.id] = Friendship(bob.id, alice.id)
    }

    @After
    fun tearDown() = server.stop()

    private fun retrofitFor(user: User) = NetworkModule.provideRetrofit(
        OkHttpClient.Builder().addInterceptor { chain ->
            val token = server.store.issueTokens(user)["accessToken"] as String
            chain.proceed(chain.request().newBuilder().header("accessToken", token).build())
        }.build(),
        NetworkModule.provideMoshi()
    ).newBuilder().baseUrl(server.baseUrl).build()

    private inner class Session(user: User, val chatId: String, isGroup: Boolean) {
        val retrofit = retrofitFor(user)
        val repo = ApiChatRepository(retrofit.create(MessageApi::class.java))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val state = MutableStateFlow(ChatBoxUiState(currentUserId = user.id, isGroup = isGroup))
        val actions = ChatBoxViewModelSendActions(
            scope = scope, _uiState = state, context = context, generateId = { 0L },
            chatRepository = repo,
            fileUploadManager = FileUploadManager(context, retrofit.create(FileApi::class.java)),
            getCurrentChatId = { chatId }, resolveIsGroup = { isGroup },
        )

        fun settle() = runBlocking { scope.coroutineContext[Job]!!.children.forEach { it.join() } }
    }

    private fun received(user: User) = runBlocking {
        retrofitFor(user).create(ChatApi::class.java).loadPrivateOfflineMessages(0).data.orEmpty()
    }

    @Test
    fun everyMessageKindSentByOneUserReachesTheOther() {
        val a = Session(alice, "PRIVATE_${bob.id}", isGroup = false)
        a.actions.sendTextMessage("hi Bob #微笑;", null)
        a.settle()
        val text = received(bob).single()
        assertEquals(listOf(alice.id, 0, "hi Bob #微笑;"), listOf(text.sendId, text.type, text.content))
        assertEquals(MessageStatus.DELIVERED, a.repo.rows.single().status)

        // A quote reply carries the quoted id; an image is uploaded first, then sent by its tmpId.
        a.actions.sendTextMessage("re", text.id)
        val image = File(context.cacheDir, "p.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        a.actions.uploadAndSendImage(context, Uri.fromFile(image))
        // File, video, voice, location and sticker messages go out the same way.
        val doc = File(context.cacheDir, "notes.txt").apply { writeText("x") }
        a.actions.uploadAndSendFile(context, Uri.fromFile(doc))
        a.actions.uploadAndSendVideo(context, Uri.fromFile(File(context.cacheDir, "m.mp4").apply { writeBytes(ByteArray(16)) }))
        a.actions.uploadAndSendVoice(File(context.cacheDir, "v.mp3").apply { writeBytes(ByteArray(8)) }, 3)
        a.actions.sendLocationMessage(LocationMessageUtils.LocationMessageInfo(31.2, 121.5, null, "Bund"), null)
        a.actions.sendStickerMessage(StickerJsonContent(id = 4, imageUrl = "http://s/4.gif"))
        a.settle()
        val got = received(bob)
        assertEquals(setOf(0, 1, 2, 3, 4, 7, 9), got.drop(1).map { it.type }.toSet())
        assertTrue(got.first { it.type == 2 }.content!!.contains("\"name\":\"notes.txt\""))
        assertTrue(got.first { it.type == 3 }.content!!.contains("\"duration\":3"))
        assertTrue(got.first { it.type == 7 }.content!!.contains("\"placeName\":\"Bund\""))
        assertEquals(text.id, server.store.messages.values.first { it.content == "re" }.quoteMessageId)
        val imageContent = got.first { it.type == 1 }.content!!
        assertTrue(imageContent, imageContent.contains("files/"))
        assertTrue(a.state.value.uploadProgress.isEmpty())
    }

    @Test
    fun refusedSendsAreMarkedFailedAndResendPutsANewCopy() {
        val st = server.store
        val group = Group(st.nextId(), "g", bob.id).apply {
            members[bob.id] = Member(bob.id, 0); members[alice.id] = Member(alice.id, 0); isAllMuted = true
        }
        st.groups[group.id] = group
        val a = Session(alice, "GROUP_${group.id}", isGroup = true)

        // Mute-everyone: the server refuses, the row stays FAILED and the reason is shown.
        a.actions.sendTextMessage("anyone?", null)
        a.settle()
        val failed = a.repo.rows.single()
        assertEquals(MessageStatus.FAILED, failed.status)
        assertEquals("群聊已开启全员禁言", a.state.value.error)

        // Resend once the group is open again: the failed row is replaced by a new id.
        group.isAllMuted = false
        a.actions.resendMessage(failed)
        a.settle()
        val resent = a.repo.rows.single()
        assertEquals(listOf("anyone?", MessageStatus.DELIVERED), listOf(resent.content, resent.status))
        assertNotEquals(failed.tmpId, resent.tmpId)

        // An image over ChatConstants.IMAGE_MAX_SIZE is neither uploaded nor shown.
        val files = st.files.size
        val big = File(context.cacheDir, "big.jpg")
        RandomAccessFile(big, "rw").use { it.setLength(20L * 1024 * 1024 + 1) }
        a.actions.uploadAndSendImage(context, Uri.fromFile(big))
        a.settle()
        assertEquals(1, a.repo.rows.size)
        assertEquals(files, st.files.size)

        // A failed media row whose local file is gone cannot be resent.
        val lost = failed.copy(id = 9, type = 1, localPath = "/nowhere/x.jpg")
        a.actions.resendMessage(lost)
        a.settle()
        assertEquals(context.getString(com.jalvevan.feature.R.string.resend_media_no_local_file), a.state.value.error)
    }
}

/** Local rows in memory; sending goes through MessageApi (private or group by the message's target). */
private class ApiChatRepository(private val api: MessageApi) : ChatRepository by unsupported() {
    val rows = mutableListOf<Message>()

    private fun replace(tmpId: String?, message: Message) {
        rows.removeAll { it.tmpId == tmpId }
        rows += message
    }

    override suspend fun insertLocalMessage(message: Message) { rows += message }

    override suspend fun sendMessage(message: Message): Result<Message> {
        val request = MessageRequest(message.recvId, message.groupId, message.content, message.type,
            message.atUserIds, message.quoteMessageId, message.receipt)
        val response = if (message.groupId != null) api.sendGroupMessage(request) else api.sendPrivateMessage(request)
        val data = response.data
        return if (response.isSuccess() && data != null) {
            message.copy(id = data.id, sendTime = data.sendTime, status = MessageStatus.DELIVERED)
                .also { replace(message.tmpId, it) }.let { Result.Success(it) }
        } else {
            replace(message.tmpId, message.copy(status = MessageStatus.FAILED))
            Result.Error(Exception(response.message))
        }
    }

    override suspend fun sendMessageAfterUpload(chatId: String, tmpId: String, newContent: String): Result<Message> =
        sendMessage(rows.first { it.tmpId == tmpId }.copy(content = newContent))

    override suspend fun setLocalMessageFailed(chatId: String, tmpId: String) =
        replace(tmpId, rows.first { it.tmpId == tmpId }.copy(status = MessageStatus.FAILED))

    override suspend fun deleteMessageByTmpId(chatId: String, tmpId: String) { rows.removeAll { it.tmpId == tmpId } }

    override suspend fun deleteLocalMessage(messageId: Long) { rows.removeAll { it.id == messageId } }
}

private fun unsupported(): ChatRepository = Proxy.newProxyInstance(
    ChatRepository::class.java.classLoader, arrayOf(ChatRepository::class.java)
) { _, method, _ -> throw UnsupportedOperationException(method.name) } as ChatRepository
