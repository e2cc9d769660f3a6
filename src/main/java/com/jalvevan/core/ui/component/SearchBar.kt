/*
 * Renders a single-line search input as one rounded row: a leading search icon, a text field that
 * fills the remaining width, and a clear icon shown only while there is text. The caller owns the
 * text state: value comes in, and every edit, including clearing, goes back through onValueChange,
 * so the field shows a change only after the caller passes the new value back. The prominent flag
 * switches the background colour and makes the border visible.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 搜索栏组件
 */
@Composable
fun JalveVanSearchBar(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "搜索",
    enabled: Boolean = true,
    prominent: Boolean = false,  // true 时使用 surface 底色 + 边框
    onSearch: (() -> Unit)? = null
) {
    // Clip comes before background so the fill follows the rounded corners. The border is always
    // applied with the same shape and is only transparent when prominent is false, so just its
    // colour differs between modes. Padding comes last, so it insets the icons and text inside the
    // border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(JalveVanDimens.Toolbar.searchBarHeight)
            .clip(RoundedCornerShape(JalveVanDimens.Input.borderRadius))
            .background(if (prominent) JalveVanColors.Background.surface else JalveVanColors.Background.input)
            .border(
                JalveVanDimens.Divider.heightThick,
                if (prominent) JalveVanColors.Border.strong else Color.Transparent,
                RoundedCornerShape(JalveVanDimens.Input.borderRadius)
            )
            .padding(horizontal = JalveVanDimens.Content.paddingMd),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 搜索图标
        Icon(
            imageVector = JalveVanIcons.Navigation.search,
            contentDescription = null,
            modifier = Modifier.size(JalveVanDimens.Icon.xs),
            tint = JalveVanColors.Text.hint
        )
        
        // The gap after the search icon is fixed, while the field below takes weight(1f), filling
        // whatever width remains and pushing the clear icon to the row's end.
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        // 输入框
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            enabled = enabled,
            textStyle = TextStyle(
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md
            ),
            singleLine = true,
            cursorBrush = SolidColor(JalveVanColors.Primary.main),
            decorationBox = { innerTextField ->
                Box {
                    // The placeholder is drawn only for an empty value, in the same Box as the
                    // editable text, so the hint and the cursor start at the same spot.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = JalveVanColors.Text.hint,
                            fontSize = JalveVanDimens.TextSize.md
                        )
                    }
                    // BasicTextField's decorationBox must call innerTextField exactly once, or the
                    // editable text is not shown.
                    innerTextField()
                }
            }
        )
        
        // 清除按钮
        if (value.isNotEmpty()) {
            // A tap sends an empty string to onValueChange. The icon goes away only once the
            // caller sets value to empty. Unlike the decorative search icon, it has a content
            // description for accessibility.
            Icon(
                imageVector = JalveVanIcons.Navigation.close,
                contentDescription = "清除",
                modifier = Modifier
                    .size(JalveVanDimens.Icon.xs)
                    .clickable { onValueChange("") },
                tint = JalveVanColors.Text.hint
            )
        }
    }
}
