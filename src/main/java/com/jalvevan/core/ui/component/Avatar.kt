/*
 * Draws a fixed-size square or circular avatar with a fallback placeholder and an optional
 * presence dot. With a non-empty url, the placeholder chosen by placeholderType is laid down first
 * and the loaded image is stacked over it in the same clipped box. Without a url,
 * placeholderLetter wins, and placeholderType decides only when it is null or empty. An outer Box
 * wraps the avatar so the dot can be aligned to its bottom-right corner, and the click handler
 * sits on that outer Box.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * 头像。
 *
 * 设计目标：
 *  - 有 url → 显示图片，图片下方垫着按 placeholderType 绘制的占位
 *  - 无 url → 优先显示 placeholderLetter 的首字母，否则根据 placeholderType 显示对应图标或名称首字母
 *  - showOnline 时在右下角显示在线状态圆点
 */
@Composable
fun Avatar(
    url: String?,
    name: String,
    size: Dp = 48.dp,
    isCircle: Boolean = false,
    placeholderType: AvatarPlaceholderType = AvatarPlaceholderType.TEXT,
    placeholderLetter: String? = null,
    showOnline: Boolean = false,
    online: Boolean = false,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Non-circular avatars get a fixed 8dp corner radius whatever their size.
    val shape = if (isCircle) CircleShape else RoundedCornerShape(8.dp)
    // The click target is the outer Box, so taps on the status dot also trigger onClick.
    val baseMod = if (onClick != null) modifier.clickable(onClick = onClick) else modifier

    // The outer Box has no size of its own and takes the avatar's size, which is what puts the dot
    // on the avatar's bottom-right corner.
    Box(modifier = baseMod, contentAlignment = Alignment.TopStart) {
        // An empty url is treated like null. placeholderLetter is not consulted in this branch, so
        // only placeholderType picks what shows under the image.
        if (!url.isNullOrEmpty()) {
            Box(
                modifier = Modifier.size(size).clip(shape).background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.Center
            ) {
                // 降级行为：默认始终显示占位，图片成功后覆盖
                when (placeholderType) {
                    AvatarPlaceholderType.PERSON -> {
                        // Icons take 45% of the avatar edge, so 48dp gives a 21.6dp icon.
                        Icon(
                            imageVector = JalveVanIcons.User.person,
                            contentDescription = null,
                            modifier = Modifier.size(size * 0.45f),
                            tint = JalveVanColors.Text.hint
                        )
                    }
                    AvatarPlaceholderType.GROUP -> {
                        Icon(
                            imageVector = JalveVanIcons.Group.group,
                            contentDescription = null,
                            modifier = Modifier.size(size * 0.45f),
                            tint = JalveVanColors.Text.hint
                        )
                    }
                    AvatarPlaceholderType.TEXT -> {
                        // Only the first character of name is used, uppercased: "alice" gives "A".
                        // An empty name, or one starting with whitespace, yields null and falls
                        // back to the person icon. Uppercasing can lengthen the text, so "ß"
                        // becomes "SS".
                        val firstChar = name.firstOrNull()?.toString()?.uppercase()?.takeIf { it.isNotBlank() }
                        if (firstChar != null) {
                            // Font size is the edge divided by 2.5, so 48dp gives 19.2sp.
                            Text(firstChar, color = MaterialTheme.colorScheme.primary, fontSize = (size.value / 2.5).sp)
                        } else {
                            Icon(
                                imageVector = JalveVanIcons.User.person,
                                contentDescription = null,
                                modifier = Modifier.size(size * 0.45f),
                                tint = JalveVanColors.Text.hint
                            )
                        }
                    }
                }
                // Declared after the placeholder, so it is drawn on top of it. Crop fills the
                // whole box, and the clip keeps the same shape as the background.
                AsyncImage(
                    model = url,
                    contentDescription = name,
                    modifier = Modifier.size(size).clip(shape),
                    contentScale = ContentScale.Crop
                )
            }
        } else {
            Box(
                modifier = Modifier.size(size).clip(shape).background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.Center
            ) {
                // Only null or an empty string falls through to placeholderType. A letter such as
                // " " is kept and shown as blank text.
                val letter = placeholderLetter?.take(1)?.uppercase()
                if (!letter.isNullOrEmpty()) {
                    Text(letter, color = MaterialTheme.colorScheme.primary, fontSize = (size.value / 2.5).sp)
                } else {
                    when (placeholderType) {
                        AvatarPlaceholderType.PERSON -> {
                            Icon(
                                imageVector = JalveVanIcons.User.person,
                                contentDescription = null,
                                modifier = Modifier.size(size * 0.45f),
                                tint = JalveVanColors.Text.hint
                            )
                        }
                        AvatarPlaceholderType.GROUP -> {
                            Icon(
                                imageVector = JalveVanIcons.Group.group,
                                contentDescription = null,
                                modifier = Modifier.size(size * 0.45f),
                                tint = JalveVanColors.Text.hint
                            )
                        }
                        AvatarPlaceholderType.TEXT -> {
                            // Same rule as in the url branch: the uppercased first character of
                            // name, or the person icon when that character is missing or blank.
                            val firstChar = name.firstOrNull()?.toString()?.uppercase()?.takeIf { it.isNotBlank() }
                            if (firstChar != null) {
                                Text(firstChar, color = MaterialTheme.colorScheme.primary, fontSize = (size.value / 2.5).sp)
                            } else {
                                Icon(
                                    imageVector = JalveVanIcons.User.person,
                                    contentDescription = null,
                                    modifier = Modifier.size(size * 0.45f),
                                    tint = JalveVanColors.Text.hint
                                )
                            }
                        }
                    }
                }
            }
        }

        // online only chooses the dot colour. With showOnline false nothing is drawn and online is
        // ignored.
        if (showOnline) {
            // The dot is a fifth of the avatar edge but never below 8dp: 48dp gives 9.6dp, while
            // 30dp would give 6dp and is raised to 8dp.
            val dotSize = (size / 5).coerceAtLeast(8.dp)
            // Aligned to the outer Box's corner and nudged 1dp inward. A white 1dp border rings
            // the coloured fill.
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .align(Alignment.BottomEnd)
                    .offset(x = (-1).dp, y = (-1).dp)
                    .clip(CircleShape)
                    .background(if (online) Color(0xFF07C160) else Color(0xFFCCCCCC))
                    .border(1.dp, Color.White, CircleShape)
            )
        }
    }
}
