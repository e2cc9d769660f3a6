/*
 * Turns either selected group members or current call users into one GroupCallParticipant list,
 * then renders that list into the two RTC payload fields. The invite and join paths each build a
 * list, and toParticipantIds and toUserInfosJson read that same list, so ids and JSON entries come
 * out in matching order. The object keeps no state between calls.
 */
package com.jalvevan.feature.chat.presentation.chatbox.coordinator

import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.network.model.rtc.GroupCallUserInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 群通话协调器：将“选中成员/通话成员”统一为 [GroupCallParticipant]，
 * 并提供生成 RTC payload 字段（participantIds、UserInfos JSON）的纯函数。
 */
object GroupCallCoordinator {

    /**
     * 将选中成员列表转换为统一成员列表（用于邀请群通话）。
     */
    fun buildInviteParticipants(selectedMembers: List<GroupMember>): List<GroupCallParticipant> {
        // A remark nickname is used only when it is non-null and not blank, so a remark of "  "
        // falls back to nickName.
        return selectedMembers.map { member ->
            GroupCallParticipant(
                id = member.userId,
                nickName = member.remarkNickName?.takeIf { it.isNotBlank() } ?: member.nickName,
                headImage = member.headImage
            )
        }
    }

    /**
     * 将通话成员转换为统一成员列表（用于加入已有群通话）。
     *
     * 额外行为：若当前用户不在列表中，则追加当前用户。
     */
    fun buildJoinParticipants(
        callUsers: List<GroupCallUserInfo>?,
        currentUserId: Long,
        currentUserName: String,
        currentUserHeadImage: String?
    ): List<GroupCallParticipant> {
        // A null callUsers is treated as empty, so the result then holds only the current user.
        val participants = (callUsers ?: emptyList()).map { user ->
            GroupCallParticipant(
                id = user.id,
                nickName = user.nickName,
                headImage = user.headImage
            )
        }.toMutableList()

        // Matching is by id only, and duplicate ids already present in callUsers are kept as they
        // are.
        if (participants.none { it.id == currentUserId }) {
            // The current user is appended at the end, so existing call users keep their order.
            participants.add(
                GroupCallParticipant(
                    id = currentUserId,
                    nickName = currentUserName,
                    headImage = currentUserHeadImage
                )
            )
        }
        return participants
    }

    /**
     * 生成 RTC payload 的 participantIds 字段。
     */
    fun toParticipantIds(participants: List<GroupCallParticipant>): List<Long> {
        return participants.map { it.id }
    }

    /**
     * 生成 RTC payload 的 UserInfos(JSON) 字段。
     *
     * 默认值：isCamera=false, isMicroPhone=true, isShareScreen=false。
     */
    fun toUserInfosJson(participants: List<GroupCallParticipant>): String {
        return JSONArray().apply {
            participants.forEach { user ->
                put(JSONObject().apply {
                    put("id", user.id)
                    put("nickName", user.nickName)
                    // A null headImage is written as an empty string, so the key is always
                    // present.
                    put("headImage", user.headImage ?: "")
                    put("isCamera", false)
                    put("isMicroPhone", true)
                    put("isShareScreen", false)
                })
            }
        }.toString()
    }
}
