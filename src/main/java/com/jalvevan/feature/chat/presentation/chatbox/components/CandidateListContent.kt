/*
 * Fills a lazy list with one row per address candidate, each followed by a divider. Tapping a row
 * writes into shared state, so the list highlights that row and its location becomes the one to
 * send.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableState
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

/**
 * 渲染候选地址列表。
 */
internal class CandidateListContent(
    private val candidates: MutableState<List<POICandidate>>,
    private val selectedCandidateId: MutableState<String?>,
    private val selectedLocation: MutableState<LocationMessageUtils.LocationMessageInfo?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(
            items = candidates.value,
            key = { candidate -> candidate.id },
        ) { candidate ->
            val isSelected = candidate.id == selectedCandidateId.value
            LocationCandidateRow(
                candidate,
                isSelected,
                {
                    // Id and location are set together so the highlight matches what will be sent.
                    selectedCandidateId.value = candidate.id
                    selectedLocation.value = candidate.toLocationMessageInfo()
                },
            )
            HorizontalDivider(
                color = JalveVanColors.Border.default,
            )
        }
    }
}
