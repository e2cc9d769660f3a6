package com.jalvevan.core.network.model.sticker

/**
 * 表情包相册：StickerManager 缓存的就是 sticker/albums 返回的 StickerAlbumResponse。
 */
typealias AlbumResponse = StickerAlbumResponse
