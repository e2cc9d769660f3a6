/*
 * Exercises group features through GroupRepositoryImpl and the group view models against a local
 * server started for each test. setUp builds the repository from the app's module providers over
 * an in-memory database and points both the HTTP and WebSocket settings at that server. Users and
 * friendships are written straight into the server's store, and tokens are issued there, so no
 * registration or login call is made. login replaces the account held by the one TokenManager that
 * every view model shares. Tests trigger view model actions, poll with await, which pumps the main
 * looper, and then check the server store.
 */
package com.jalvevan.feature.group

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jalvevan.core.common.di.CommonModule
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.api.MessageApi
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.model.chat.MessageRequest
import com.jalvevan.core.network.model.common.BizTokenDto
import com.jalvevan.core.ui.R
import com.jalvevan.feature.group.data.repository.GroupRepositoryImpl
import com.jalvevan.feature.group.di.GroupModule
import com.jalvevan.feature.group.presentation.create.GroupCreateScreen
import com.jalvevan.feature.group.presentation.create.GroupCreateViewModel
import com.jalvevan.feature.group.presentation.edit.GroupEditUiState
import com.jalvevan.feature.group.presentation.edit.GroupEditViewModel
import com.jalvevan.feature.group.presentation.groupinfo.GroupInfoViewModel
import com.jalvevan.feature.group.presentation.grouplist.GroupListViewModel
import com.jalvevan.feature.group.presentation.manager.GroupManagerViewModel
import com.jalvevan.feature.group.presentation.qrcode.GroupQrCodeViewModel
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.stub.server.BizToken
import com.jalvevan.stub.server.Friendship
import com.jalvevan.stub.server.StubServer
import com.jalvevan.stub.server.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * Group jobs through GroupRepositoryImpl and the group ViewModels, built as the Dagger component
 * builds them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupJobsTest {

    /**
     * Every lateinit field is set in setUp, before any test body runs.
     */
    private lateinit var server: StubServer
    private lateinit var context: Application
    private lateinit var tokenManager: TokenManager
    private lateinit var globalState: GlobalStateManager
    private lateinit var db: JalveVanDatabase
    private lateinit var retrofit: Retrofit
    private lateinit var repo: GroupRepositoryImpl

    @get:Rule
    val compose = createComposeRule()

    @Before
    fun setUp() {
        server = StubServer.start()
        // Both global network settings point at this test's server.
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
        context = ApplicationProvider.getApplicationContext()
        tokenManager = TokenManager(context)
        // One GlobalStateManager is shared by the network client, the app state manager and the
        // repository.
        globalState = GlobalStateManager(context)
        val moshi = NetworkModule.provideMoshi()
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        )
        retrofit = NetworkModule.provideRetrofit(client, moshi)
        // Main-thread queries are allowed because tests call repository methods inside runBlocking
        // on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
        val dispatcher = CommonModule.provideMessageDispatcher(moshi, globalState)
        val appState = CommonModule.provideAppStateManager(
            context, globalState, dispatcher, CommonModule.provideMessageHandlerCoordinator(dispatcher, globalState), tokenManager
        )
        // The repository is built through GroupModule's provider, as the app builds it, and then
        // cast to GroupRepositoryImpl; the cast throws if the provider returns another type.
        repo = GroupModule.provideGroupRepository(
            NetworkModule.provideGroupApi(retrofit), db.groupDao(), db.chatDao(), db.messageDao(),
            MessageCacheManager(db.messageDao()), tokenManager, globalState, appState
        ) as GroupRepositoryImpl
    }

    @After
    fun tearDown() {
        runBlocking { tokenManager.clearTokens() }
        // db stays open: a view model's first query may still be opening it, and Room's close() then waits on it forever.
        server.stop()
    }

    /**
     * Locks the store because the server's threads also read and write it; every user gets the
     * same password and its name as nickname.
     */
    private fun user(name: String, vararg friends: User): User = synchronized(server.store) {
        val u = User(server.store.nextId(), name, "pass1234", name)
        server.store.users[u.id] = u
        friends.forEach {
            // Each friendship is stored in both directions, so either side sees the other as a
            // friend.
            server.store.friends[u.id to it.id] = Friendship(u.id, it.id)
            server.store.friends[it.id to u.id] = Friendship(it.id, u.id)
        }
        u
    }

    private fun login(u: User) = runBlocking {
        // Tokens come straight from the store without the login endpoint, and the access token is
        // saved with an expiry of 7200.
        val t = synchronized(server.store) { server.store.issueTokens(u) }
        tokenManager.saveTokens(t["accessToken"] as String, t["refreshToken"] as String, 7200)
        // Saving the user info makes this the current account for every view model built over
        // tokenManager.
        tokenManager.saveUserInfo(u.id, u.userName, u.nickName, null)
    }

    /** Runs the main looper (viewModelScope) until [read] gives a value. */
    private fun <T : Any> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // The looper is idled before each read, so work queued by the last action runs before
            // the first check.
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            // check throws IllegalStateException once 20 seconds have passed; until then the loop
            // polls every 20 ms.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun newGroup(owner: User, name: String): Long = runBlocking {
        // Leaves the owner signed in. A failed createGroup fails the test through the cast to
        // Result.Success.
        login(owner)
        (repo.createGroup(name, null, null, owner.id) as Result.Success).data
    }

    @Test
    fun createdGroupReachesAnInvitedMemberAndAnEmptyNameIsRefused() = runBlocking {
        val owner = user("owner")
        val member = user("member", owner)
        login(owner)
        val create = GroupCreateViewModel(
            NetworkModule.provideGroupApi(retrofit), tokenManager, FileUploadManager(context, NetworkModule.provideFileApi(retrofit)),
            repo, context
        )
        create.updateGroupName("")
        // The empty name is refused with the group-name prompt, and the server's store still holds
        // no group.
        create.createGroup()
        assertEquals(context.getString(R.string.error_input_group_name), create.uiState.value.errorMessage)
        assertTrue(server.store.groups.isEmpty())

        // On the screen the submit button stays off while the name is blank; typing one and
        // submitting creates the group.
        compose.setContent { GroupCreateScreen(onNavigateBack = {}, viewModel = create) }
        val submit = compose.onNodeWithText(context.getString(R.string.submit))
        submit.assertIsNotEnabled()
        // The first text field on the screen is the group name field.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Team")
        submit.assertIsEnabled().performClick()
        // createdGroupId stays null until the server returns the new id.
        val groupId = await { create.uiState.value.createdGroupId }
        assertEquals(listOf("Team"), repo.observeGroups().first().map { it.name })
        // The member was made the owner's friend in user before being invited here.
        assertTrue(repo.inviteMembers(groupId, listOf(member.id)) is Result.Success)

        login(member)
        // Syncing as the member pulls the group into the shared local database; it shows one
        // group, owned by the owner.
        assertTrue(repo.syncGroups() is Result.Success)
        val seen = repo.observeGroups().first().single()
        assertEquals(groupId to owner.id, seen.id to seen.ownerId)
        repo.syncGroupMembers(groupId)
        // Members are compared as a set of user ids, so their order does not matter.
        assertEquals(setOf(owner.id, member.id), repo.observeGroupMembers(groupId).first().map { it.userId }.toSet())
    }

    @Test
    fun editSavesNameNoticeAndMyRemarksAndAMemberCannotRenameTheGroup() = runBlocking {
        val owner = user("owner")
        val member = user("member", owner)
        val groupId = newGroup(owner, "Team")
        assertTrue(repo.inviteMembers(groupId, listOf(member.id)) is Result.Success)
        // editor builds a fresh edit view model for the group id in its saved state and waits
        // until loading ends, so the form holds the stored values.
        fun editor() = GroupEditViewModel(
            SavedStateHandle(mapOf("groupId" to groupId)), repo, tokenManager,
            FileUploadManager(context, NetworkModule.provideFileApi(retrofit)), context
        ).also { vm -> await<GroupEditUiState> { vm.uiState.value.takeIf { !it.isLoading } } }

        val edit = editor()
        assertEquals("Team", edit.uiState.value.name)
        // A name made only of a space counts as blank and gets the same prompt as an empty name.
        edit.onGroupNameChanged(" ")
        edit.changeGroupInfo { }
        assertEquals(context.getString(R.string.error_input_group_name), edit.uiState.value.error)
        edit.clearError()
        edit.onGroupNameChanged("Crew")
        edit.onGroupNoticeChanged("Meet at 9")
        edit.onRemarkGroupChanged("Work")
        edit.onRemarkMyNickChanged("Boss")
        var saved: Long? = null
        // The callback runs on a successful save, and await polls until saved is set.
        edit.changeGroupInfo { saved = it }
        await { saved }
        val g = server.store.groups[groupId]!!
        // The name and notice are stored on the group; the two remarks are stored on the owner's
        // member entry.
        assertEquals(listOf("Crew", "Meet at 9", "Work", "Boss"),
            listOf(g.name, g.notice, g.members[owner.id]!!.remarkGroupName, g.members[owner.id]!!.remarkNickName))

        login(member)
        // Syncing as the member fills the local copy, so the member's editor can load.
        repo.syncGroups()
        val memberEdit = editor()
        memberEdit.onGroupNameChanged("Mine")
        memberEdit.changeGroupInfo { }
        // The member's rename is refused: the editor reports an error and the server's group keeps
        // the earlier name.
        await { memberEdit.uiState.value.error }
        assertEquals("Crew", g.name)
    }

    @Test
    fun qrCodeCarriesAJoinTokenAndAnExpiredTokenIsRefused() = runBlocking {
        val owner = user("owner")
        val groupId = newGroup(owner, "Club")
        val qr = GroupQrCodeViewModel(repo)
        qr.loadGroup(groupId)
        // await returns the bitmap once the view model has drawn the QR code.
        val bitmap: Bitmap = await { qr.uiState.value.qrCodeBitmap }
        val pixels = IntArray(bitmap.width * bitmap.height)
        // The pixels are copied as ARGB ints, the form RGBLuminanceSource reads, and ZXing decodes
        // them back into the encoded text.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val text = QRCodeReader().decode(
            BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        ).text
        val url = Uri.parse(text)
        // The text parses as a URI that carries groupId, tokenType 2, token and expiredIn as query
        // parameters.
        assertEquals(groupId.toString(), url.getQueryParameter("groupId"))
        assertEquals("2", url.getQueryParameter("tokenType"))
        val token = url.getQueryParameter("token")!!

        // Joining by the scanned token, as the group info screen does for a visitor.
        val guest = user("guest")
        login(guest)
        // The visitor's view model receives the join-token fields from the scanned link through
        // its saved state, with the token type as the string "2".
        val info = GroupInfoViewModel(
            SavedStateHandle(mapOf("groupId" to groupId, "joinToken" to token, "joinTokenType" to "2",
                "joinTokenExpiredIn" to url.getQueryParameter("expiredIn"))),
            repo, tokenManager, globalState, context
        )
        await { info.uiState.value.takeIf { !it.isLoading } }
        var joined = false
        info.joinGroup { joined = true }
        // takeIf turns false into null, so await keeps polling until the join callback has run.
        await { joined.takeIf { it } }
        assertTrue(server.store.groups.getValue(groupId).member(guest.id) != null)

        // The same kind of token past its time is refused.
        val late = user("late")
        login(late)
        // Replaces the stored token with one whose expiry is 1 ms in the past.
        synchronized(server.store) { server.store.bizTokens[token] = BizToken(token, groupId, 2, System.currentTimeMillis() - 1) }
        val refused = repo.joinGroup(groupId, BizTokenDto(token = token, type = 2, expiredIn = 0L))
        // The refusal comes back as Result.Error carrying the server's message.
        assertEquals("邀请已过期", (refused as Result.Error).message)
    }

    @Test
    fun muteAllBlocksAMemberUntilMadeAdminAndAdminsAreAddedAndRemoved() = runBlocking {
        val owner = user("owner")
        val member = user("member", owner)
        val groupId = newGroup(owner, "Quiet")
        repo.inviteMembers(groupId, listOf(member.id))
        val messageApi = NetworkModule.provideMessageApi(retrofit)
        // sendAs logs in as u and sends a text message straight through MessageApi. It returns
        // null on code 200 and the server's message otherwise.
        fun sendAs(u: User): String? {
            login(u)
            val r = runBlocking { messageApi.sendGroupMessage(MessageRequest(groupId = groupId, content = "hi", type = 0)) }
            return if (r.code == 200) null else r.message
        }
        // Before muting, the member can send.
        assertEquals(null, sendAs(member))

        // sendAs left the member signed in, so the owner logs in again before each owner action.
        login(owner)
        val info = GroupInfoViewModel(SavedStateHandle(mapOf("groupId" to groupId)), repo, tokenManager, globalState, context)
        // Waits until loading ends and the view model reports the owner role.
        await { info.uiState.value.takeIf { !it.isLoading && it.isOwner } }
        info.setAllMuted(true)
        await { info.uiState.value.group?.takeIf { it.isAllMuted } }
        assertEquals("群聊已开启全员禁言", sendAs(member))

        login(owner)
        val manager = GroupManagerViewModel(SavedStateHandle(mapOf("groupId" to groupId)), repo, tokenManager)
        // Waits until both the owner and the member are loaded before one of them is promoted.
        await { manager.uiState.value.takeIf { !it.isLoading && it.allMembers.size == 2 } }
        manager.addManagers(listOf(member.id))
        // The single manager entry is the member who was just promoted.
        val admin = await { manager.uiState.value.managerMembers.singleOrNull() }
        assertEquals(member.id, admin.userId)
        // A manager can still send while everyone is muted.
        assertEquals(null, sendAs(member))

        login(owner)
        // removeManager with an empty callback, followed by confirmRemoveManager, completes the
        // removal.
        manager.removeManager(admin) {}
        manager.confirmRemoveManager()
        // isProcessing must clear as well, so the server has answered before the store is checked.
        await { manager.uiState.value.takeIf { it.managerMembers.isEmpty() && !it.isProcessing } }
        assertFalse(server.store.groups.getValue(groupId).members.getValue(member.id).isManager)
        // Once demoted, the member is blocked by the mute again.
        assertEquals("群聊已开启全员禁言", sendAs(member))
    }

    @Test
    fun anAuditUserMustPassTheRealNameCheckBeforeCreating() {
        // Type 3 is set on the store's own user object, which the server reads for this account.
        val audit = user("audit").apply { type = 3 }
        login(audit)
        val userApi = NetworkModule.provideUserApi(retrofit)
        // Built with the real UserApi, so the view model reads the account's type and auth status
        // from the server.
        val before = GroupListViewModel(repo, userApi, tokenManager, globalState)
        await { before.uiState.value.takeIf { it.isAuditUser } }
        // With type 3 and the default auth status, checkCanCreateGroup returns true.
        assertTrue(before.checkCanCreateGroup())

        // authStatus is changed on the store's object, and a new view model is built to load it.
        audit.authStatus = 2
        val after = GroupListViewModel(repo, userApi, tokenManager, globalState)
        await { after.uiState.value.takeIf { it.isRealNameAuth } }
        // Once the view model reports isRealNameAuth, checkCanCreateGroup returns false.
        assertFalse(after.checkCanCreateGroup())
    }
}
