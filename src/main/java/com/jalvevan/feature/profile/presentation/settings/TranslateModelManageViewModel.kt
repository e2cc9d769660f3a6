/*
 * Manages on-device ML Kit translation models for a fixed language list and publishes their status
 * through one StateFlow. refresh checks every language off the main thread and replaces the
 * download map. download and delete first check the current state to reject repeated or
 * conflicting requests, then mark the code as busy and run the ML Kit call. After that they start
 * a refresh and clear the busy mark. Results are reported as message keys, which the UI clears
 * with consumeError and consumeSuccess.
 */
package com.jalvevan.feature.profile.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.feature.common.mlkit.awaitMlKit
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class TranslateModelManageViewModel
    @Inject
    constructor() : ViewModel() {
        // This single manager instance serves refresh, download and delete.
        private val manager = RemoteModelManager.getInstance()

        // 常用 11 种语言；en 默认包含（无需下载）
        val languages: List<TranslateLangItem> =
            listOf(
                TranslateLangItem("en", "en", builtIn = true),
                TranslateLangItem("zh", "zh"),
                TranslateLangItem("ja", "ja"),
                TranslateLangItem("ko", "ko"),
                TranslateLangItem("fr", "fr"),
                TranslateLangItem("de", "de"),
                TranslateLangItem("es", "es"),
                TranslateLangItem("ru", "ru"),
                TranslateLangItem("ar", "ar"),
                TranslateLangItem("th", "th"),
                TranslateLangItem("vi", "vi"),
            )

        private val _uiState = MutableStateFlow(TranslateModelManageUiState())
        // This is the read-only view for the UI; only this class writes to _uiState.
        val uiState: StateFlow<TranslateModelManageUiState> = _uiState.asStateFlow()

        /** 刷新所有语言的下载状态 */
        fun refresh() {
            viewModelScope.launch {
                _uiState.update { it.copy(errorMessage = null, successMessage = null) }
                // If any one language query throws, the whole refresh stops with an error and the
                // previous downloadedMap stays unchanged, so a partial map is never published.
                val statusMap = try {
                    withContext(Dispatchers.IO) {
                        languages.associate { item ->
                            if (item.builtIn) {
                                // Built-in entries are reported as downloaded without asking ML
                                // Kit, and both download and delete return early for them.
                                item.code to true
                            } else {
                                val model = TranslateRemoteModel.Builder(item.lang).build()
                                val downloaded = manager.isModelDownloaded(model).awaitMlKit()
                                item.code to downloaded
                            }
                        }
                    }
                } catch (e: Exception) {
                    _uiState.update { it.copy(errorMessage = "translate_model_error") }
                    return@launch
                }
                _uiState.update { it.copy(downloadedMap = statusMap) }
            }
        }

        /** 触发单个语言下载 */
        fun download(code: String) {
            viewModelScope.launch {
                val item = languages.find { it.code == code } ?: return@launch
                if (item.builtIn) return@launch
                // There is no suspension between this check and the update below, so two quick
                // taps on the same code cannot both pass it.
                if (uiState.value.downloadedMap[code] == true ||
                    code in uiState.value.downloadingCodes ||
                    code in uiState.value.deletingCodes
                ) {
                    return@launch
                }

                // For example, downloading "zh" adds "zh" to downloadingCodes, and this blocks
                // both another download and a delete of "zh" until it finishes.
                _uiState.update { it.copy(downloadingCodes = it.downloadingCodes + code, errorMessage = null) }
                try {
                    withContext(Dispatchers.IO) {
                        val conds = DownloadConditions.Builder().build()
                        val model = TranslateRemoteModel.Builder(item.lang).build()
                        manager.download(model, conds).awaitMlKit()
                    }
                    // refresh starts its own coroutine and is not awaited, so the busy mark is
                    // cleared and the success key is set before the new map arrives.
                    refresh()
                    _uiState.update {
                        it.copy(downloadingCodes = it.downloadingCodes - code, successMessage = "operation_success")
                    }
                } catch (e: Exception) {
                    _uiState.update {
                        it.copy(downloadingCodes = it.downloadingCodes - code, errorMessage = "translate_model_error")
                    }
                }
            }
        }

        /** 删除单个语言模型 */
        fun delete(code: String) {
            viewModelScope.launch {
                val item = languages.find { it.code == code } ?: return@launch
                if (item.builtIn) return@launch
                // Only an explicit true allows a delete, so a code whose status has not been
                // loaded yet is treated as not downloaded.
                if (uiState.value.downloadedMap[code] != true ||
                    code in uiState.value.downloadingCodes ||
                    code in uiState.value.deletingCodes
                ) {
                    return@launch
                }

                _uiState.update { it.copy(deletingCodes = it.deletingCodes + code, errorMessage = null) }
                try {
                    withContext(Dispatchers.IO) {
                        val model = TranslateRemoteModel.Builder(item.lang).build()
                        manager.deleteDownloadedModel(model).awaitMlKit()
                    }
                    // The same ordering applies here: deletingCodes is cleared before the
                    // refreshed map is published.
                    refresh()
                    _uiState.update {
                        it.copy(deletingCodes = it.deletingCodes - code, successMessage = "operation_success")
                    }
                } catch (e: Exception) {
                    _uiState.update {
                        it.copy(deletingCodes = it.deletingCodes - code, errorMessage = "translate_model_error")
                    }
                }
            }
        }

        // The UI calls this after showing the error so that the key is not shown again when the
        // state is collected again.
        fun consumeError() {
            _uiState.update { it.copy(errorMessage = null) }
        }

        // This clears the success key the same way, so one success is shown only once.
        fun consumeSuccess() {
            _uiState.update { it.copy(successMessage = null) }
        }
    }
