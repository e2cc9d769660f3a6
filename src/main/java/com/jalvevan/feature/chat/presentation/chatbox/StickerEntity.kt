package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.network.model.sticker.CustomStickerResponse
import com.jalvevan.core.network.model.sticker.StickerResponse

/** 表情相册/搜索中的贴纸，即 StickerManager 返回的条目 */
typealias StickerEntity = StickerResponse

/** 自定义表情，即 StickerManager.getCustomStickers 返回的条目 */
typealias CustomStickerEntity = CustomStickerResponse
