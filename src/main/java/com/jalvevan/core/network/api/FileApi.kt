/*
 * Maps the multipart upload endpoints for files, images, videos and voice clips. Each call sends a
 * single MultipartBody.Part built by the caller.
 */
package com.jalvevan.core.network.api

import okhttp3.MultipartBody
import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.file.FileUploadResponse
import com.jalvevan.core.network.model.file.VideoUploadResponse
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface FileApi {
    @Multipart
    @POST("file/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): ApiResponse<String>

    /**
     * isPermanent and thumbSize go in the query string, while the image itself goes in the
     * multipart body.
     */
    @Multipart
    @POST("image/upload")
    suspend fun uploadImage(
        @Part file: MultipartBody.Part,
        @Query("isPermanent") isPermanent: Boolean,
        @Query("thumbSize") thumbSize: Int
    ): ApiResponse<FileUploadResponse>

    @Multipart
    @POST("video/upload")
    suspend fun uploadVideo(@Part file: MultipartBody.Part): ApiResponse<VideoUploadResponse>

    /**
     * Voice clips post to the same file/upload path as uploadFile and get the same String result.
     */
    @Multipart
    @POST("file/upload")
    suspend fun uploadVoice(@Part file: MultipartBody.Part): ApiResponse<String>
}
