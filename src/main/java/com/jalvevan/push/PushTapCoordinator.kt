/*
 * Turns the JSON of a tapped push notification into one navigation call, but only for a logged-in
 * user and only when a numeric "type" field can be read. Types 53 and 70 build a route straight
 * from ids in the payload. Types 100, 101 and 200 first ask RtcApi, on the IO dispatcher, whether
 * the call is still running, and show a toast string instead of navigating when it is not. For
 * type 200 the member list is serialized once and used twice: stored in GlobalStateManager as an
 * IncomingCallEvent, then passed in the route. Bad JSON, a missing type or an id of zero or less
 * returns without any feedback.
 */
package com.jalvevan.push

import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.IncomingCallEvent
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.core.network.model.rtc.GroupCallUserInfo
import com.jalvevan.core.ui.R
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import com.jalvevan.navigation.NavDestination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object PushTapCoordinator {

    /**
     * A null list gives "[]". Each entry gets fixed flags (camera off, microphone on, screen share
     * off), and a missing headImage is written as an empty string.
     */
    private fun buildUserInfosJson(list: List<GroupCallUserInfo>?): String {
        val arr = JSONArray()
        list?.forEach { u ->
            val o = JSONObject()
            o.put("id", u.id)
            o.put("nickName", u.nickName)
            o.put("headImage", u.headImage ?: "")
            o.put("isCamera", false)
            o.put("isMicroPhone", true)
            o.put("isShareScreen", false)
            arr.put(o)
        }
        return arr.toString()
    }

    /**
     * Accepts an Int, any other Number truncated by toInt, or a numeric String; for example 100.0
     * gives 100, "101" gives 101, and "abc" or a boolean gives null, which makes the caller
     * return.
     */
    private fun readIntType(obj: JSONObject): Int? {
        if (!obj.has("type")) return null
        val v = obj.opt("type")
        return when (v) {
            is Int -> v
            is Number -> v.toInt()
            is String -> v.toIntOrNull()
            else -> null
        }
    }

    /**
     * Routes a tapped push notification payload to the matching screen.
     */
    suspend fun handlePayloadJson(
        json: String,
        rtcApi: RtcApi,
        globalStateManager: GlobalStateManager,
        authRepository: AuthRepository,
        navigate: (String) -> Unit,
        toastRes: (Int) -> Unit
    ) {
        if (!authRepository.isLoggedIn()) return
        // Both call branches use this one string when the server reports the call is no longer
        // active.
        val errLogout = R.string.push_tap_call_inactive

        val payload = try {
            JSONObject(json)
        } catch (_: Exception) {
            return
        }

        val type = readIntType(payload) ?: return
        when (type) {
            53 -> {
                val systemId = payload.optLong("id", 0L)
                val systemTitle = payload.optString("title", "")
                // optLong defaults to 0, so a missing id stops here; a blank title is passed as a
                // single space.
                if (systemId <= 0L) return
                navigate(
                    NavDestination.ChatSystemContent.createRoute(
                        systemId,
                        systemTitle.ifBlank { " " }
                    )
                )
            }
            70 -> {
                val content = payload.optString("content", "")
                // The content field carries nested JSON as text; only text starting with "{" is
                // parsed, and a parse error is handled like absent content.
                val extra = try {
                    if (content.startsWith("{")) JSONObject(content) else null
                } catch (_: Exception) {
                    null
                }
                if (extra == null) return
                val sendId = extra.optLong("sendId", 0L)
                val messageId = extra.optLong("id", 0L)
                if (sendId <= 0L) return
                // A messageId of zero or less is passed as a null requestId.
                navigate(
                    NavDestination.FriendInfo.createRoute(
                        userId = sendId,
                        requestId = if (messageId > 0L) messageId else null
                    )
                )
            }
            200 -> {
                val groupId = payload.optLong("groupId", 0L)
                val sendId = payload.optLong("sendId", 0L)
                // Both ids must be positive before any network request is made.
                if (groupId <= 0L || sendId <= 0L) return
                val r = withContext(Dispatchers.IO) {
                    rtcApi.getGroupCallInfo(groupId)
                }
                val data = r.data
                // A failed response, null data or isChating false all show the toast and skip
                // navigation.
                if (!r.isSuccess || data == null || !data.isChating) {
                    toastRes(errLogout)
                    return
                }
                val userInfos = buildUserInfosJson(data.userInfos)
                val host = data.host
                // The mode is always "video" here, and sendId fills both the caller and inviter
                // fields; the context is stored before navigate runs.
                globalStateManager.stashIncomingCallContext(
                    IncomingCallEvent(
                        callerId = sendId,
                        callerName = host?.nickName ?: "",
                        callerAvatar = host?.headImage ?: "",
                        mode = "video",
                        isGroup = true,
                        groupId = groupId,
                        groupName = null,
                        groupAvatar = null,
                        inviterId = sendId,
                        inviterName = host?.nickName,
                        inviterAvatar = host?.headImage,
                        memberInfosJson = userInfos
                    )
                )
                navigate(
                    NavDestination.GroupCall.createRoute(
                        groupId = groupId,
                        mode = "video",
                        memberIds = emptyList(),
                        userInfosJson = userInfos,
                        isHost = false
                    )
                )
            }
            100, 101 -> {
                val sendId = payload.optLong("sendId", 0L)
                if (sendId <= 0L) return
                val r = withContext(Dispatchers.IO) {
                    rtcApi.getPrivateCallInfo(sendId)
                }
                val data = r.data
                if (!r.isSuccess || data == null || !data.isChating) {
                    toastRes(errLogout)
                    return
                }
                // Type 101 always gives video. For type 100 the server decides: data.mode "video"
                // gives video, and any other value, such as "voice" or null, gives voice.
                val mode = if (type == 101 || data.mode == "video") "video" else "voice"
                val host = data.host
                // A missing or blank nickname becomes a single space; callId reuses the sender id
                // as a string.
                val nick = (host?.nickName ?: "")
                    .let { n -> if (n.isBlank()) " " else n }
                navigate(
                    NavDestination.IncomingCall.createRoute(
                        callId = sendId.toString(),
                        callerId = sendId,
                        callerName = nick,
                        callerHeadImage = host?.headImage ?: "",
                        mode = mode
                    )
                )
            }
        }
    }
}
