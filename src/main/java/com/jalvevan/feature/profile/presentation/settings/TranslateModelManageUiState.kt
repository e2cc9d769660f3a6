package com.jalvevan.feature.profile.presentation.settings

/** 翻译模型管理页 UI 状态 */
data class TranslateModelManageUiState(
    /** 各语言是否已下载模型，key = 语言码，value = 是否已下载 */
    val downloadedMap: Map<String, Boolean> = emptyMap(),
    /** 正在下载的语言码集合 */
    val downloadingCodes: Set<String> = emptySet(),
    /** 正在删除的语言码集合 */
    val deletingCodes: Set<String> = emptySet(),
    /** 错误提示 */
    val errorMessage: String? = null,
    /** 成功提示 */
    val successMessage: String? = null,
)
