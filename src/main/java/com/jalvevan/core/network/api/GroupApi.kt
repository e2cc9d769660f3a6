/*
 * Maps the group endpoints: create, list and look up groups and their members, invite, mute and
 * remove members, quit or delete a group, change settings and managers, pin, hide or remove a top
 * message, issue card and QR tokens, and join. Calls that change membership or settings mostly
 * send a typed request body. Single-group reads and deletes put the group id in the path.
 * createGroup, updateGroup and both joinGroup overloads answer with a GroupResponse.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.common.BizTokenDto
import com.jalvevan.core.network.model.group.AllowInviteRequest
import com.jalvevan.core.network.model.group.AllowShareCardRequest
import com.jalvevan.core.network.model.group.CreateGroupRequest
import com.jalvevan.core.network.model.group.GroupDndRequest
import com.jalvevan.core.network.model.group.GroupJoinByTokenRequest
import com.jalvevan.core.network.model.group.GroupMemberResponse
import com.jalvevan.core.network.model.group.GroupResponse
import com.jalvevan.core.network.model.group.GroupTopRequest
import com.jalvevan.core.network.model.group.InviteMembersRequest
import com.jalvevan.core.network.model.group.JoinGroupRequest
import com.jalvevan.core.network.model.group.ManagerRequest
import com.jalvevan.core.network.model.group.MuteAllRequest
import com.jalvevan.core.network.model.group.MuteMembersRequest
import com.jalvevan.core.network.model.group.RemoveMembersRequest
import com.jalvevan.core.network.model.group.UpdateGroupRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GroupApi {
    @POST("group/create")
    suspend fun createGroup(@Body request: CreateGroupRequest): ApiResponse<GroupResponse>

    @GET("group/list")
    suspend fun getGroupList(): ApiResponse<List<GroupResponse>>

    @GET("group/find/{groupId}")
    suspend fun getGroupInfo(@Path("groupId") groupId: Long): ApiResponse<GroupResponse>

    @GET("group/members/{groupId}")
    suspend fun getGroupMembers(@Path("groupId") groupId: Long): ApiResponse<List<GroupMemberResponse>>

    @POST("group/invite")
    suspend fun inviteMembers(@Body request: InviteMembersRequest): ApiResponse<Any?>

    @PUT("group/members/muted")
    suspend fun muteMembers(@Body request: MuteMembersRequest): ApiResponse<Any?>

    @HTTP(path = "group/members/remove", method = "DELETE", hasBody = true)
    suspend fun removeMembers(@Body request: RemoveMembersRequest): ApiResponse<Any?>

    @DELETE("group/quit/{groupId}")
    suspend fun quitGroup(@Path("groupId") groupId: Long): ApiResponse<Any?>

    @DELETE("group/delete/{groupId}")
    suspend fun dismissGroup(@Path("groupId") groupId: Long): ApiResponse<Any?>

    @PUT("group/modify")
    suspend fun updateGroup(@Body request: UpdateGroupRequest): ApiResponse<GroupResponse>

    @PUT("group/muted")
    suspend fun muteAll(@Body request: MuteAllRequest): ApiResponse<Any?>

    @PUT("group/allowInvite")
    suspend fun setAllowInvite(@Body request: AllowInviteRequest): ApiResponse<Any?>

    @PUT("group/allowShareCard")
    suspend fun setAllowShareCard(@Body request: AllowShareCardRequest): ApiResponse<Any?>

    /**
     * addManagers and removeManagers take the same ManagerRequest body type, so one request shape
     * serves both directions.
     */
    @POST("group/manager/add")
    suspend fun addManagers(@Body request: ManagerRequest): ApiResponse<Any?>

    @HTTP(path = "group/manager/remove", method = "DELETE", hasBody = true)
    suspend fun removeManagers(@Body request: ManagerRequest): ApiResponse<Any?>

    /**
     * Sets one user's manager flag with all three values as query parameters and no body. The
     * Boolean decides which state is requested.
     */
    @PUT("group/setManager")
    suspend fun setManager(
        @Query("groupId") groupId: Long,
        @Query("userId") userId: Long,
        @Query("isManager") isManager: Boolean
    ): ApiResponse<Any?>

    @PUT("group/top")
    suspend fun setTop(@Body request: GroupTopRequest): ApiResponse<Any?>

    @PUT("group/dnd")
    suspend fun setDnd(@Body request: GroupDndRequest): ApiResponse<Any?>

    /**
     * The group id goes in the path and the message id goes in the query string.
     */
    @POST("group/setTopMessage/{groupId}")
    suspend fun setTopMessage(
        @Path("groupId") groupId: Long,
        @Query("messageId") messageId: Long
    ): ApiResponse<Any?>

    /**
     * hideTopMessage and removeTopMessage both take only the group id in the path and differ only
     * by endpoint.
     */
    @DELETE("group/hideTopMessage/{groupId}")
    suspend fun hideTopMessage(@Path("groupId") groupId: Long): ApiResponse<Any?>

    @DELETE("group/removeTopMessage/{groupId}")
    suspend fun removeTopMessage(@Path("groupId") groupId: Long): ApiResponse<Any?>

    /**
     * Card and QR tokens are both fetched with GET and both return a BizTokenDto. They differ only
     * by path.
     */
    @GET("group/card/token/{groupId}")
    suspend fun generateGroupCardToken(@Path("groupId") groupId: Long): ApiResponse<BizTokenDto>

    @GET("group/qrcode/token/{groupId}")
    suspend fun generateGroupQrcodeToken(@Path("groupId") groupId: Long): ApiResponse<BizTokenDto>

    /**
     * Two overloads share the group/join path, and Kotlin picks one by argument type. The JSON
     * body is therefore either a GroupJoinByTokenRequest or a JoinGroupRequest.
     */
    @POST("group/join")
    suspend fun joinGroup(@Body request: GroupJoinByTokenRequest): ApiResponse<GroupResponse>

    @POST("group/join")
    suspend fun joinGroup(@Body request: JoinGroupRequest): ApiResponse<GroupResponse>
}
