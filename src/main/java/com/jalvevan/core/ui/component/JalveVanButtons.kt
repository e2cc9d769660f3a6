/*
 * Stateless Compose buttons for the app, each passing clicks straight to the caller's onClick
 * lambda. The colors, heights, radii, paddings and text sizes each button sets come from
 * JalveVanColors and JalveVanDimens rather than Material defaults, so restyling happens in those
 * objects.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 主按钮：主色填充，禁用时灰色。
 */
@Composable
fun JalveVanButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // heightLg is chained after the caller's modifier, so a height the caller already set wins,
    // and width comes only from the caller; when disabled only the container turns grey, while the
    // label keeps onPrimary.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.height(JalveVanDimens.Button.heightLg),
        shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        colors = ButtonDefaults.buttonColors(
            containerColor = JalveVanColors.Primary.main,
            contentColor = JalveVanColors.Primary.onPrimary,
            disabledContainerColor = JalveVanColors.Text.disabled,
            disabledContentColor = JalveVanColors.Primary.onPrimary,
        ),
    ) {
        Text(text = text, fontSize = JalveVanDimens.TextSize.lg, fontWeight = FontWeight.Medium)
    }
}

/**
 * 顶栏返回按钮。
 */
@Composable
fun JalveVanBackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(
            imageVector = JalveVanIcons.Navigation.back,
            contentDescription = stringResource(R.string.content_desc_back),
            tint = JalveVanColors.Text.primary,
        )
    }
}

/**
 * 带计数的小按钮，例如「完成(3)」；计数为 0 时只显示文字。
 */
@Composable
fun JalveVanCountButton(
    text: String,
    count: Int,
    onClick: () -> Unit,
) {
    // Takes no modifier, so the height and the horizontal padding that replaces Material's default
    // content padding are fixed; there is no enabled flag either.
    Button(
        onClick = onClick,
        modifier = Modifier.height(JalveVanDimens.Button.heightSm),
        shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
        contentPadding = PaddingValues(horizontal = JalveVanDimens.Spacing.lg),
        colors = ButtonDefaults.buttonColors(
            containerColor = JalveVanColors.Primary.main,
            contentColor = JalveVanColors.Primary.onPrimary,
        ),
    ) {
        // With text "完成", count 3 shows "完成(3)"; 0 or any negative count shows just "完成".
        Text(text = if (count > 0) "$text($count)" else text, fontSize = JalveVanDimens.TextSize.sm)
    }
}

/**
 * 方形图标按钮：圆角浅底，图标按原色绘制。
 */
@Composable
fun JalveVanSquareIconButton(
    painter: Painter,
    contentDescription: String?,
    onClick: () -> Unit,
) {
    // clip comes before background and clickable, so both the fill and the click ripple stay
    // inside the rounded corners.
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Icon.xxl)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.lg))
            .background(JalveVanColors.Background.active)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is drawn at Icon.md, centered in the Icon.xxl box; a null contentDescription
        // leaves it unannounced to accessibility services.
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.size(JalveVanDimens.Icon.md),
            tint = JalveVanColors.Text.primary,
        )
    }
}
