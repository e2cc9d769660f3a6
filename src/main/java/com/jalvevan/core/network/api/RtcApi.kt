/*
 * Declares the Retrofit calls behind audio and video calls. Private calls are addressed by uid and
 * group calls by groupId, both as query parameters, for setup, accept, reject, cancel, handup,
 * heartbeat and info lookups. Offers, answers and candidates are passed as raw okhttp RequestBody
 * objects, which Retrofit sends without running its converter, so the caller chooses the bytes and
 * the content type. Group signaling has two variants per endpoint: one with groupId and userId in
 * the query, and one that sends only a body.
 */
package com.jalvevan.core.network.api

import okhttp3.RequestBody
import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.rtc.GroupCallInfo
import com.jalvevan.core.network.model.rtc.GroupDeviceRequest
import com.jalvevan.core.network.model.rtc.GroupInviteRequest
import com.jalvevan.core.network.model.rtc.GroupSetupRequest
import com.jalvevan.core.network.model.rtc.PrivateCallInfo
import com.jalvevan.core.network.model.rtc.RtcGroupMemberResponse
import com.jalvevan.core.network.model.rtc.RtcJoinResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 音视频通话（WebRTC）相关接口
 *
 * 约定：
 * - 信令通过独立接口推送 offer/answer/candidate/device
 */
interface RtcApi {
    // 私聊
    @POST("webrtc/private/setup")
    suspend fun setup(
        @Query("uid") uid: Long,
        @Query("mode") mode: String
    ): ApiResponse<RtcJoinResponse>

    /**
     * accept returns RtcJoinResponse like setup, while reject, cancel, handup and heartbeat return
     * an untyped payload.
     */
    @POST("webrtc/private/accept")
    suspend fun accept(@Query("uid") uid: Long): ApiResponse<RtcJoinResponse>

    @POST("webrtc/private/reject")
    suspend fun reject(@Query("uid") uid: Long): ApiResponse<Any>

    @POST("webrtc/private/cancel")
    suspend fun cancel(@Query("uid") uid: Long): ApiResponse<Any>

    @POST("webrtc/private/handup")
    suspend fun handup(@Query("uid") uid: Long): ApiResponse<Any>

    @GET("webrtc/private/info")
    suspend fun getPrivateCallInfo(@Query("uid") uid: Long): ApiResponse<PrivateCallInfo>

    @POST("webrtc/private/heartbeat")
    suspend fun heartbeat(@Query("uid") uid: Long): ApiResponse<Any>

    /**
     * reason is a free-form String sent as a query parameter, so Retrofit URL-encodes it.
     */
    @POST("webrtc/private/failed")
    suspend fun failed(
        @Query("uid") uid: Long,
        @Query("reason") reason: String
    ): ApiResponse<Any>

    /**
     * The RequestBody is posted unchanged, and uid stays in the query so the body can carry only
     * the signaling payload.
     */
    @POST("webrtc/private/offer")
    suspend fun offer(
        @Query("uid") uid: Long,
        @Body offer: RequestBody
    ): ApiResponse<Any>

    @POST("webrtc/private/answer")
    suspend fun answer(
        @Query("uid") uid: Long,
        @Body answer: RequestBody
    ): ApiResponse<Any>

    /**
     * Same pattern as offer and answer: uid in the query, raw body.
     */
    @POST("webrtc/private/candidate")
    suspend fun candidate(
        @Query("uid") uid: Long,
        @Body candidate: RequestBody
    ): ApiResponse<Any>

    // 群聊
    @GET("group/members/{groupId}")
    suspend fun getGroupMembers(
        @Path("groupId") groupId: Long
    ): ApiResponse<List<RtcGroupMemberResponse>>

    /**
     * Unlike the other group calls, setup takes a GroupSetupRequest body rather than a groupId
     * query parameter, and it returns RtcJoinResponse like groupAccept.
     */
    @POST("webrtc/group/setup")
    suspend fun groupSetup(@Body request: GroupSetupRequest): ApiResponse<RtcJoinResponse>

    @POST("webrtc/group/accept")
    suspend fun groupAccept(@Query("groupId") groupId: Long): ApiResponse<RtcJoinResponse>

    @POST("webrtc/group/reject")
    suspend fun groupReject(@Query("groupId") groupId: Long): ApiResponse<Any>

    @POST("webrtc/group/cancel")
    suspend fun groupCancel(@Query("groupId") groupId: Long): ApiResponse<Any>

    @POST("webrtc/group/heartbeat")
    suspend fun groupHeartbeat(@Query("groupId") groupId: Long): ApiResponse<Any>

    /**
     * Invitations are sent as a serialized GroupInviteRequest body.
     */
    @POST("webrtc/group/invite")
    suspend fun groupInvite(@Body request: GroupInviteRequest): ApiResponse<Any>

    @POST("webrtc/group/join")
    suspend fun groupJoin(@Query("groupId") groupId: Long): ApiResponse<Any>

    @POST("webrtc/group/quit")
    suspend fun groupQuit(@Query("groupId") groupId: Long): ApiResponse<Any>

    @GET("webrtc/group/info")
    suspend fun getGroupCallInfo(@Query("groupId") groupId: Long): ApiResponse<GroupCallInfo>

    /**
     * groupId and userId go in the query, e.g. ?groupId=7&userId=3, while the RequestBody is sent
     * unchanged.
     */
    @POST("webrtc/group/offer")
    suspend fun groupOffer(
        @Query("groupId") groupId: Long,
        @Query("userId") userId: Long,
        @Body offer: RequestBody
    ): ApiResponse<Any>

    /**
     * Posts to the same path as groupOffer but without query parameters, so any group or user ids
     * have to be inside the body the caller builds.
     */
    @POST("webrtc/group/offer")
    suspend fun groupOfferBody(@Body body: RequestBody): ApiResponse<Any>

    @POST("webrtc/group/answer")
    suspend fun groupAnswer(
        @Query("groupId") groupId: Long,
        @Query("userId") userId: Long,
        @Body answer: RequestBody
    ): ApiResponse<Any>

    /**
     * Body-only twin of groupAnswer on the same path.
     */
    @POST("webrtc/group/answer")
    suspend fun groupAnswerBody(@Body body: RequestBody): ApiResponse<Any>

    @POST("webrtc/group/candidate")
    suspend fun groupCandidate(
        @Query("groupId") groupId: Long,
        @Query("userId") userId: Long,
        @Body candidate: RequestBody
    ): ApiResponse<Any>

    /**
     * Body-only twin of groupCandidate on the same path.
     */
    @POST("webrtc/group/candidate")
    suspend fun groupCandidateBody(@Body body: RequestBody): ApiResponse<Any>

    /**
     * Unlike the other group signaling calls, this one takes a typed GroupDeviceRequest that
     * Retrofit's converter serializes.
     */
    @POST("webrtc/group/device")
    suspend fun groupDevice(@Body request: GroupDeviceRequest): ApiResponse<Any>
}
