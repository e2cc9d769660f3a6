/*
 * Wraps each call-signalling request to the server in a suspend method that returns a Kotlin
 * Result. Server refusals and thrown exceptions both become Result.failure, so callers branch on
 * the Result and do not need try/catch. Offers, answers and ICE candidates are turned into JSON by
 * Moshi adapters built once in the constructor, then sent as raw request bodies. Group variants
 * wrap that JSON as a string field inside a group request object. A keep-alive loop runs on a
 * class-owned IO coroutine scope; startHeartbeat and stopHeartbeat share the single heartbeatJob
 * field, so at most one loop is active at a time.
 */
package com.jalvevan.feature.rtc.data

import android.util.Log
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.core.network.model.rtc.GroupDeviceRequest
import com.jalvevan.core.network.model.rtc.GroupInviteRequest
import com.jalvevan.core.network.model.rtc.GroupSetupRequest
import com.jalvevan.core.network.model.rtc.GroupSetupUserInfo
import com.jalvevan.feature.rtc.data.model.CallMode
import com.jalvevan.feature.rtc.data.model.GroupCandidateRequest
import com.jalvevan.feature.rtc.data.model.GroupSdpRequest
import com.jalvevan.feature.rtc.data.model.IceCandidateInfo
import com.jalvevan.feature.rtc.data.model.SdpInfo
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 信令管理器
 * 负责与服务端的信令交互（发起通话、Offer/Answer 交换、Candidate 交换、心跳）
 */
@Singleton
class SignalingManager @Inject constructor(
    private val rtcApi: RtcApi,
    private val moshi: Moshi
) {

    companion object {
        /**
         * Media type used for every hand-built request body. toRequestBody with this type encodes
         * the string as UTF-8, which matches the declared charset.
         */
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }

    // 心跳保活定时任务
    private var heartbeatJob: Job? = null
    /**
     * Only the heartbeat loop is launched on this scope. stopHeartbeat cancels that job, not the
     * scope, so the scope stays usable for later startHeartbeat calls on this singleton.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // RTC 推送消息流
    internal val _rtcMessageFlow = MutableSharedFlow<RtcPushMessage>(replay = 0)
    /**
     * Read-only view of the same flow, typed as SharedFlow so it offers no emit.
     */
    private val rtcMessageFlow: SharedFlow<RtcPushMessage> = _rtcMessageFlow

    // 获取 Adapter
    private val sdpAdapter = moshi.adapter(SdpInfo::class.java)
    private val candidateAdapter = moshi.adapter(IceCandidateInfo::class.java)
    /**
     * These two adapters serialize the outer group request objects. The inner SDP or candidate has
     * already been serialized to a string by the adapters above.
     */
    private val groupSdpRequestAdapter = moshi.adapter(GroupSdpRequest::class.java)
    private val groupCandidateRequestAdapter = moshi.adapter(GroupCandidateRequest::class.java)

    // ==================== 私聊 API ====================

    /**
     * 发起私聊通话（获取声网凭证）
     */
    suspend fun setupPrivateCall(userId: Long, mode: CallMode): Result<SetupAgoraData> {
        // setupPrivateCall and acceptPrivateCall return a data payload and use three outcomes. The
        // first is a server failure, which carries the server message or a fixed fallback text.
        // The second is success with data, which returns the data. The third is success without
        // data, which is logged and treated as a failure.
        Log.d("JalveVan.Signaling", "发起私聊通话: userId=$userId, mode=$mode")
        return try {
            // Only CallMode.VIDEO maps to "video"; every other mode value is sent as "voice".
            val response = rtcApi.setup(userId, if (mode == CallMode.VIDEO) "video" else "voice")
            // isSuccess is checked before data. A response marked unsuccessful therefore fails
            // even if it carries a payload.
            if (!response.isSuccess) {
                Result.failure(Exception(response.message ?: "发起通话失败"))
            } else if (response.data != null) {
                Result.success(response.data!!)
            } else {
                Log.e("JalveVan.Signaling", "setupPrivateCall 服务端未返回声网凭证")
                Result.failure(Exception("服务端未返回声网凭证"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发起私聊通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 接听私聊通话（获取声网凭证）
     */
    suspend fun acceptPrivateCall(userId: Long): Result<AcceptAgoraData> {
        // Same three-way outcome as setupPrivateCall, but the result holds AcceptAgoraData from
        // rtcApi.accept.
        Log.d("JalveVan.Signaling", "接听私聊通话: userId=$userId")
        return try {
            val response = rtcApi.accept(userId)
            if (!response.isSuccess) {
                Result.failure(Exception(response.message ?: "接听失败"))
            } else if (response.data != null) {
                Result.success(response.data!!)
            } else {
                Log.e("JalveVan.Signaling", "acceptPrivateCall 服务端未返回声网凭证")
                Result.failure(Exception("服务端未返回声网凭证"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "接听私聊通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 拒绝私聊通话
     */
    suspend fun rejectPrivateCall(userId: Long): Result<Unit> {
        // For reject, cancel and hang-up, only isSuccess matters; any response payload is ignored
        // and success carries Unit.
        Log.d("JalveVan.Signaling", "拒绝私聊通话: userId=$userId")
        return try {
            val response = rtcApi.reject(userId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "拒绝失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "拒绝私聊通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 取消私聊通话
     */
    suspend fun cancelPrivateCall(userId: Long): Result<Unit> {
        // Cancel uses the same success/failure mapping as reject. The message fallback text is the
        // only difference.
        Log.d("JalveVan.Signaling", "取消私聊通话: userId=$userId")
        return try {
            val response = rtcApi.cancel(userId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "取消失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "取消私聊通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 挂断私聊通话
     */
    suspend fun handupPrivateCall(userId: Long): Result<Unit> {
        // Hang-up follows the same pattern through rtcApi.handup. The server message, when
        // present, takes priority over the fallback text.
        Log.d("JalveVan.Signaling", "挂断私聊通话: userId=$userId")
        return try {
            val response = rtcApi.handup(userId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "挂断失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "挂断私聊通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 发送 Offer（SDP JSON）
     * @param userId 对方用户 ID
     * @param offer SDP 信息
     */
    suspend fun sendOffer(userId: Long, offer: SdpInfo): Result<Unit> {
        // The serialized SdpInfo is sent as the whole request body with no wrapper object. The
        // peer userId travels as a separate rtcApi.offer argument.
        Log.d("JalveVan.Signaling", "发送 Offer: userId=$userId")
        return try {
            val jsonStr = sdpAdapter.toJson(offer)
            // The full SDP JSON is written to the debug log on every offer.
            Log.d("JalveVan.Signaling", "Offer JSON: $jsonStr")
            val requestBody = jsonStr.toRequestBody(JSON_MEDIA_TYPE)
            val response = rtcApi.offer(userId, requestBody)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "发送 Offer 失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发送 Offer 异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 发送 Answer（SDP JSON）
     * @param userId 对方用户 ID
     * @param answer SDP 信息
     */
    suspend fun sendAnswer(userId: Long, answer: SdpInfo): Result<Unit> {
        // Mirror of sendOffer, posting through rtcApi.answer; it logs the full JSON the same way.
        Log.d("JalveVan.Signaling", "发送 Answer: userId=$userId")
        return try {
            val jsonStr = sdpAdapter.toJson(answer)
            Log.d("JalveVan.Signaling", "Answer JSON: $jsonStr")
            val requestBody = jsonStr.toRequestBody(JSON_MEDIA_TYPE)
            val response = rtcApi.answer(userId, requestBody)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "发送 Answer 失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发送 Answer 异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 发送 ICE Candidate
     */
    suspend fun sendCandidate(userId: Long, candidate: IceCandidateInfo): Result<Unit> {
        // Only sdpMid is logged here; the complete candidate JSON is logged two lines below.
        Log.d("JalveVan.Signaling", "发送 Candidate: userId=$userId, sdpMid=${candidate.sdpMid}")
        return try {
            // The candidate is serialized with candidateAdapter and sent bare, like the private
            // offer and answer.
            val jsonStr = candidateAdapter.toJson(candidate)
            Log.d("JalveVan.Signaling", "Candidate JSON: $jsonStr")
            val requestBody = jsonStr.toRequestBody(JSON_MEDIA_TYPE)
            val response = rtcApi.candidate(userId, requestBody)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "发送 Candidate 失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发送 Candidate 异常: ${e.message}")
            Result.failure(e)
        }
    }

    // ==================== 群通话 API ====================

    /**
     * 发起群通话（获取声网凭证）
     * @param groupId 群ID
     * @param userInfos 参与者信息列表
     * @param mode 通话模式
     */
    suspend fun setupGroupCall(
        groupId: Long,
        userInfos: List<GroupCallUserInfo>,
        mode: CallMode
    ): Result<SetupAgoraData> {
        // Each GroupCallUserInfo is copied one-to-one into a GroupSetupUserInfo, keeping all six
        // fields including isShareScreen. An empty list sends an empty userInfos array. Fields a
        // caller leaves out take the data class defaults: camera false, microphone true, screen
        // share false.
        Log.d("JalveVan.Signaling", "发起群通话: groupId=$groupId, mode=$mode, userCount=${userInfos.size}")
        return try {
            val request = GroupSetupRequest(
                groupId = groupId,
                userInfos = userInfos.map { info ->
                    GroupSetupUserInfo(
                        id = info.id,
                        nickName = info.nickName,
                        headImage = info.headImage,
                        isCamera = info.isCamera,
                        isMicroPhone = info.isMicroPhone,
                        isShareScreen = info.isShareScreen
                    )
                }
            )
            Log.d("JalveVan.Signaling", "发起群通话请求: groupId=$groupId, userCount=${request.userInfos.size}")
            // The request object is handed to rtcApi.groupSetup directly. Unlike the offer
            // methods, its serialization is left to the API layer.
            val response = rtcApi.groupSetup(request)
            if (!response.isSuccess) {
                Result.failure(Exception(response.message ?: "发起群通话失败"))
            } else if (response.data != null) {
                Result.success(response.data!!)
            } else {
                Log.e("JalveVan.Signaling", "setupGroupCall 服务端未返回声网凭证")
                Result.failure(Exception("服务端未返回声网凭证"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发起群通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 接听群通话（获取声网凭证）
     */
    suspend fun acceptGroupCall(groupId: Long): Result<AcceptAgoraData> {
        // Same three-way outcome as acceptPrivateCall, keyed by groupId instead of userId.
        Log.d("JalveVan.Signaling", "接听群通话: groupId=$groupId")
        return try {
            val response = rtcApi.groupAccept(groupId)
            if (!response.isSuccess) {
                Result.failure(Exception(response.message ?: "接听群通话失败"))
            } else if (response.data != null) {
                Result.success(response.data!!)
            } else {
                Log.e("JalveVan.Signaling", "acceptGroupCall 服务端未返回声网凭证")
                Result.failure(Exception("服务端未返回声网凭证"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "接听群通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 拒绝群通话
     */
    suspend fun rejectGroupCall(groupId: Long): Result<Unit> {
        // Group reject, cancel and quit all map only isSuccess to Result. Each has its own
        // fallback message.
        Log.d("JalveVan.Signaling", "拒绝群通话: groupId=$groupId")
        return try {
            val response = rtcApi.groupReject(groupId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "拒绝群通话失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "拒绝群通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 取消群通话
     */
    suspend fun cancelGroupCall(groupId: Long): Result<Unit> {
        Log.d("JalveVan.Signaling", "取消群通话: groupId=$groupId")
        return try {
            val response = rtcApi.groupCancel(groupId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "取消群通话失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "取消群通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 邀请成员加入群通话
     */
    suspend fun inviteGroupMembers(groupId: Long, userInfos: List<GroupCallUserInfo>): Result<Unit> {
        Log.d("JalveVan.Signaling", "邀请成员加入群通话: groupId=$groupId, userCount=${userInfos.size}")
        return try {
            // Unlike setupGroupCall, isShareScreen is always sent as false here. For example, an
            // info with isShareScreen = true is invited with false.
            val request = GroupInviteRequest(
                groupId = groupId,
                userInfos = userInfos.map { info ->
                    GroupSetupUserInfo(
                        id = info.id,
                        nickName = info.nickName,
                        headImage = info.headImage,
                        isCamera = info.isCamera,
                        isMicroPhone = info.isMicroPhone,
                        isShareScreen = false
                    )
                }
            )
            val response = rtcApi.groupInvite(request)
            if (response.isSuccess) {
                // Success is logged only here among the group methods. The other methods log just
                // the request and the failures.
                Log.d("JalveVan.Signaling", "邀请成员成功")
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "邀请成员失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "邀请成员异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 退出群通话
     */
    suspend fun quitGroupCall(groupId: Long): Result<Unit> {
        Log.d("JalveVan.Signaling", "退出群通话: groupId=$groupId")
        return try {
            // Quitting sends only the groupId. Any local cleanup, such as stopping the heartbeat,
            // is not done here.
            val response = rtcApi.groupQuit(groupId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "退出群通话失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "退出群通话异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 通知通话失败
     */
    suspend fun failedPrivateCall(userId: Long, reason: String): Result<Unit> {
        // The reason string is forwarded to rtcApi.failed unchanged. An empty reason is sent as
        // empty.
        Log.d("JalveVan.Signaling", "通话失败: userId=$userId, reason=$reason")
        return try {
            val response = rtcApi.failed(userId, reason)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "通知失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "通话失败通知异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 同步上报群通话音视频设备状态
     */
    suspend fun sendGroupDevice(
        groupId: Long,
        isCamera: Boolean,
        isMicroPhone: Boolean,
        isShareScreen: Boolean
    ): Result<Unit> {
        // isShareScreen is sent in the request but is not written to this log line.
        Log.d("JalveVan.Signaling", "发送群通话设备状态: groupId=$groupId, isCamera=$isCamera, isMicroPhone=$isMicroPhone")
        return try {
            val request = GroupDeviceRequest(
                groupId = groupId,
                isCamera = isCamera,
                isMicroPhone = isMicroPhone,
                isShareScreen = isShareScreen
            )
            val response = rtcApi.groupDevice(request)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                // A failed device report logs the server message, which may print as null, before
                // building the failure with a fallback text.
                Log.e("JalveVan.Signaling", "发送群通话设备状态失败: ${response.message}")
                Result.failure(Exception(response.message ?: "发送群通话设备状态失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发送群通话设备状态异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 发送群通话 Offer
     */
    suspend fun sendGroupOffer(groupId: Long, userId: Long, offer: SdpInfo): Result<Unit> {
        Log.d("JalveVan.Signaling", "发送群通话 Offer: groupId=$groupId, userId=$userId")
        return try {
            // 先将 SdpInfo 对象转为 JSON 字符串
            val sdpJson = sdpAdapter.toJson(offer)
            // 构建请求对象并转为 JSON
            val requestBody = GroupSdpRequest(
                groupId = groupId,
                userId = userId,
                offer = sdpJson
            )
            val requestJson = groupSdpRequestAdapter.toJson(requestBody)
            // Unlike the private offer, the group offer body is not logged.
            Log.d("JalveVan.Signaling", "发送群通话 Offer 请求体")
            val body = requestJson.toRequestBody(JSON_MEDIA_TYPE)
            val response = rtcApi.groupOfferBody(body)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Log.e("JalveVan.Signaling", "发送群通话 Offer 失败: ${response.message}")
                Result.failure(Exception(response.message ?: "发送群通话 Offer 失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发送群通话 Offer 异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 发送群通话 Answer
     */
    suspend fun sendGroupAnswer(groupId: Long, userId: Long, answer: SdpInfo): Result<Unit> {
        Log.d("JalveVan.Signaling", "发送群通话 Answer: groupId=$groupId, userId=$userId")
        return try {
            // 先将 SdpInfo 对象转为 JSON 字符串
            val sdpJson = sdpAdapter.toJson(answer)
            // 构建请求对象并转为 JSON
            val requestBody = GroupSdpRequest(
                groupId = groupId,
                userId = userId,
                answer = sdpJson
            )
            val requestJson = groupSdpRequestAdapter.toJson(requestBody)
            Log.d("JalveVan.Signaling", "发送群通话 Answer 请求体")
            val body = requestJson.toRequestBody(JSON_MEDIA_TYPE)
            // Sent through groupAnswerBody with the prebuilt body. Offer and answer use separate
            // endpoints even though they share GroupSdpRequest.
            val response = rtcApi.groupAnswerBody(body)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Log.e("JalveVan.Signaling", "发送群通话 Answer 失败: ${response.message}")
                Result.failure(Exception(response.message ?: "发送群通话 Answer 失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发送群通话 Answer 异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 发送群通话 ICE Candidate
     */
    suspend fun sendGroupCandidate(groupId: Long, userId: Long, candidate: IceCandidateInfo): Result<Unit> {
        Log.d("JalveVan.Signaling", "发送群通话 Candidate: groupId=$groupId, userId=$userId")
        return try {
            // 先将 IceCandidateInfo 对象转为 JSON 字符串
            val candidateJson = candidateAdapter.toJson(candidate)
            // 构建请求对象并转为 JSON
            val requestBody = GroupCandidateRequest(
                groupId = groupId,
                userId = userId,
                candidate = candidateJson
            )
            val requestJson = groupCandidateRequestAdapter.toJson(requestBody)
            // The whole wrapped request, including the escaped candidate, is logged.
            Log.d("JalveVan.Signaling", "发送群通话 Candidate 请求体: $requestJson")
            val body = requestJson.toRequestBody(JSON_MEDIA_TYPE)
            val response = rtcApi.groupCandidateBody(body)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Log.e("JalveVan.Signaling", "发送群通话 Candidate 失败: ${response.message}")
                Result.failure(Exception(response.message ?: "发送群通话 Candidate 失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "发送群通话 Candidate 异常: ${e.message}")
            Result.failure(e)
        }
    }

    // ==================== 通用 API ====================

    /**
     * 信令激活心跳
     */
    suspend fun sendHeartbeat(userId: Long): Result<Unit> {
        // Nothing is logged before the request or on success, because the loop calls this every 15
        // seconds. A server failure is returned without logging; only exceptions are logged.
        return try {
            val response = rtcApi.heartbeat(userId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "心跳失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "心跳异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 群通话心跳
     */
    suspend fun sendGroupHeartbeat(groupId: Long): Result<Unit> {
        // Group counterpart of sendHeartbeat, keyed by groupId. It has the same quiet logging.
        return try {
            val response = rtcApi.groupHeartbeat(groupId)
            if (response.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "群通话心跳失败"))
            }
        } catch (e: Exception) {
            Log.e("JalveVan.Signaling", "群通话心跳异常: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 开启心跳保活
     * @param userId 对方用户 ID
     * @param isGroup 是否为群通话
     * @param groupId 群 ID（群通话）
     */
    fun startHeartbeat(userId: Long, isGroup: Boolean = false, groupId: Long? = null) {
        // Stopping first keeps at most one loop alive. Calling startHeartbeat again replaces the
        // previous loop, even one for a different user or group.
        stopHeartbeat()
        heartbeatJob = scope.launch {
            // The loop has no exit condition; it ends only when heartbeatJob is cancelled.
            // Cancellation takes effect at delay or at the suspending request.
            while (true) {
                // The first beat goes out 15 s after starting, not immediately. Each delay starts
                // only after the previous request returns, so beats are spaced 15 s plus the
                // request time. For example, with a 1 s request time, a loop started at t=0 beats
                // at about 15, 31 and 47 s.
                delay(15000) // 15 秒一次
                try {
                    // The group path is chosen only when isGroup is true and groupId is non-null.
                    // If isGroup is true but groupId is null, the loop falls back to
                    // sendHeartbeat(userId).
                    if (isGroup && groupId != null) {
                        // The returned Result is discarded, so a failed beat neither stops the
                        // loop nor changes its timing.
                        sendGroupHeartbeat(groupId)
                    } else {
                        sendHeartbeat(userId)
                    }
                } catch (e: Exception) {
                    Log.e("JalveVan.Signaling", "心跳发送失败: ${e.message}")
                }
            }
        }
        Log.d("JalveVan.Signaling", "心跳已开启")
    }

    /**
     * 停止心跳
     */
    fun stopHeartbeat() {
        // The null-safe call means stopping with no running loop only logs. Clearing the field
        // drops the reference to the cancelled job.
        heartbeatJob?.cancel()
        heartbeatJob = null
        Log.d("JalveVan.Signaling", "心跳已停止")
    }

    /**
     * 群通话用户信息
     */
    data class GroupCallUserInfo(
        val id: Long,
        val nickName: String,
        val headImage: String,
        val isCamera: Boolean = false,
        val isMicroPhone: Boolean = true,
        val isShareScreen: Boolean = false
    )
}
