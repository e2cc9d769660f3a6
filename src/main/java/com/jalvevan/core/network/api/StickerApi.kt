/*
 * Declares Retrofit calls for sticker albums, album contents, name search and custom stickers.
 * Album and custom-sticker ids go into the URL path, the search term goes into the query, and a
 * new custom sticker goes into a POST body.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.sticker.CustomStickerAddRequest
import com.jalvevan.core.network.model.sticker.CustomStickerResponse
import com.jalvevan.core.network.model.sticker.StickerAlbumResponse
import com.jalvevan.core.network.model.sticker.StickerResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 表情包/自定义表情接口
 */
interface StickerApi {
    @GET("sticker/albums")
    suspend fun getAlbums(): ApiResponse<List<StickerAlbumResponse>>

    /**
     * albumId fills the path, e.g. sticker/stickers/5 for album 5.
     */
    @GET("sticker/stickers/{albumId}")
    suspend fun getStickers(@Path("albumId") albumId: Long): ApiResponse<List<StickerResponse>>

    /**
     * Shares the sticker/stickers/ prefix with getStickers but uses the literal segment search,
     * with name URL-encoded into the query.
     */
    @GET("sticker/stickers/search")
    suspend fun searchStickers(@Query("name") name: String): ApiResponse<List<StickerResponse>>

    @GET("sticker/custom/list")
    suspend fun getCustomStickers(): ApiResponse<List<CustomStickerResponse>>

    @POST("sticker/custom/add")
    suspend fun addCustomSticker(@Body body: CustomStickerAddRequest): ApiResponse<Any>

    @DELETE("sticker/custom/delete/{id}")
    suspend fun deleteCustomSticker(@Path("id") id: Long): ApiResponse<Any>

    /**
     * PUT with the id in the path and no body.
     */
    @PUT("sticker/custom/top/{id}")
    suspend fun topCustomSticker(@Path("id") id: Long): ApiResponse<Any>
}
