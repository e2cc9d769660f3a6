package com.jalvevan.feature.chat.presentation.chatbox.state

import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import com.jalvevan.feature.chat.presentation.chatbox.components.InputMode
import com.jalvevan.feature.chat.presentation.chatbox.components.QuoteInfo

/**
 * 当前会话信息
 */
data class ChatBoxUiState(
    // 聊天信息
    val chatInfo: ChatInfo? = null,
    val unreadCount: Int = 0,

    // 对方用户信息（单聊）或群聊信息
    val userInfo: UserInfo? = null,
    val groupId: Long? = null,

    // 当前用户ID
    val currentUserId: Long = 0,
    //是否回执
    val isReceipt: Boolean = false,

    // 输入框状态
    val inputText: String = "",
    val inputMode: InputMode = InputMode.TEXT,
    val showRecord: Boolean = false,
    val isEmpty: Boolean =true,
    val isFocus :Boolean =false,
    val isReadOnly: Boolean =false,


    //输入框内的引用消息
    val quoteMessage: QuoteInfo? =null,

    // 地图选点状态
    val showLocationPicker: Boolean = false,
    val locationPickerInitialCoordinate: LocationMessageUtils.LocationMessageInfo? = null,

    //输入框@的用户
    val atUserIds: List<Long> = emptyList(),

    // 消息列表状态
    val messages: List<Message> = emptyList(),        // 完整消息列表（从数据库获取）
    val displayLimit: Int = 20,                       // 显示限制数量（初始20条，滚动加载时增加）
    val activeMessageIdx: Int = -1,                   // 消息索引
    val highlightedMessageId: Long? = null,           //定位点跳转高亮消息
    //播放音乐记录
    val playingAudio : Long? = null,

    // Flat list index bridge for offset positioning after scrollToItem
    val scrollMsgIdx: Int = 0,

    //底部消息记录，有新消息就保存记录
    val isInBottom : Boolean = true,

    //底部记录新消息
    val newMessageSize: Int = 0,

    // Scroll position per session
    val scrollToIndex: Int? = null,
    // Counts scroll requests, so that each one starts a scroll even when its index equals the last
    val scrollRequestCount: Int = 0,

    //锁定滚动事件，在ui控制滚动，ViewModel改 scrollMsgIdx 等会话内滚动相关状态时 置为 false
    val lockScrollEvent: Boolean = false,

    // 主区高度控制（键盘占用）
    val chatMainHeight: Int = 800,      // 主区高度
    val keyboardHeight: Int = 290,       // 键盘高度
    val isShowKeyBoard: Boolean = false,

    // 消息发送队列（并发发送消息用）
    val reqQueue: List<RequestItem> = emptyList(),

val isSending: Boolean = false,

    // 最大 id,本会话最大id(用于生成会话内使用的临时id)
    val maxTmpId: Long = 0,

    // 群成员资料缓存（userId -> headImage）
    val friendHeadImageByUserId: Map<Long, String> = emptyMap(),

    // 群聊相关状态
    val isGroup: Boolean = false,
    val isOwner: Boolean = false,                     // 是否群主
    val isManager: Boolean = false,                   // 是否群管理
    val memberCount: Int = 0,                         // 群成员数
    val groupTopMessage: Message? = null,             // 置顶消息
    val groupPinnedLinkTitle: String? = null,         // 置顶链接解析标题
    val groupPinnedLinkUrl: String? = null,           // 置顶链接解析URL
    val groupRtcInfo: RtcInfo? = null,                // 群视频通话信息

    // 其他状态
    val showMessages: Boolean = false,               // 消息已加载可显示
    val isRefreshing: Boolean = false,
    val moveCursorToEnd: Boolean = false,            // 插入表情后光标移到末尾
    val groupMemberMap: Map<Long, GroupMember>? = null,

    val isLoading: Boolean = true,                   // 初始加载中，用于显示占位动画
    val isLoadingMore: Boolean = false,
    val isMuted: Boolean = false,                    // 是否免打扰
    val isAllMuted: Boolean = false,                 // 是否全员禁言
    val notAllowInputTip: String = "",               // 禁言提示
    val companyName: String = "",                    // 公司名称

    // 群状态相关
    val groupQuit: Boolean = false,                  // 是否已退群
    val groupDissolve: Boolean = false,              // 群是否已解散
    val groupIsBanned: Boolean = false,              // 用户是否被管理踢出群
    val groupBanReason: String = "",                 // 管理踢出原因

    //消息选中
    val selectedMessage: Message? = null,
    val showMessageMenu: Boolean = false,
    val menuAnchorX: Float = 0f,
    val menuAnchorTopY: Float = 0f,
    val menuAnchorBottomY: Float = 0f,
    val selectedMessageFavorited: Boolean = false,

    //引用消息的菜单
    val selectedQuoteMessage: Message? = null,
    val showQuoteMenu : Boolean = false,
    val quoteAnchorX: Float = 0f,
    val quoteAnchorTopY: Float = 0f,
    val quoteAnchorBottomY: Float = 0f,

    // @ 提及选择器状态
    val showAtSelector: Boolean = false,

    // 转发消息状态
    val forwardMessages: List<Message> = emptyList(),
    val showForwardSelector: Boolean = false,

    // 多选模式
    val isMultiSelectMode: Boolean = false,
    val selectedMessageIds: Set<Long> = emptySet(),
    val multiSelectRangeAnchorId: Long? = null,

    val isUploading: Boolean = false,              // 是否正在上传
    val uploadProgress: Map<String, Int> = emptyMap(), // 上传进度

    val error: String? = null,                    // 错误信息

    // 预览图片地址
    val previewImageUrl: String? = null,
    // 正在播放的视频消息URL
    val playingVideoUrl: String? = null,
    // 当前视频消息的封面
    val playingVideoCover: String? = null,
    // 当前播放的语音文件URL
    val playingVoiceUrl: String? = null,
    // 预览位置信息
    val previewLocation: LocationMessageUtils.LocationMessageInfo? = null,

    // 图片 OCR 状态
    val imageOcrRequest: ImageOcrRequest? = null
) {
    /** [messages] as the list shows them, before the display limit: in a group, type 10 and recalled messages are hidden; a private chat shows every message. */
    fun shownMessages(messages: List<Message> = this.messages): List<Message> =
        if (isGroup) messages.filter { it.type != 10 && it.status != MessageStatus.RECALLED } else messages
}
