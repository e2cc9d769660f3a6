/*
 * Fetches sticker albums, album stickers, search results and the user's custom stickers through
 * StickerApi, and keeps them in memory for the life of the singleton. Albums are published through
 * a StateFlow. Album stickers and search results are returned directly and cached in maps keyed by
 * album id or trimmed keyword. Add, delete and top set the custom sticker list to null, so the
 * next getCustomStickers call fetches it again. Errors become empty lists, false or a failed
 * Result instead of being thrown.
 */
package com.jalvevan.feature.sticker

import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.network.api.StickerApi
import com.jalvevan.core.network.model.sticker.AlbumResponse
import com.jalvevan.core.network.model.sticker.CustomStickerAddRequest
import com.jalvevan.core.network.model.sticker.CustomStickerResponse
import com.jalvevan.core.network.model.sticker.StickerResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class StickerManager @Inject constructor(
    private val stickerApi: StickerApi,
    appStateManager: AppStateManager
) {

    init {
        // Gives AppStateManager a callback so album loading can be triggered from outside this
        // class.
        appStateManager.registerStickersLoader { loadAlbums() }
    }

    private val _albums = MutableStateFlow<List<AlbumResponse>>(emptyList())
    val albums: StateFlow<List<AlbumResponse>> = _albums.asStateFlow()

    /**
     * Nothing here clears or trims this map or searchCache.
     */
    private val stickerCache: LinkedHashMap<Long, List<StickerResponse>> = linkedMapOf()
    private var customStickersCache: List<CustomStickerResponse>? = null
    private val searchCache: LinkedHashMap<String, List<StickerResponse>> = linkedMapOf()
    // Album ids whose stickers are currently being fetched, to avoid duplicate requests
    private val loadingAlbums: LinkedHashSet<Long> = linkedSetOf()

    /**
     * A failed or null-data response keeps the previous album list, while a thrown exception
     * resets it to empty.
     */
    suspend fun loadAlbums() {
        try {
            val response = stickerApi.getAlbums()
            if (response.isSuccess && response.data != null) {
                _albums.value = response.data
            }
        } catch (e: Exception) {
            _albums.value = emptyList()
        }
    }

    suspend fun getCustomStickers(): List<CustomStickerResponse> {
        if (customStickersCache != null) {
            return customStickersCache!!
        }

        return loadCustomStickersFromNetwork()
    }

    /**
     * An empty result from an error is cached too. Later calls return it without retrying until a
     * mutating method clears the cache.
     */
    private suspend fun loadCustomStickersFromNetwork(): List<CustomStickerResponse> {
        return try {
            val response = stickerApi.getCustomStickers()
            val stickers = if (response.isSuccess && response.data != null) {
                response.data!!
            } else {
                emptyList()
            }
            customStickersCache = stickers
            stickers
        } catch (e: Exception) {
            customStickersCache = emptyList()
            emptyList()
        }
    }

    suspend fun getStickers(albumId: Long): List<StickerResponse> {
        stickerCache[albumId]?.let { return it }

        // A second request for an album already being fetched gets an empty list at once instead
        // of waiting, so empty may mean "still loading".
        if (loadingAlbums.contains(albumId)) {
            return emptyList()
        }

        loadingAlbums.add(albumId)
        return try {
            val response = stickerApi.getStickers(albumId)
            // Failed responses are not cached, so the next call for this album tries the network
            // again.
            if (!response.isSuccess || response.data == null) {
                emptyList()
            } else {
                stickerCache[albumId] = response.data
                response.data
            }
        } catch (e: Exception) {
            emptyList()
        } finally {
            loadingAlbums.remove(albumId)
        }
    }

    suspend fun searchStickersResult(keyword: String): Result<List<StickerResponse>> {
        // Trimming makes " cat " and "cat" share one cache entry and one request.
        val normalizedKeyword = keyword.trim()
        if (normalizedKeyword.isEmpty()) {
            return Result.success(emptyList())
        }

        searchCache[normalizedKeyword]?.let { return Result.success(it) }

        return try {
            val response = stickerApi.searchStickers(normalizedKeyword)
            if (response.isSuccess && response.data != null) {
                searchCache[normalizedKeyword] = response.data
                Result.success(response.data)
            } else {
                // Search reports failures through Result, so callers can tell an error from an
                // empty match. Failures are not cached.
                Result.failure(Exception(response.message ?: "search failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun addCustomSticker(request: CustomStickerAddRequest): Boolean {
        return try {
            val response = stickerApi.addCustomSticker(request)
            if (response.isSuccess) {
                customStickersCache = null
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deleteCustomSticker(id: Long): Boolean {
        return try {
            val response = stickerApi.deleteCustomSticker(id)
            if (response.isSuccess) {
                customStickersCache = null
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Only the local cache is cleared here. The new order shows up when getCustomStickers next
     * refetches.
     */
    suspend fun topCustomSticker(id: Long): Boolean {
        return try {
            val response = stickerApi.topCustomSticker(id)
            if (response.isSuccess) {
                customStickersCache = null
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }
}
