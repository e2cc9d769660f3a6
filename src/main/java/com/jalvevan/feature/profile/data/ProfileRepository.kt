/*
 * Connects the profile screens to the user, real-name verification and complaint network APIs, and
 * to the locally stored login state. Each network method catches exceptions and turns the response
 * into either a Result or a profile model, so most failures come back as values rather than being
 * thrown. getUserInfo writes user fields through tokenManager, and getCurrentUser later reads
 * those same fields back without a network call. logout runs three steps in a fixed order: it
 * disconnects the WebSocket, then resets app state, then clears tokens.
 */
package com.jalvevan.feature.profile.data

import android.util.Log
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.network.api.ComplaintApi
import com.jalvevan.core.network.api.RealNameAuthApi
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.core.network.model.UserRequests
import com.jalvevan.core.network.model.complaint.ComplaintImage
import com.jalvevan.core.network.model.complaint.ComplaintRequest
import com.jalvevan.core.network.model.realname.RealNameAuthRequest
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.profile.data.model.ComplaintInfo
import com.jalvevan.feature.profile.data.model.ComplaintInfoImage
import com.jalvevan.feature.profile.data.model.RealNameAuthInfo
import com.jalvevan.feature.profile.data.model.UserProfile
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 个人中心模块数据仓库
 * 
 * 封装个人信息相关的数据操作
 */
@Singleton
class ProfileRepository @Inject constructor(
    private val tokenManager: TokenManager,
    private val userApi: UserApi,
    private val realNameAuthApi: RealNameAuthApi,
    private val complaintApi: ComplaintApi,
    private val webSocketManager: WebSocketManager,
    private val appStateManager: AppStateManager
) {
    
    /**
     * 从服务器获取个人信息
     * 同时更新本地存储的用户信息
     */
    suspend fun getUserInfo(): Result<UserProfile> {
        // Every failure path returns Result.Error rather than throwing, including exceptions from
        // saving the user locally.
        return try {
            val response = userApi.getSelfInfo()
            val userResponse = response.data
            // Both checks must pass. A response marked successful but with null data still goes to
            // the error branch.
            if (response.isSuccess && userResponse != null) {
                // 更新本地存储
                tokenManager.saveUserInfo(
                    userId = userResponse.id,
                    userName = userResponse.userName ?: "",
                    nickName = userResponse.nickName,
                    headImage = userResponse.headImageThumb ?: userResponse.headImage
                )
                // Null userName becomes "" and null sex becomes 0. headImage prefers the thumbnail
                // over the full image, the same choice stored locally, so getCurrentUser shows the
                // same picture.
                Result.Success(
                    UserProfile(
                        id = userResponse.id,
                        userName = userResponse.userName ?: "",
                        nickName = userResponse.nickName,
                        headImage = userResponse.headImageThumb ?: userResponse.headImage,
                        signature = userResponse.signature,
                        sex = userResponse.sex ?: 0,
                        companyName = userResponse.companyName
                    )
                )
            } else {
                // response.message is passed as it is, with no fallback text, so the exception
                // message may be null.
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    /**
     * 获取当前用户信息（从本地存储）
     */
    fun getCurrentUser(): UserProfile {
        // Only id, userName, nickName and headImage come from local storage. signature, sex and
        // companyName are always fixed defaults here, and id is 0 when no user id is stored.
        return UserProfile(
            id = tokenManager.getUserId() ?: 0L,
            userName = tokenManager.getUserName() ?: "",
            nickName = tokenManager.getNickName() ?: "",
            headImage = tokenManager.getHeadImage(),
            signature = null,
            sex = 0,
            companyName = null
        )
    }
    
    /**
     * 退出登录
     * @param clearLocalData 是否清除本地数据，默认保留
     */
    suspend fun logout(clearLocalData: Boolean = false) {
        // clearLocalData is forwarded only to appStateManager. Tokens are cleared in a separate
        // last step, and the comment on that step says password credentials are kept.
        android.util.Log.d("JalveVan", "[退出登录] 开始退出登录流程, clearLocalData=$clearLocalData")
        
        // 1. 断开 WebSocket 连接
        webSocketManager.disconnect()
        android.util.Log.d("JalveVan", "[退出登录] WebSocket 已断开")
        
        // 2. 清除应用数据
        appStateManager.logout(clearLocalData = clearLocalData)
        android.util.Log.d("JalveVan", "[退出登录] 数据已清除")
        
        // 3. 清除 Token（不清除密码凭据，支持后续重新登录）
        tokenManager.clearTokens()
        android.util.Log.d("JalveVan", "[退出登录] Token 已清除（密码凭据已保留）")
    }
    
    /**
     * 获取实名认证信息
     */
    suspend fun getRealNameAuthInfo(): RealNameAuthInfo {
        // Never returns an error. A failed response, null data or a thrown exception all produce
        // authStatus 0 with every other field null, so callers cannot tell a failure apart from
        // authStatus 0.
        return try {
            val response = realNameAuthApi.getAuthInfo()
            if (response.isSuccess && response.data != null) {
                val data = response.data!!
                // Server fields are copied one-to-one with no conversion.
                RealNameAuthInfo(
                    authStatus = data.authStatus,
                    realName = data.realName,
                    idCardNumber = data.idCardNumber,
                    idCardFront = data.idCardFront,
                    idCardBack = data.idCardBack,
                    authTime = data.authTime,
                    auditTime = data.auditTime,
                    failReason = data.failReason
                )
            } else {
                RealNameAuthInfo(
                    authStatus = 0,
                    realName = null,
                    idCardNumber = null,
                    idCardFront = null,
                    idCardBack = null,
                    authTime = null,
                    auditTime = null,
                    failReason = null
                )
            }
        } catch (e: Exception) {
            // Same empty result as the unsuccessful-response branch above.
            RealNameAuthInfo(
                authStatus = 0,
                realName = null,
                idCardNumber = null,
                idCardFront = null,
                idCardBack = null,
                authTime = null,
                auditTime = null,
                failReason = null
            )
        }
    }
    
    /**
     * 提交实名认证
     */
    suspend fun submitRealNameAuth(
        realName: String,
        idCardNumber: String,
        idCardFront: String,
        idCardBack: String
    ): Result<Unit> {
        // Builds the request from the four arguments exactly as given, with no local validation of
        // the name, ID number or image values.
        return try {
            val request = RealNameAuthRequest(
                realName = realName,
                idCardNumber = idCardNumber,
                idCardFront = idCardFront,
                idCardBack = idCardBack
            )
            val response = realNameAuthApi.submitAuth(request)
            if (response.isSuccess) {
                Result.Success(Unit)
            } else {
                // Falls back to "提交失败" when the server gives no message.
                Result.Error(Exception(response.message ?: "提交失败"))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    /**
     * 修改登录密码
     */
    suspend fun changePassword(
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ): Result<Unit> {
        // All three passwords go to the server unchanged. Nothing here checks that newPassword
        // matches confirmPassword, so that decision rests with the server response.
        return try {
            val request = UserRequests.ChangePasswordRequest(
                oldPassword = oldPassword,
                newPassword = newPassword,
                confirmPassword = confirmPassword
            )
            // On success nothing local changes; the stored tokens and user info stay as they were.
            val response = userApi.modifyPassword(request)
            if (response.isSuccess) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    /**
     * 提交投诉
     */
    suspend fun submitComplaint(
        targetType: Int,
        targetId: Long,
        targetName: String,
        type: Int,
        content: String,
        images: List<Map<String, String>>
    ): com.jalvevan.core.common.result.Result<Unit> {
        return try {
            Log.d("JalveVan", "[投诉] 提交投诉: targetType=$targetType, targetId=$targetId, targetName=$targetName, type=$type")
            
            // 转换图片格式
            val complaintImages = images.mapNotNull { img ->
                val originalUrl = img["originalUrl"] ?: img["url"] ?: return@mapNotNull null
                // Each image map must have "originalUrl" or, failing that, "url"; maps with
                // neither are dropped by mapNotNull. The thumbnail defaults to the original, so
                // {"url":"a.png"} becomes original a.png and thumb a.png, while
                // {"thumbUrl":"t.png"} alone is skipped.
                val thumbUrl = img["thumbUrl"] ?: originalUrl
                ComplaintImage(originalUrl = originalUrl, thumbUrl = thumbUrl)
            }
            
            // images may be an empty list if every map was dropped or none were given; the request
            // is still sent.
            val request = ComplaintRequest(
                targetType = targetType,
                targetId = targetId,
                targetName = targetName,
                type = type,
                content = content,
                images = complaintImages
            )
            
            val response = complaintApi.submitComplaint(request)
            if (response.isSuccess) {
                Log.d("JalveVan", "[投诉] 提交成功")
                com.jalvevan.core.common.result.Result.Success(Unit)
            } else {
                Log.e("JalveVan", "[投诉] 提交失败: ${response.message}")
                // Uses the same "提交失败" fallback as submitRealNameAuth when the message is null.
                com.jalvevan.core.common.result.Result.Error(Exception(response.message ?: "提交失败"))
            }
        } catch (e: Exception) {
            // Only the exception message is logged, and the exception itself is returned inside
            // Result.Error.
            Log.e("JalveVan", "[投诉] 提交异常: ${e.message}")
            com.jalvevan.core.common.result.Result.Error(e)
        }
    }
    
    /**
     * 获取投诉详情
     */
    suspend fun getComplaintInfo(complaintId: Long): ComplaintInfo? {
        // Returns null for an unsuccessful response, null data or an exception. The reason is only
        // written to the log, so callers just see null.
        return try {
            Log.d("JalveVan", "[投诉] 获取投诉详情: id=$complaintId")
            val response = complaintApi.getComplaintDetail(complaintId)
            if (response.isSuccess && response.data != null) {
                val data = response.data!!
                ComplaintInfo(
                    id = data.id,
                    targetType = data.targetType,
                    targetId = data.targetId,
                    targetName = data.targetName,
                    type = data.type,
                    content = data.content,
                    status = data.status,
                    createTime = data.createTime,
                    resolvedTime = data.resolvedTime,
                    resolvedType = data.resolvedType,
                    resolvedSummary = data.resolvedSummary,
                    images = data.images?.map { 
                        // Each server image maps to ComplaintInfoImage by position, original URL
                        // first, then thumbnail. A null image list becomes an empty list, so
                        // images is never null.
                        ComplaintInfoImage(it.originalUrl, it.thumbUrl) 
                    } ?: emptyList()
                )
            } else {
                Log.e("JalveVan", "[投诉] 获取详情失败: ${response.message}")
                null
            }
        } catch (e: Exception) {
            Log.e("JalveVan", "[投诉] 获取详情异常: ${e.message}")
            null
        }
    }

    companion object
}
