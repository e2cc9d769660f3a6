/*
 * Defines the app's navigation routes, each as a route template paired, where it takes arguments,
 * with a builder that fills it in. Each object's route holds brace placeholders for path segments
 * and query arguments, and its createRoute must produce a string of exactly that shape, so the two
 * change together. Some builders encode text arguments with Uri.encode or URLEncoder so that
 * characters such as '/' or '&' stay inside one argument; others insert values as they are.
 * Optional query arguments are either left out of the result or written with an empty value.
 */
package com.jalvevan.navigation

import android.net.Uri
import java.net.URLEncoder

/**
 * 应用所有路由（页面）的集中定义
 *
 * 使用 sealed 类可以让 when 表达式获得编译期穷举检查，
 * 一旦漏掉某个新增页面分支，编译向上报错，避免遗漏。
 *
 * @param route 在 NavHost 中使用的路由字符串
 */
sealed class NavDestination(val route: String) {
    /**
     * Objects with no createRoute have no placeholders, so their route string is itself the target
     * passed to navigation.
     */
    data object Login : NavDestination("login")
    data object Main : NavDestination("main")

    // 登录注册相关
    data object Register : NavDestination("register")
    /**
     * The qrCode is inserted without encoding, so it must fit in one path segment.
     */
    data object QrLoginConfirm : NavDestination("qr_login_confirm/{qrCode}") {
        fun createRoute(qrCode: String) = "qr_login_confirm/$qrCode"
    }

    // 好友相关
    data object FriendInfo : NavDestination("friend_info/{userId}?requestId={requestId}") {
        /**
         * A null requestId drops the whole query part, e.g. createRoute(5) gives "friend_info/5"
         * while createRoute(5, 9) gives "friend_info/5?requestId=9".
         */
        fun createRoute(userId: Long, requestId: Long? = null): String {
            return if (requestId != null) {
                "friend_info/$userId?requestId=$requestId"
            } else {
                "friend_info/$userId"
            }
        }
    }

    data object FriendRequest : NavDestination("friend_request")
    data object FriendApply : NavDestination("friend_apply/{userId}") {
        fun createRoute(userId: Long) = "friend_apply/$userId"
    }
    data object FriendAdd : NavDestination("friend_add")
  
    // 好友备注
    data object FriendRemark : NavDestination("friend_remark/{friendId}") {
        fun createRoute(friendId: Long) = "friend_remark/$friendId"
    }

    // 个人信息编辑
    data object ProfileEdit : NavDestination("profile_edit")

    // 个人二维码展示
    data object ProfileQrcode : NavDestination("profile_qrcode")

    // 安全认证相关
    data object RealNameAuth : NavDestination("realname_auth")
    data object TeenagerMode : NavDestination("teenager_mode")

    // 密码相关
    data object ChangePassword : NavDestination("change_password")

    // 账号与安全设置
    data object AccountSecurity : NavDestination("account_security")

    // 手机号绑定/更换
    data object BindPhone : NavDestination("bind_phone")

    // 邮箱绑定/更换
    data object BindEmail : NavDestination("bind_email")

    // 设置页面
    data object Setting : NavDestination("setting")

    // 阅后即焚计时设置
    data object SelfDestructTimerSetting : NavDestination("self_destruct_timer_setting")

    // 聊天相关
    data object ChatBox : NavDestination("chat/{chatId}?messageId={messageId}") {
        /**
         * Same shape as FriendInfo: messageId is optional, and a null value gives just
         * "chat/<chatId>" with no query part.
         */
        fun createRoute(chatId: String, messageId: Long?) = 
            if (messageId != null) "chat/$chatId?messageId=$messageId" else "chat/$chatId"
    }
    /**
     * Both chatId and messageId are path segments here, so neither can be left out.
     */
    data object ChatMergeForwardDetail : NavDestination("chat_merge_forward/{chatId}/{messageId}") {
        fun createRoute(chatId: String, messageId: Long) = "chat_merge_forward/$chatId/$messageId"
    }
    data object ChatHistory : NavDestination("chat_history/{chatId}") {
        fun createRoute(chatId: String) = "chat_history/$chatId"
    }
    data object ChatHistoryImage : NavDestination("chat_history_image/{chatId}") {
        fun createRoute(chatId: String) = "chat_history_image/$chatId"
    }
    data object ChatHistoryFile : NavDestination("chat_history_file/{chatId}") {
        fun createRoute(chatId: String) = "chat_history_file/$chatId"
    }
    data object ChatSystem : NavDestination("chat_system/{chatId}") {
        fun createRoute(chatId: String) = "chat_system/$chatId"
    }
    data object ChatSystemContent : NavDestination("chat_system_content/{messageId}/{title}") {
        /**
         * The title goes into a path segment, so it is URL-encoded to keep a '/' in it from
         * splitting the route. Uri.encode writes a space as "%20", which the navigation's Uri.decode
         * turns back into a space.
         */
        fun createRoute(messageId: Long, title: String) = "chat_system_content/$messageId/${Uri.encode(title)}"
    }

    data object FavoriteCenter : NavDestination("favorite_center")
    data object FavoriteDetail : NavDestination("favorite_detail/{favoriteId}") {
        fun createRoute(favoriteId: Long) = "favorite_detail/$favoriteId"
    }
    /**
     * The url is encoded with URLEncoder, which percent-encodes ':', '/', '?', '&' and '=', so the
     * embedded URL's own query separators cannot be read as further arguments of this route.
     */
    data object StarWeb : NavDestination("star_web?title={title}&url={url}") {
        fun createRoute(title: String, url: String) =
            "star_web?title=${Uri.encode(title)}&url=${URLEncoder.encode(url, "UTF-8")}"
    }

    // 图片预览
    data object ImagePreview : NavDestination("image_preview/{url}") {
        fun createRoute(url: String) = "image_preview/$url"
    }

    // 视频播放
    data object VideoPlayer : NavDestination("video_player/{url}") {
        fun createRoute(url: String) = "video_player/$url"
    }

    // 通话相关
    data object PrivateCall : NavDestination("private_call/{targetId}/{mode}/{isHost}") {
        /**
         * The Boolean isHost is written as the text "true" or "false", and mode is inserted
         * unencoded as its own segment.
         */
        fun createRoute(targetId: Long, mode: String, isHost: Boolean) = "private_call/$targetId/$mode/$isHost"
    }

    data object IncomingCall : NavDestination("incoming_call/{callId}/{callerId}/{callerName}/{callerHeadImage}/{mode}") {
        /**
         * An empty callerHeadImage is replaced by "none" before encoding, so that segment is never
         * empty; an empty value would leave two slashes in a row where the template expects a
         * value.
         */
        fun createRoute(callId: String, callerId: Long, callerName: String, callerHeadImage: String, mode: String) =
            "incoming_call/$callId/$callerId/${URLEncoder.encode(callerName, "UTF-8")}/${URLEncoder.encode(callerHeadImage.ifEmpty { "none" }, "UTF-8")}/$mode"
    }

    // 群聊相关
    data object GroupCall : NavDestination("group_call/{groupId}/{mode}/{isHost}?memberIds={memberIds}&groupName={groupName}&userInfos={userInfos}&autoAccept={autoAccept}") {
        /**
         * memberIds are joined with commas, and an empty userInfosJson becomes "[]" before
         * encoding; e.g. createRoute(7, "video", true) gives
         * "group_call/7/video/true?memberIds=&groupName=&userInfos=%5B%5D&autoAccept=false".
         */
        fun createRoute(
            groupId: Long,
            mode: String,
            isHost: Boolean,
            memberIds: List<Long> = emptyList(),
            groupName: String = "",
            userInfosJson: String = "",
            autoAcceptIncoming: Boolean = false
        ) = "group_call/$groupId/$mode/$isHost?memberIds=${memberIds.joinToString(",")}&groupName=${URLEncoder.encode(groupName, "UTF-8")}&userInfos=${URLEncoder.encode(userInfosJson.ifEmpty { "[]" }, "UTF-8")}&autoAccept=$autoAcceptIncoming"
    }
    data object GroupMembers : NavDestination("group_members/{groupId}") {
        fun createRoute(groupId: Long) = "group_members/$groupId"
    }
    data object GroupInfo : NavDestination("group_info/{groupId}?joinToken={joinToken}&joinTokenType={joinTokenType}&joinTokenExpiredIn={joinTokenExpiredIn}") {
        /**
         * Every query key is always written, and a null value becomes an empty string; e.g.
         * createRoute(3) gives "group_info/3?joinToken=&joinTokenType=&joinTokenExpiredIn=". Only
         * joinToken is URL-encoded, since the other two are numbers.
         */
        fun createRoute(
            groupId: Long,
            joinToken: String? = null,
            joinTokenType: Int? = null,
            joinTokenExpiredIn: Long? = null
        ) = "group_info/$groupId" +
            "?joinToken=${URLEncoder.encode(joinToken.orEmpty(), "UTF-8")}" +
            "&joinTokenType=${joinTokenType?.toString().orEmpty()}" +
            "&joinTokenExpiredIn=${joinTokenExpiredIn?.toString().orEmpty()}"
    }
    data object GroupCreate : NavDestination("group_create")
    data object GroupEdit : NavDestination("group_edit/{groupId}?isManager={isManager}") {
        /**
         * A null groupId gives the fixed route "group_edit/0?isManager=false", so the isManager
         * argument is ignored in that case; otherwise createRoute(4, true) gives
         * "group_edit/4?isManager=true".
         */
        fun createRoute(groupId: Long?, isManager: Boolean): String {
            return if (groupId != null) {
                "group_edit/$groupId?isManager=$isManager"
            } else {
                "group_edit/0?isManager=false"
            }
        }
    }
    data object GroupInvite : NavDestination("group_invite/{groupId}") {
        fun createRoute(groupId: Long) = "group_invite/$groupId"
    }
    data object GroupQrcode : NavDestination("group_qrcode/{groupId}?isAllowInvite={isAllowInvite}") {
        /**
         * isAllowInvite is always present in the query, written as "true" or "false".
         */
        fun createRoute(groupId: Long, isAllowInvite: Boolean) = "group_qrcode/$groupId?isAllowInvite=$isAllowInvite"
    }
    data object GroupSetting : NavDestination("group_setting/{groupId}") {
        fun createRoute(groupId: Long) = "group_setting/$groupId"
    }
    data object GroupManager : NavDestination("group_manager/{groupId}") {
        fun createRoute(groupId: Long) = "group_manager/$groupId"
    }
    /**
     * type is a free-form string inserted unencoded, so it must not contain '/'.
     */
    data object ContactSelector : NavDestination("contact_selector/{type}/{targetId}") {
        fun createRoute(type: String, targetId: Long) = "contact_selector/$type/$targetId"
    }

    // 反馈与申诉相关
    data object ComplaintInitiate : NavDestination("complaint_initiate/{type}/{targetId}/{targetName}") {
        /**
         * targetName is the only text segment here and is run through Uri.encode, so a '/' or
         * space in a name cannot break the path match.
         */
        fun createRoute(type: String, targetId: Long, targetName: String) = "complaint_initiate/$type/$targetId/${Uri.encode(targetName)}"
    }
    data object ComplaintHistory : NavDestination("complaint_history")

    // 直播相关
    data object PrepareLive : NavDestination("prepare_live")
    data object LiveRoom : NavDestination("live_room/{roomId}/{isHost}") {
        fun createRoute(roomId: Long, isHost: Boolean) = "live_room/$roomId/$isHost"
    }
    data object LiveCenter : NavDestination("live_center")

    // 语言选择
    data object LanguageSelect : NavDestination("language_select")

    // 关于我们
    data object AboutUs : NavDestination("about_us")

    // 翻译模型管理
    data object TranslateModelManage : NavDestination("translate_model_manage")

    // 扫码登录与扫码入口
    data object QrcodeScan : NavDestination("qrcode_scan")

}
