package com.jalvevan.core.ui.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 开关：主色轨道 + 白色滑块，尺寸取自 [JalveVanDimens.Switch]。
 * A disabled switch is drawn at half opacity and ignores taps.
 */
@Composable
fun JalveVanSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) {
    val travel = JalveVanDimens.Switch.trackWidth - JalveVanDimens.Switch.thumbSize -
        JalveVanDimens.Switch.thumbPadding * 2
    val thumbOffset by animateDpAsState(if (checked) travel else 0.dp, label = "thumb")
    val trackColor by animateColorAsState(
        if (checked) JalveVanColors.Primary.main else JalveVanColors.Text.disabled,
        label = "track",
    )
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Switch.trackWidth, JalveVanDimens.Switch.trackHeight)
            .alpha(if (enabled) 1f else 0.5f)
            .clip(CircleShape)
            .background(trackColor)
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(JalveVanDimens.Switch.thumbPadding),
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .offset(x = thumbOffset)
                .size(JalveVanDimens.Switch.thumbSize)
                .shadow(JalveVanDimens.Switch.thumbShadow, CircleShape)
                .background(JalveVanColors.Background.white, CircleShape),
        )
    }
}
