/*
 * Builds a short preview string for a chat message by switching on its numeric type code, using
 * localized resource strings when a Context is given and fixed Chinese fallback text otherwise.
 * Voice, file, user card, group card and sticker messages decode their JSON content with a Moshi
 * adapter, and they share MessageContentDecoder's parseCache and nullMarker so that repeated
 * previews of the same content skip re-parsing and also remember failed parses. Location previews
 * take their label from LocationMessageUtils, and merge-forward previews count the entries in a
 * "messages" array read with org.json. When parsing fails, the preview falls back to the bare type
 * tag.
 */
package com.jalvevan.feature.chat.presentation.chatbox.utils

import android.content.Context
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.GroupCardJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.StickerJsonContent
import com.jalvevan.feature.chat.domain.content.UserCardJsonContent
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import org.json.JSONObject

/**
 * 消息预览文本生成工具
 *
 * 解析各类型消息JSON内容，生成对应的预览文本
 */
object MessagePreviewUtils {

    /**
     * 获取消息预览文本
     *
     * @param message 消息对象
     * @param context 应用上下文，用于获取本地化字符串
     * @return 消息预览文本
     */
    fun getMessagePreview(
        message: Message,
        context: Context? = null
    ): String {
        // Each branch matches one distinct type code, so the order of the branches does not affect
        // the result, and any code not listed here reaches the else branch.
        return when (message.type) {
            // 文本
            0 -> {
                // Text content is returned exactly as stored and is not passed through
                // TextContentUtils.parseTextContent, so a JSON-wrapped text message would show its
                // raw JSON.
                message.content
            }

            // 图片
            1 -> {
                // With a null context, getString is never called and the literal fallback tag is
                // returned.
                context?.getString(R.string.msg_type_image) ?: "[图片]"
            }

            // 语音
            3 -> {
                try {
                    val decoder = MessageContentDecoder
                    val content = message.content
                    // The key is prefixed with the target class name, so the same content string
                    // decoded as different types gets separate cache entries.
                    val cacheKey = VoiceJsonContent::class.java.name + "|" + content
                    val cached = decoder.parseCache[cacheKey]
                    val voiceJson: VoiceJsonContent? = if (cached != null) {
                        // A null lookup means the content has not been cached yet, while
                        // nullMarker means an earlier parse failed. The as? cast yields null if
                        // the cached object is of another type.
                        if (cached === decoder.nullMarker) null else cached as? VoiceJsonContent
                    } else {
                        val parsed = try {
                            // Malformed JSON throws from fromJson. The inner catch turns this into
                            // a null result, so the failure is cached instead of escaping to the
                            // outer catch.
                            JsonUtils.moshi.adapter(VoiceJsonContent::class.java).fromJson(content)
                        } catch (e: Exception) {
                            null
                        }
                        // 缓存过大时整体清空
                        if (decoder.parseCache.size >= 4000) {
                            decoder.parseCache.clear()
                        }
                        // Failures are stored as nullMarker because the map cannot hold null here.
                        // This way bad content is not parsed again on every preview.
                        decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
                        parsed
                    }
                    // A missing parse or a null duration gives 0. For example, a duration of 12
                    // with no context produces `[语音] 12"`, with a trailing double quote as the
                    // seconds mark.
                    val durationText = "${voiceJson?.duration ?: 0}\""
                    val voiceText = context?.getString(R.string.msg_type_voice) ?: "[语音]"
                    "$voiceText $durationText"
                } catch (e: Exception) {
                    // The outer catch covers exceptions outside the parse, such as failures from
                    // the cache or from getString, and returns only the tag.
                    context?.getString(R.string.msg_type_voice) ?: "[语音]"
                }
            }

            // 视频
            4 -> {
                context?.getString(R.string.msg_type_video) ?: "[视频]"
            }

            // 文件
            2 -> {
                try {
                    val decoder = MessageContentDecoder
                    val content = message.content
                    // This uses the same cache-key and nullMarker scheme as the voice branch,
                    // keyed by FileJsonContent.
                    val cacheKey = FileJsonContent::class.java.name + "|" + content
                    val cached = decoder.parseCache[cacheKey]
                    val fileJson: FileJsonContent? = if (cached != null) {
                        if (cached === decoder.nullMarker) null else cached as? FileJsonContent
                    } else {
                        val parsed = try {
                            JsonUtils.moshi.adapter(FileJsonContent::class.java).fromJson(content)
                        } catch (e: Exception) {
                            null
                        }
                        if (decoder.parseCache.size >= 4000) {
                            decoder.parseCache.clear()
                        }
                        decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
                        parsed
                    }
                    val fileText = context?.getString(R.string.msg_type_file) ?: "[文件]"
                    // The file name is appended after a space when it is present. Otherwise only
                    // the tag is returned, for example "[文件]".
                    fileJson?.name?.let { "$fileText $it" } ?: fileText
                } catch (e: Exception) {
                    context?.getString(R.string.msg_type_file) ?: "[文件]"
                }
            }

            // 位置
            9 -> {
                val tag = context?.getString(R.string.msg_type_location) ?: "[位置]"
                // A blank label, including whitespace only, leaves just the location tag.
                val label = LocationMessageUtils.displayLabelFromContent(message.content)
                if (label.isBlank()) tag else "$tag $label"
            }

            // 合并转发
            8 -> {
                try {
                    // Invalid JSON makes the JSONObject constructor throw, which sends control to
                    // the catch below.
                    val json = JSONObject(message.content)
                    val messagesArray = json.optJSONArray("messages")
                    // A missing or non-array "messages" field counts as 0. For example, three
                    // entries without a context give "[合并转发] 共3条消息".
                    val count = messagesArray?.length() ?: 0
                    context?.getString(R.string.msg_type_merge_forward, count)
                        ?: "[合并转发] 共${count}条消息"
                } catch (e: Exception) {
                    // With a context, the resource is formatted with a count of 0. Without one,
                    // the fallback omits the count entirely.
                    context?.getString(R.string.msg_type_merge_forward, 0) ?: "[合并转发]"
                }
            }

            // 个人名片
            5 -> {
                try {
                    val decoder = MessageContentDecoder
                    val content = message.content
                    // This uses the same caching path as the other JSON types, keyed by
                    // UserCardJsonContent plus the raw content.
                    val cacheKey = UserCardJsonContent::class.java.name + "|" + content
                    val cached = decoder.parseCache[cacheKey]
                    val userCardJson: UserCardJsonContent? = if (cached != null) {
                        if (cached === decoder.nullMarker) null else cached as? UserCardJsonContent
                    } else {
                        val parsed = try {
                            JsonUtils.moshi.adapter(UserCardJsonContent::class.java).fromJson(content)
                        } catch (e: Exception) {
                            null
                        }
                        if (decoder.parseCache.size >= 4000) {
                            decoder.parseCache.clear()
                        }
                        decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
                        parsed
                    }
                    val cardName = context?.getString(R.string.msg_type_user_card) ?: "[个人名片]"
                    // The nickname follows the tag after a space when the parse succeeded and the
                    // nickname is non-null.
                    userCardJson?.nickName?.let { cardName + " " + it } ?: cardName
                } catch (e: Exception) {
                    context?.getString(R.string.msg_type_user_card) ?: "[个人名片]"
                }
            }

            // 群名片
            6 -> {
                try {
                    val decoder = MessageContentDecoder
                    val content = message.content
                    // The cache key uses GroupCardJsonContent, so these entries never collide with
                    // user-card entries for identical content.
                    val cacheKey = GroupCardJsonContent::class.java.name + "|" + content
                    val cached = decoder.parseCache[cacheKey]
                    val groupCardJson: GroupCardJsonContent? = if (cached != null) {
                        if (cached === decoder.nullMarker) null else cached as? GroupCardJsonContent
                    } else {
                        val parsed = try {
                            JsonUtils.moshi.adapter(GroupCardJsonContent::class.java).fromJson(content)
                        } catch (e: Exception) {
                            null
                        }
                        if (decoder.parseCache.size >= 4000) {
                            decoder.parseCache.clear()
                        }
                        decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
                        parsed
                    }
                    val cardName = context?.getString(R.string.msg_type_group_card) ?: "[群名片]"
                    // The group name is appended only when it is non-null, and otherwise the bare
                    // group-card tag is returned.
                    groupCardJson?.groupName?.let { cardName + " " + it } ?: cardName
                } catch (e: Exception) {
                    context?.getString(R.string.msg_type_group_card) ?: "[群名片]"
                }
            }

            // 表情
            7 -> {
                try {
                    val decoder = MessageContentDecoder
                    val content = message.content
                    // Sticker content is cached under its own class-prefixed key like the other
                    // JSON branches.
                    val cacheKey = StickerJsonContent::class.java.name + "|" + content
                    val cached = decoder.parseCache[cacheKey]
                    val stickerJson: StickerJsonContent? = if (cached != null) {
                        if (cached === decoder.nullMarker) null else cached as? StickerJsonContent
                    } else {
                        val parsed = try {
                            JsonUtils.moshi.adapter(StickerJsonContent::class.java).fromJson(content)
                        } catch (e: Exception) {
                            null
                        }
                        if (decoder.parseCache.size >= 4000) {
                            decoder.parseCache.clear()
                        }
                        decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
                        parsed
                    }
                    val stickerName = context?.getString(R.string.msg_type_sticker) ?: "[表情]"
                    // The sticker name follows the tag after a space when present, falling back to
                    // the bare tag on a failed parse or a null name.
                    stickerJson?.name?.let { stickerName + " " + it } ?: stickerName
                } catch (e: Exception) {
                    context?.getString(R.string.msg_type_sticker) ?: "[表情]"
                }
            }

            // 语音通话
            40 -> {
                // Call records carry no parsed detail here, so the preview is only the tag.
                context?.getString(R.string.msg_type_voice_call) ?: "[语音通话]"
            }

            // 视频通话
            41 -> {
                context?.getString(R.string.msg_type_video_call) ?: "[视频通话]"
            }

            else -> {
                // Every type code without a branch above, such as 10, ends here with the
                // unsupported-type text.
                context?.getString(R.string.msg_type_unknown) ?: "[不支持的消息类型]"
            }
        }
    }

}
