package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.UserRequests
import com.jalvevan.core.network.model.UserResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
    用户相关接口
    - 编辑用户
    - 获取用户信息
    - 设置音视频聊天音效
    - 设置是否开启手动审批好友
    - 注销用户
    - 用户绑定终端
    - 用户移除终端绑定
    - 修改密码
    - 绑定手机号
    - 绑定邮箱

 */
interface UserApi {
    // 编辑用户
    @PUT("user/update")
    suspend fun updateUser(
        @Body request: UserRequests.UpdateUserRequest
    ): ApiResponse<Any>

    // 获取用户信息
    @GET("user/self")
    suspend fun getSelfInfo(): ApiResponse<UserResponse>

    // 设置音视频聊天音效
    @PUT("user/audioTip")
    suspend fun setAudioTip(@Query("enabled") enabled: Boolean): ApiResponse<Any>

    // 设置是否开启手动审批好友
    @PUT("user/manualApprove")
    suspend fun setManualApprove(@Query("enabled") enabled: Boolean): ApiResponse<Any>


    // 注销用户
    @DELETE("unregister")
    suspend fun unregister(): ApiResponse<Any>

    // 用户绑定终端
    @POST("user/reportCid")
    suspend fun reportCid(@Query("cid") cid: String): ApiResponse<Any>

    // 用户移除终端绑定
    @DELETE("user/removeCid")
    suspend fun removeCid(): ApiResponse<Any>

    // 修改密码
    @PUT("modifyPwd")
    suspend fun modifyPassword(
        @Body request: UserRequests.ChangePasswordRequest
    ): ApiResponse<Any>

    // 绑定手机号
    @PUT("user/bindPhone")
    suspend fun bindPhone(
        @Body request: UserRequests.BindPhoneRequest
    ): ApiResponse<Any>

    // 绑定邮箱
    @PUT("user/bindEmail")
    suspend fun bindEmail(
        @Body request: UserRequests.BindEmailRequest
    ): ApiResponse<Any>


}
