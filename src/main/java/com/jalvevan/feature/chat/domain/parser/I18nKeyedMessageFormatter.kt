/*
 * Turns a raw system-message string into localized display text. When the string is a JSON object
 * whose "key" names a known string resource, it formats that resource with the "params" array as
 * positional arguments. It then replaces placeholders for the current user with the localized word
 * for "you" and passes the result through SystemTipSanitizer. Any other input, including an empty
 * or unknown key or anything that throws during parsing or formatting, falls back to sanitizing
 * the raw text.
 */
package com.jalvevan.feature.chat.domain.parser

import android.content.Context
import com.jalvevan.core.ui.R
import org.json.JSONArray
import org.json.JSONObject

object I18nKeyedMessageFormatter {

    /**
     * A null result for an unrecognised key makes format fall back to the sanitized raw text.
     */
    private fun keyToResId(key: String): Int? =
        when (key) {
            "tip.group.disband" -> R.string.i18n_tip_group_disband
            "tip.group.invite" -> R.string.i18n_tip_group_invite
            "tip.group.remove" -> R.string.i18n_tip_group_remove
            "tip.group.quit" -> R.string.i18n_tip_group_quit

            "tip.friend.becameFriend" -> R.string.i18n_tip_friend_became_friend
            "tip.friend.relationRemoved" -> R.string.i18n_tip_friend_relation_removed

            "act.rtc.rejected" -> R.string.i18n_act_rtc_rejected
            "act.rtc.cancelled" -> R.string.i18n_act_rtc_cancelled
            "act.rtc.notConnected" -> R.string.i18n_act_rtc_not_connected
            "act.rtc.duration" -> R.string.i18n_act_rtc_duration

            "tip.group.joinByQr" -> R.string.i18n_tip_group_join_by_qr
            "tip.group.joinByCard" -> R.string.i18n_tip_group_join_by_card

            "tip.group.addManager" -> R.string.i18n_tip_group_add_manager
            "tip.group.removeManager" -> R.string.i18n_tip_group_remove_manager
            "tip.group.mutedAll" -> R.string.i18n_tip_group_muted_all
            "tip.group.unmutedAll" -> R.string.i18n_tip_group_unmuted_all
            "tip.group.memberMuted" -> R.string.i18n_tip_group_member_muted
            "tip.group.memberUnmuted" -> R.string.i18n_tip_group_member_unmuted
            "tip.group.userBanned" -> R.string.i18n_tip_group_user_banned
            "tip.group.unbanned" -> R.string.i18n_tip_group_unbanned
            "tip.group.topMessage" -> R.string.i18n_tip_group_top_message

            "tip.group.banned" -> R.string.i18n_tip_group_banned
            "tip.recall.privateSelf" -> R.string.i18n_tip_recall_private_self
            "tip.recall.privateOther" -> R.string.i18n_tip_recall_private_other
            "tip.recall.byOther" -> R.string.i18n_tip_recall_by_other
            "tip.recall.quote" -> R.string.i18n_tip_recall_quote

            "tip.group.rtcStart" -> R.string.i18n_tip_group_rtc_start
            "tip.group.rtcEnd" -> R.string.i18n_tip_group_rtc_end
            "tip.recall.self" -> R.string.i18n_tip_recall_self
            "merge.title.chatHistory" -> R.string.i18n_merge_title_chat_history
            "merge.title.groupChatHistory" -> R.string.i18n_merge_title_group_chat_history
            "merge.title.privateChatHistory" -> R.string.i18n_merge_title_private_chat_history
            else -> null
        }

    /**
     * Each param becomes a string: JSON nulls become empty strings, and numbers, booleans and
     * nested values use toString. For example, [42, null, "a"] gives ["42", "", "a"].
     */
    private fun paramsToArgStrings(params: JSONArray?): List<String> {
        if (params == null || params.length() == 0) return emptyList()
        return (0 until params.length()).map { i ->
            if (params.isNull(i)) {
                ""
            } else {
                val v = params.opt(i)
                when (v) {
                    null, JSONObject.NULL -> ""
                    is String -> v
                    is Number -> v.toString()
                    else -> v.toString()
                }
            }
        }
    }

    private fun applyUserPlaceholders(text: String, currentUserId: Long?, context: Context): String {
        var s = text
        // A null or zero id skips the replacement, so those placeholders are left for the
        // sanitizer.
        if (currentUserId != null && currentUserId != 0L) {
            val you = context.getString(R.string.i18n_parse_tip_you)
            // Matches only #{name:ID} where ID is exactly the current user's id, because the
            // closing brace must follow it. With id 7, "#{Tom:7} joined" becomes the localized
            // "you" plus " joined", while "#{Tom:70}" is left as it is.
            s = s.replace(
                Regex("#\\{([^:#]+):$currentUserId\\}")
            ) { you }
        }
        // Placeholders that refer to other users are reduced to their display names by the
        // sanitizer.
        return SystemTipSanitizer.sanitize(s)
    }

    fun format(raw: String, currentUserId: Long?, context: Context): String {
        // The trimmed copy is used only to detect JSON; the fallbacks pass the untrimmed raw
        // string, which sanitize trims itself.
        val t = raw.trim()
        if (!t.startsWith("{")) {
            return SystemTipSanitizer.sanitize(raw)
        }
        return try {
            val obj = JSONObject(t)
            val key = obj.optString("key", "")
            // This return exits format directly from inside the try.
            if (key.isEmpty()) return SystemTipSanitizer.sanitize(raw)
            val resId = keyToResId(key) ?: return SystemTipSanitizer.sanitize(raw)
            val args = paramsToArgStrings(obj.optJSONArray("params"))
            val template = if (args.isEmpty()) {
                context.getString(resId)
            } else {
                // The args are passed as strings, so if a format specifier in the template cannot
                // take a string, the call throws and the catch falls back to the raw text.
                context.getString(resId, *args.toTypedArray())
            }
            applyUserPlaceholders(template, currentUserId, context)
        } catch (e: Exception) {
            // This also catches JSONException from malformed JSON that merely starts with a brace.
            return SystemTipSanitizer.sanitize(raw)
        }
    }
}
