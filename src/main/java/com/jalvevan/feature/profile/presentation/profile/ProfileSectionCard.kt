package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * The rounded card every Mine-tab section sits in, as the menu card of ProfileScreen draws it;
 * the content is stacked in a column.
 */
@Composable
internal fun ProfileSectionCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.surfaceElevated),
    ) {
        Column { content() }
    }
}
