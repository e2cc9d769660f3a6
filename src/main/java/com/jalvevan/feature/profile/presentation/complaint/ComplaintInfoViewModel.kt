/*
 * Loads one complaint record by id from ProfileRepository and exposes it as a read-only StateFlow
 * of ComplaintInfoUiState for the detail screen. loadComplaintInfo fetches the record inside
 * viewModelScope, turns the numeric complaint type and resolution codes into localized text
 * through the application context, and copies every field into the state in a single update. A
 * failed load leaves the record fields as they were and sets a message, which clearMessage later
 * resets. Nothing is fetched until loadComplaintInfo is called, so the state holds its defaults
 * until then.
 */
package com.jalvevan.feature.profile.presentation.complaint

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.ui.R
import com.jalvevan.feature.profile.data.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 投诉详情页面 ViewModel
 * 用于查看投诉详细信息，包括已解决的投诉
 */
@HiltViewModel
class ComplaintInfoViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Starts from the default ComplaintInfoUiState; only this class writes to it, and the screen
     * observes uiState.
     */
    private val _uiState = MutableStateFlow(ComplaintInfoUiState())
    val uiState: StateFlow<ComplaintInfoUiState> = _uiState.asStateFlow()

    /**
     * 将投诉类型数字转换为文本
     * 1=诈骗, 2=骚扰, 3=辱骂, 4=色情, 5=暴力, 6=违法, 99=其他（即 ComplaintType 提交的值）, 其余=未知
     */
    private fun getComplaintTypeText(type: Int): String {
        // Other codes, including 0 and negatives, show the unknown text instead of failing.
        return when (type) {
            1 -> context.getString(R.string.complaint_type_scam)
            2 -> context.getString(R.string.complaint_type_harassment)
            3 -> context.getString(R.string.complaint_type_abuse)
            4 -> context.getString(R.string.complaint_type_porn_msg)
            5 -> context.getString(R.string.complaint_type_violence)
            6 -> context.getString(R.string.complaint_type_illegal)
            // Code 99 is matched on its own, so "other" is not mistaken for the unknown fallback.
            99 -> context.getString(R.string.complaint_type_other)
            else -> context.getString(R.string.complaint_type_unknown)
        }
    }

    /**
     * 将解决类型转换为文本
     * 1=已处理, 2=无效, 其余返回 complaint_resolved_insufficient
     */
    private fun getResolvedTypeText(type: Int?): String {
        // The parameter is nullable, so an unresolved complaint with a null resolvedType also
        // lands in the else branch and gets the insufficient text.
        return when (type) {
            1 -> context.getString(R.string.complaint_resolved_done)
            2 -> context.getString(R.string.complaint_resolved_invalid)
            else -> context.getString(R.string.complaint_resolved_insufficient)
        }
    }

    /**
     * 清除消息
     */
    fun clearMessage() {
        // Only the message is reset; the loaded complaint fields stay as they are.
        _uiState.update { it.copy(message = null) }
    }

    /**
     * 加载投诉详情
     * @param complaintId 投诉记录ID
     */
    fun loadComplaintInfo(complaintId: Long) {
        // Each call starts its own coroutine, so two quick calls both write the state and the one
        // that finishes last wins.
        viewModelScope.launch {
            try {
                // 获取投诉详情
                val complaintData = profileRepository.getComplaintInfo(complaintId)
                
                // A null result changes nothing and sets no message, so the screen keeps its
                // previous or default values.
                if (complaintData != null) {
                    _uiState.update { state ->
                        state.copy(
                            id = complaintData.id,
                            targetName = complaintData.targetName,
                            type = complaintData.type,
                            complaintTypeText = getComplaintTypeText(complaintData.type),
                            content = complaintData.content,
                            status = complaintData.status,
                            createTime = complaintData.createTime,
                            resolvedTime = complaintData.resolvedTime,
                            resolvedType = complaintData.resolvedType,
                            resolvedTypeText = getResolvedTypeText(complaintData.resolvedType),
                            resolvedSummary = complaintData.resolvedSummary,
                            images = complaintData.images
                        )
                    }
                }
            } catch (e: Exception) {
                // 异常处理，更新错误状态
                _uiState.update {
                    // For example, an exception whose message is "timeout" yields the load-failed
                    // text followed by ": timeout"; a null message yields just the load-failed
                    // text.
                    it.copy(message = context.getString(R.string.error_load_failed) + (e.message?.let { ": $it" } ?: ""))
                }
            }
        }
    }
}
