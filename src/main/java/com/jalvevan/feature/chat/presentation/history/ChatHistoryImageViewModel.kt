/*
 * Loads one chat's image and video messages for the current owner, decodes each message's JSON
 * content into MediaInfo, and publishes them into a state flow grouped under time labels.
 * loadMedia drives the whole path in one coroutine: two DAO queries, a merge sorted newest first,
 * decoding through MessageContentDecoder's shared parseCache, grouping by getTimeGroupText, and
 * finally one state update. The cache is shared state keyed by content class name plus raw JSON,
 * and a marker object in it records content that failed to parse. Observers of uiState see the new
 * groups only after that whole sequence completes.
 */
package com.jalvevan.feature.chat.presentation.history

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 图片视频列表 ViewModel
 * MessageDao 查询 → loadMedia() → _uiState.update 更新分组
 */
@HiltViewModel
class ChatHistoryImageViewModel @Inject constructor(
    private val messageDao: MessageDao,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChatHistoryImageUiState())
    val uiState: StateFlow<ChatHistoryImageUiState> = _uiState.asStateFlow()

    /**
     * Falls back to 0L when no user id is available, so both queries then filter by owner 0.
     */
    private val currentUserId: Long
        get() = tokenManager.getUserId() ?: 0L

    /**
     * The checks run in order, so a time that is both in this week and in this month gets "本周".
     * For example, a message from the start of the current week in the same year gives "本周". A
     * message from an earlier week of the same month gives "本月". Anything else gets a year and
     * month label such as "2023年05月". All three checks use the default time zone and locale.
     */
    private fun getTimeGroupText(timestamp: Long): String {
        val cal = Calendar.getInstance().apply { time = Date(timestamp) }
        val now = Calendar.getInstance()
        return when {
            cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            cal.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR) &&
            Math.abs(cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)) < 7 -> "本周"
            cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            cal.get(Calendar.MONTH) == now.get(Calendar.MONTH) -> "本月"
            else -> SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(Date(timestamp))
        }
    }

    /**
     * 加载图片和视频列表，按 sendTime 倒序，并按时间分组
     */
    fun loadMedia(chatId: String) {
        // Each call launches a separate coroutine, and whichever finishes last writes the state.
        // Work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // 依次拉取图片和视频
            val images = messageDao.getMessagesByType(
                chatId = chatId, ownerId = currentUserId, type = 1, limit = 500, offset = 0
            )
            // Each query reads at most 500 rows from offset 0, so at most 1000 messages are
            // decoded in total.
            val videos = messageDao.getMessagesByType(
                chatId = chatId, ownerId = currentUserId, type = 4, limit = 500, offset = 0
            )

            // 合并并按时间倒序
            val allEntities = (images + videos).sortedByDescending { it.sendTime }

            // 解析为 MediaInfo 列表（解析结果经 MessageContentDecoder 的缓存复用）
            val mediaList = allEntities.mapNotNull { entity ->
                try {
                    // Any exception thrown while decoding or building an item is logged by the
                    // outer catch, and that message is dropped.
                    when (entity.type) {
                        1 -> {
                            // 图片
                            val content = entity.content
                            // Prefixing the class name keeps separate cache entries for the same
                            // JSON decoded as an image and as a video.
                            val cacheKey = "${ImageJsonContent::class.java.name}|$content"
                            val cached = MessageContentDecoder.parseCache[cacheKey]
                            val json = if (cached != null) {
                                // A marker hit means an earlier parse failed, so it yields null
                                // without parsing again. The safe cast also yields null if the
                                // entry holds some other type.
                                if (cached === MessageContentDecoder.nullMarker) null else cached as? ImageJsonContent
                            } else {
                                val parsed = try {
                                    JsonUtils.moshi.adapter(ImageJsonContent::class.java).fromJson(content)
                                } catch (e: Exception) {
                                    null
                                }
                                // Once the shared map reaches 4000 entries it is emptied
                                // completely before the insert, not trimmed.
                                if (MessageContentDecoder.parseCache.size >= 4000) {
                                    MessageContentDecoder.parseCache.clear()
                                }
                                // Storing the marker for a failed parse lets later lookups tell a
                                // known failure from a cache miss.
                                MessageContentDecoder.parseCache[cacheKey] = parsed ?: MessageContentDecoder.nullMarker
                                parsed
                            }
                            // originUrl falls back to url when it is null, and the video-only
                            // fields stay null.
                            json?.let {
                                MediaInfo(
                                    messageId = entity.id,
                                    isVideo = false,
                                    thumbUrl = it.thumbUrl,
                                    originUrl = it.originUrl ?: it.url,
                                    coverUrl = null,
                                    videoUrl = null,
                                    sendTime = entity.sendTime
                                )
                            }
                        }
                        4 -> {
                            // 视频
                            val content = entity.content
                            // Follows the same cache scheme as the image branch, but keyed and
                            // cast with VideoJsonContent.
                            val cacheKey = "${VideoJsonContent::class.java.name}|$content"
                            val cached = MessageContentDecoder.parseCache[cacheKey]
                            val json = if (cached != null) {
                                if (cached === MessageContentDecoder.nullMarker) null else cached as? VideoJsonContent
                            } else {
                                val parsed = try {
                                    JsonUtils.moshi.adapter(VideoJsonContent::class.java).fromJson(content)
                                } catch (e: Exception) {
                                    null
                                }
                                if (MessageContentDecoder.parseCache.size >= 4000) {
                                    MessageContentDecoder.parseCache.clear()
                                }
                                MessageContentDecoder.parseCache[cacheKey] = parsed ?: MessageContentDecoder.nullMarker
                                parsed
                            }
                            json?.let {
                                MediaInfo(
                                    messageId = entity.id,
                                    isVideo = true,
                                    thumbUrl = null,
                                    originUrl = null,
                                    coverUrl = it.coverUrl,
                                    videoUrl = it.videoUrl,
                                    sendTime = entity.sendTime
                                )
                            }
                        }
                        else -> null
                    }
                } catch (e: Exception) {
                    Log.e("JalveVan", "[图片视频列表] 解析媒体失败", e)
                    null
                }
            }

            // 按时间分组
            val grouped = mediaList.groupBy { getTimeGroupText(it.sendTime) }

            // 转为 (分组标题, 媒体列表) 对
            val uiGroups = grouped.map { (timeText, items) ->
                timeText to items
            }

            // groupBy keeps labels in the order they first appear in the newest-first list, and it
            // keeps items newest first within each group. copy passes the groups and false
            // positionally to the state's first two properties.
            _uiState.update { it.copy(uiGroups, false) }
        }
    }
}
