/*
 * Draws one row of the location candidate list: a full-width clickable row with the title and
 * optional subtitle, plus a check mark only on the selected row.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * 地点候选列表中的一行：名称、地址；选中的一行以主色显示并带勾。
 */
@Composable
internal fun LocationCandidateRow(
    candidate: POICandidate,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the text column take all width left after the check mark, so long titles
        // are ellipsized rather than pushing it out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = candidate.title,
                color = if (isSelected) JalveVanColors.Primary.main else JalveVanColors.Text.primary,
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null or blank subtitle shows no second line at all.
            candidate.subtitle?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, color = JalveVanColors.Text.hint, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // Unselected rows show no trailing mark. Selection is also shown by the primary title
        // color.
        if (isSelected) {
            Text(text = "✓", color = JalveVanColors.Primary.main, fontSize = 16.sp)
        }
    }
}
