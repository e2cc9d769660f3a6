package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.icon.JalveVanIcons

private val closeButtonContent: @Composable () -> Unit = @Composable {
    // Centers the 20dp icon in any size the caller imposes.
    Box(
        contentAlignment = Alignment.Center,
    ) {
        // This icon is the button's only content, so its description is what screen readers
        // announce.
        Icon(
            imageVector = JalveVanIcons.Navigation.close,
            contentDescription = "关闭",
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
    }
}
