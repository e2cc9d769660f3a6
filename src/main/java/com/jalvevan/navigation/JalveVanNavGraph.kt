/*
 * Builds the app's navigation graph. Each route is registered with its typed arguments and is
 * handed the same navController, context, debounce interval and back timestamp, so back buttons
 * throughout the graph go through one shared debounce. Destinations are wired in three shapes. In
 * the first, a factory is built inside the content lambda and invoked with the
 * AnimatedContentScope and the back stack entry. In the second, a destination composable is called
 * with the entry. In the third, a factory's result is passed as the content itself. Some helpers
 * are called at builder level instead of through composable, and the system config manager is
 * resolved through a Hilt entry point and given only to the private and group call routes.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import dagger.hilt.android.EntryPointAccessors

/**
 * The app's NavHost over every route of [NavDestination]. All destinations share one back
 * timestamp, so a double tap on any back button pops a single page. New pages slide in from the
 * end and slide back out to it on pop.
 */
@Composable
fun JalveVanNavGraph(navController: NavHostController, startDestination: String) {
    // Passed to nearly every route together with the back state; the entry point below uses its
    // application context.
    val context = LocalContext.current
    // Kept in a local so every route receives the same interval value.
    val uiBackDebounceMs = UI_BACK_DEBOUNCE_MS
    // One timestamp for the whole graph. It is created with remember rather than rememberSaveable,
    // so it starts again from 0 whenever this composition is recreated. The shared debounce only
    // works because every back callback gets this same MutableState instance.
    val lastUiBackAtMs = remember { mutableStateOf(0L) }
    // Hilt entry point lookup through the application context, remembered per context so
    // recomposition does not repeat it.
    val systemConfigManager = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, SystemConfigEntryPoint::class.java)
            .systemConfigManager()
    }
    // All four transitions are set on the host, and none of the composable calls below pass their
    // own.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = EnterFromStart,
        exitTransition = ExitToStart,
        popEnterTransition = EnterFromEnd,
        popExitTransition = ExitToEnd,
    ) {
        // 登录注册
        composable(NavDestination.Login.route) { LoginComposable(navController, context)(this, it) }
        // Builder-level call, like the other JalveVanApp_ helpers and addChatBoxRoute. It runs
        // while the graph is built, not when a page is shown, and receives the same back state.
        JalveVanApp_Register(navController, uiBackDebounceMs, context, lastUiBackAtMs)
        // Main takes only navController, and login takes navController and context, so neither
        // gets the shared back timestamp.
        composable(NavDestination.Main.route) { MainDestination(navController)(this, it) }
        // Most routes below follow this shape. The factory is constructed inside the content
        // lambda, so a fresh instance is made each time the destination's content runs, and it is
        // invoked at once with this (the AnimatedContentScope) and it (the back stack entry).
        composable(
            NavDestination.QrLoginConfirm.route,
            arguments = listOf(navArgument("qrCode", ArgumentTypeStringSecond)),
        ) { QrLoginRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }

        // 好友
        composable(
            NavDestination.FriendInfo.route,
            arguments = listOf(
                navArgument("userId", NavArgConfig30),
                navArgument("requestId", NavArgConfig35),
            ),
        ) { UserInfoRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // Routes without arguments are registered by route alone and still receive the full back
        // state.
        composable(NavDestination.FriendRequest.route) {
            FriendRequestRouteContent(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        composable(
            NavDestination.FriendApply.route,
            arguments = listOf(navArgument("userId", NavArgConfig32)),
        ) { FriendApplyRouteContent(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // Same four values as every other friend page, so back on any of them shares the one
        // timestamp.
        composable(NavDestination.FriendAdd.route) {
            AddFriendRouteContent(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        composable(
            NavDestination.FriendRemark.route,
            arguments = listOf(navArgument("friendId", NavArgConfig34)),
        ) { FriendRemarkRouteContent(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }

        // 个人资料与账号
        composable(NavDestination.ProfileEdit.route) {
            // Destination composables like this one take the back stack entry directly and get no
            // AnimatedContentScope.
            ProfileEditDestination(it, uiBackDebounceMs, context, navController, lastUiBackAtMs)
        }
        composable(NavDestination.ProfileQrcode.route) {
            QrCodeDestination(it, uiBackDebounceMs, context, navController, lastUiBackAtMs)
        }
        composable(NavDestination.RealNameAuth.route) {
            RealNameAuthRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        // Here the factory runs once when the graph is built. The function it returns becomes the
        // destination's content for as long as that graph lives, unlike the wrapped factories,
        // which are rebuilt on each run of the content.
        composable(
            NavDestination.TeenagerMode.route,
            content = teenagerModeContent(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )
        composable(NavDestination.ChangePassword.route) {
            ChangePasswordRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        composable(NavDestination.AccountSecurity.route) {
            SecurityDestination(it, uiBackDebounceMs, context, navController, lastUiBackAtMs)
        }
        composable(NavDestination.BindPhone.route) {
            BindPhoneRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        composable(NavDestination.BindEmail.route) {
            BindEmailRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        composable(NavDestination.Setting.route) {
            SettingsRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        composable(NavDestination.SelfDestructTimerSetting.route) {
            SelfDestructTimerSettingsRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }

        // 聊天
        addChatBoxRoute(navController, activityBackAction(uiBackDebounceMs, context, navController, lastUiBackAtMs))
        // Both arguments are prebuilt values rather than inline navArgument calls.
        composable(
            NavDestination.ChatMergeForwardDetail.route,
            arguments = listOf(MergeForwardChatIdArgument, MessageIdArgument),
        ) { ChatMergeForwardDetailContent(it, uiBackDebounceMs, context, navController, lastUiBackAtMs) }
        // chatId is declared here; the image history route below declares its chat id through a
        // prebuilt argument instead.
        composable(
            NavDestination.ChatHistory.route,
            arguments = listOf(navArgument("chatId", ChatHistoryArg)),
        ) { ChatHistoryRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        composable(
            NavDestination.ChatHistoryImage.route,
            arguments = listOf(ChatIdArgument),
        ) { ChatHistoryImageContent(it, uiBackDebounceMs, context, navController, lastUiBackAtMs) }
        composable(
            NavDestination.ChatHistoryFile.route,
            arguments = listOf(navArgument("chatId", ChatHistoryFileArg)),
        ) { ChatHistoryFileRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // Two more builder-level registrations with the same back state.
        JalveVanApp_ChatSystem(navController, uiBackDebounceMs, context, lastUiBackAtMs)
        JalveVanApp_ChatSystemContent(navController, uiBackDebounceMs, context, lastUiBackAtMs)

        // 收藏与星球
        composable(
            NavDestination.FavoriteCenter.route,
            content = favoriteCenterContent(navController, uiBackDebounceMs, context, lastUiBackAtMs),
        )
        // favoriteId is the only argument; the entry takes navController first, unlike the account
        // routes above.
        composable(
            NavDestination.FavoriteDetail.route,
            arguments = listOf(navArgument("favoriteId", LongArgument)),
        ) { FavoriteDetailEntry(navController, uiBackDebounceMs, context, lastUiBackAtMs)(this, it) }
        // StarWeb carries a title and a url, which are opened by the in-app web destination.
        composable(
            NavDestination.StarWeb.route,
            arguments = listOf(
                navArgument("title", EmptyStringArgument),
                navArgument("url", JalveVanNavArg7),
            ),
        ) { StarWebViewDestination(it, uiBackDebounceMs, context, navController, lastUiBackAtMs) }
        // Image preview and video player are registered at builder level as well.
        JalveVanApp_ImagePreview(navController, uiBackDebounceMs, context, lastUiBackAtMs)
        JalveVanApp_VideoPlayer(navController, uiBackDebounceMs, context, lastUiBackAtMs)

        // 通话
        composable(
            NavDestination.PrivateCall.route,
            arguments = listOf(
                navArgument("targetId", TargetIdArgument),
                navArgument("mode", StringArgument),
                navArgument("isHost", BooleanArgument),
            ),
        ) { PrivateCallRoute(systemConfigManager, uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // Five arguments identify the call and the caller. This entry takes navController first
        // and, unlike the two other call routes, gets no system config manager.
        composable(
            NavDestination.IncomingCall.route,
            arguments = listOf(
                navArgument("callId", JalveVanNavArg72),
                navArgument("callerId", JalveVanNavArg73),
                navArgument("callerName", JalveVanNavArg74),
                navArgument("callerHeadImage", JalveVanNavArg75),
                navArgument("mode", JalveVanNavArg76),
            ),
        ) { IncomingCallEntry(navController, uiBackDebounceMs, context, lastUiBackAtMs)(this, it) }
        // The second route given systemConfigManager. Its seven arguments include the member ids,
        // the serialized user infos and autoAccept.
        composable(
            NavDestination.GroupCall.route,
            arguments = listOf(
                navArgument("groupId", JalveVanNavArg64),
                navArgument("mode", JalveVanNavArg65),
                navArgument("isHost", JalveVanNavArg66),
                navArgument("memberIds", JalveVanNavArg67),
                navArgument("groupName", JalveVanNavArg68),
                navArgument("userInfos", JalveVanNavArg69),
                navArgument("autoAccept", JalveVanNavArg70),
            ),
        ) { GroupCallEntry(systemConfigManager, uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }

        // 群组
        composable(
            NavDestination.GroupMembers.route,
            arguments = listOf(navArgument("groupId", GroupMemberListIdArgumentBuilder)),
        ) { GroupMemberListContent(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // Only groupId uses a shared argument builder; the three join-token arguments are
        // configured inline.
        composable(
            NavDestination.GroupInfo.route,
            arguments = listOf(
                navArgument("groupId", GroupIdArgumentBuilder),
                navArgument("joinToken") { stringArgumentWithEmptyDefault() },
                navArgument("joinTokenType") { optionalStringArgument() },
                navArgument("joinTokenExpiredIn") { emptyStringArgument() },
            ),
        ) { GroupInfoContent(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        composable(NavDestination.GroupCreate.route) {
            GroupCreateRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        // isManager is declared next to groupId for the group edit page.
        composable(
            NavDestination.GroupEdit.route,
            arguments = listOf(
                navArgument("groupId", GroupEditGroupIdArg),
                navArgument("isManager", JalveVanNavBooleanArgDefaultFalse),
            ),
        ) { GroupEditDestination(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // The group invite page takes only groupId.
        composable(
            NavDestination.GroupInvite.route,
            arguments = listOf(navArgument("groupId", GroupInviteGroupIdArg)),
        ) { GroupInviteDestination(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // The group QR code page also receives isAllowInvite.
        composable(
            NavDestination.GroupQrcode.route,
            arguments = listOf(
                navArgument("groupId", GroupIdArgument),
                navArgument("isAllowInvite", AllowInviteArgument),
            ),
        ) { GroupQrCodeRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        composable(
            NavDestination.GroupSetting.route,
            arguments = listOf(navArgument("groupId", GroupSettingGroupIdArg)),
        ) { GroupSettingDestination(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // groupId uses the same LongArgument as favoriteId.
        composable(
            NavDestination.GroupManager.route,
            arguments = listOf(navArgument("groupId", LongArgument)),
        ) { GroupManagerRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // TargetIdArgument is shared with the private call route.
        composable(
            NavDestination.ContactSelector.route,
            arguments = listOf(
                navArgument("type", StringTypeArgument),
                navArgument("targetId", TargetIdArgument),
            ),
        ) { ContactSelectorRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }

        // 投诉
        composable(
            NavDestination.ComplaintInitiate.route,
            arguments = listOf(
                navArgument("type", ArgumentTypeInt),
                navArgument("targetId", ArgumentTypeLong),
                navArgument("targetName", ArgumentTypeString),
            ),
        ) { ComplaintInitiateComposable(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        // As with the teenager mode route, the content factory runs at graph-build time.
        composable(
            NavDestination.ComplaintHistory.route,
            content = complaintHistoryContent(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )

        // 直播
        composable(NavDestination.PrepareLive.route) {
            PrepareLiveEntry(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
        // roomId and isHost select the room and the role in which it is opened.
        composable(
            NavDestination.LiveRoom.route,
            arguments = listOf(
                navArgument("roomId", RoomIdNavArgument),
                navArgument("isHost", IsHostNavArgument),
            ),
        ) { LiveRoomEntry(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it) }
        composable(NavDestination.LiveCenter.route) {
            LiveCenterEntry(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }

        // 其他
        composable(
            NavDestination.LanguageSelect.route,
            content = languageSelectContent(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )
        // About and language selection also pass a prebuilt content function.
        composable(
            NavDestination.AboutUs.route,
            content = aboutContent(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )
        composable(
            NavDestination.TranslateModelManage.route,
            content = translateModelManageContent(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )
        // The scanner route has no arguments and still goes through the shared back state.
        composable(NavDestination.QrcodeScan.route) {
            ScanScreenRoute(uiBackDebounceMs, context, navController, lastUiBackAtMs)(this, it)
        }
    }
}
