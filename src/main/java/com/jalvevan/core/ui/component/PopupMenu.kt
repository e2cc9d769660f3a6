/*
 * Shows a full-screen popup bubble of items, in rows of up to five, next to an anchor given in
 * window pixel coordinates, with a small triangle pointing at the anchor. PopupMenu measures its
 * own box and records where that box sits in the window. From the anchor edges, the system bar
 * insets and the menu size it picks whether the bubble goes above or below the anchor and where it
 * starts horizontally. A transparent layer behind the bubble and the back gesture both call
 * onDismiss; tapping an item calls onItemClick and then onDismiss.
 */
package com.jalvevan.core.ui.component

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import kotlin.math.max

/**
 * 每行最多 5 项。
 */
@Composable
fun PopupMenu(
    items: List<PopupMenuItem>,
    anchorCenterX: Float,
    anchorTopY: Float,
    anchorBottomY: Float,
    onDismiss: () -> Unit,
    onItemClick: (PopupMenuItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // ── 固定尺寸常量（不受布局影响的设计令牌）──────────────────────────────────
    // 菜单面板最大宽度 280dp，与屏幕边缘保持 36dp 水平边距
    val toolbarMaxWidth = 280.dp
    // Used on both sides: two margins are subtracted from the box width to cap the bubble width,
    // and they also bound how far left or right the bubble may follow the anchor.
    val horizontalMargin = 36.dp
    // 每个菜单项行的高度
    val rowHeight = 48.dp
    // 行间细线厚度
    val dividerHeight = 1.dp
    // 锚点小三角的宽、高（px 用于 Canvas 绘制）
    val anchorPointerWidth = 14.dp
    val anchorPointerHeight = 8.dp
    // 菜单与锚点按钮之间的垂直间距占位（用于溢出判断）
    val verticalGapAboveBelow = 8.dp
    // 菜单面板背景色
    val toolbarContainerColor = Color(0xFF111111)
    // The pointer is drawn on a Canvas in pixels, so its size is converted once here; the same
    // pixel height is counted again in the vertical placement below.
    val pointerPx = with(density) { anchorPointerWidth.toPx() }
    val pointerHeightPx = with(density) { anchorPointerHeight.toPx() }

    // 手势返回时关闭菜单
    BackHandler(onBack = onDismiss)

    Box(
        modifier = Modifier.fillMaxSize().then(modifier),
    ) {
        // Starts at zero, so the first composition places the bubble as if the box sat at the
        // window origin. Once onGloballyPositioned reports the real position, writing this state
        // triggers a recomposition with the corrected layout.
        var rootTopLeftInWindow by remember { mutableStateOf(Offset.Zero) }
        // ── 布局容器：获取自身尺寸并将自身左上角偏移量记录到 rootTopLeftInWindow ──
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { coords ->
                    if (coords.isAttached) {
                        rootTopLeftInWindow = coords.positionInWindow()
                    }
                },
        ) {
            // 按 5 个一行分组，items 变化时重新分组
            val rows = remember(items) { items.chunked(5) }
            // 行数：为空时至少保留 1 行高度用于计算菜单高度
            val rowCount = remember(rows) { if (rows.isEmpty()) 1 else rows.size }
            // 最宽行的项数，用于计算菜单宽度
            val longestRow = remember(rows) { if (rows.isEmpty()) 1 else rows.maxOf { it.size } }

            // 菜单面板宽度：取 (280dp, 容器宽-72dp) 的较小值，确保不超出屏幕可用宽度
            val toolbarWidth = minOf(toolbarMaxWidth, maxWidth - horizontalMargin * 2)
                .coerceAtLeast(0.dp)
            // 每格宽度：总宽减去左右各 8dp 内边距后（减 16dp），均分给每个单元格
            val cellWidth = (toolbarWidth - 16.dp) / 5
            // 根据单元格宽度和最宽行项数重新计算菜单宽度（限制在上面的范围内）
            val toolbarWidthAdjusted = (16.dp + cellWidth * longestRow).coerceAtMost(toolbarWidth)

            // 菜单面板总高度 = 上下各 6dp 内边距 + 行数*48dp + 行间分割线（行数-1）*1dp
            val toolbarHeight = remember(rowCount) {
                // For 7 items, rows holds lists of 5 and 2, so the height is 12 + 2×48 + 1×1 =
                // 109dp. The 12dp matches the 6dp vertical padding of the inner Column, and 48dp
                // and 1dp match each row and divider drawn there, so changing any of those needs
                // the same change here.
                12.dp + rowHeight * rowCount + dividerHeight * max(0, rowCount - 1)
            }

            // Every value here is in pixels in window coordinates, the same space as the anchor
            // arguments; the result is converted back to offsets relative to this box at the end.
            // It is recomputed on each recomposition, including the one after rootTopLeftInWindow
            // changes.
            val layout = with(density) {
                val rootLeftPx = rootTopLeftInWindow.x
                val rootTopPx = rootTopLeftInWindow.y
                val boxWidthPx = maxWidth.toPx()
                val boxHeightPx = maxHeight.toPx()
                // Example on a 360dp-wide box: toolbarWidth = min(280, 360 - 72) = 280dp,
                // cellWidth = (280 - 16) / 5 = 52.8dp, and with at most 3 items in a row the
                // bubble is 16 + 3 × 52.8 = 174.4dp wide.
                val toolbarWidthPx = toolbarWidthAdjusted.toPx()
                val toolbarHeightPx = toolbarHeight.toPx()
                val horizontalMarginPx = horizontalMargin.toPx()
                val gapPx = verticalGapAboveBelow.toPx()
                val pointerOffsetPx = 8.dp.toPx()
                // The bubble may not start higher than the status bar inset plus 56dp, nor end
                // lower than the navigation bar inset plus 56dp above the box bottom; getTop and
                // getBottom take their density from the with(density) receiver.
                val statusBarLinePaddingPx = WindowInsets.statusBars.getTop(this) + 56.dp.toPx()
                val navBaseHeightPx = WindowInsets.navigationBars.getBottom(this) + 56.dp.toPx()
                val popupMinTopYPx = statusBarLinePaddingPx
                // Lowest allowed top edge for the bubble including its pointer. It is raised to at
                // least popupMinTopYPx so the coerceIn below always gets a valid range, since
                // coerceIn throws when its minimum exceeds its maximum.
                val popupMaxTopYPx = (rootTopPx + boxHeightPx - (toolbarHeightPx + pointerHeightPx) - navBaseHeightPx).coerceAtLeast(popupMinTopYPx)
                // Both candidate positions keep an 8dp gap from the anchor: above ends 8dp over
                // anchorTopY, below starts 8dp under anchorBottomY.
                val rawAboveTopYPx = anchorTopY - (toolbarHeightPx + pointerHeightPx) - pointerOffsetPx
                val rawBelowTopYPx = anchorBottomY + pointerOffsetPx
                val bottomLimitYPx = rootTopPx + boxHeightPx - navBaseHeightPx
                // Each side must fit with half of the 8dp gap (4dp) to spare against its limit.
                val canPlaceBelow = rawBelowTopYPx + toolbarHeightPx + pointerHeightPx <= bottomLimitYPx - gapPx * 0.5f
                val canPlaceAbove = rawAboveTopYPx >= popupMinTopYPx + gapPx * 0.5f

                // Above is chosen whenever it fits; otherwise below if that fits, and if neither
                // fits, the side with more free space. Example at density 3 with a 72px status
                // bar, a 48px navigation bar and a 2400px box at the window origin: the minimum
                // top is 240px and one row plus pointer is 204px. For an anchor spanning 300 to
                // 420px, rawAbove is 300 - 204 - 24 = 72px, under 252px. Below ends at 444 + 204 =
                // 648px, within 2400 - 216 - 12 = 2172px, so the bubble goes below at 444px.
                var showMenuBelowResolved = if (!canPlaceAbove) {
                    if (canPlaceBelow) {
                        true
                    } else {
                        val spaceBelowPx = (rootTopPx + boxHeightPx - navBaseHeightPx - anchorBottomY).coerceAtLeast(0f)
                        val spaceAbovePx = (anchorTopY - popupMinTopYPx).coerceAtLeast(0f)
                        spaceBelowPx > spaceAbovePx
                    }
                } else false
                if (!showMenuBelowResolved && rawAboveTopYPx < popupMinTopYPx && canPlaceBelow) showMenuBelowResolved = true
                if (showMenuBelowResolved && rawBelowTopYPx > popupMaxTopYPx && canPlaceAbove) {
                    showMenuBelowResolved = false
                }
                // Clamping keeps the bubble inside the vertical limits even when neither side
                // fits, which can push it onto the anchor.
                var finalMenuTopYPx = (if (showMenuBelowResolved) rawBelowTopYPx else rawAboveTopYPx).coerceIn(popupMinTopYPx, popupMaxTopYPx)
                val menuBottomYPx = finalMenuTopYPx + toolbarHeightPx + pointerHeightPx
                // An above-placed bubble that clamping pushed down onto the anchor is moved below
                // instead, but only when the below position fits.
                if (!showMenuBelowResolved && menuBottomYPx > anchorTopY - pointerOffsetPx) {
                    if (canPlaceBelow) {
                        finalMenuTopYPx = rawBelowTopYPx.coerceIn(popupMinTopYPx, popupMaxTopYPx)
                        showMenuBelowResolved = true
                    }
                } else if (showMenuBelowResolved && finalMenuTopYPx < rawBelowTopYPx - 1f) {
                    if (canPlaceAbove && rawAboveTopYPx >= popupMinTopYPx) {
                        finalMenuTopYPx = rawAboveTopYPx.coerceIn(popupMinTopYPx, popupMaxTopYPx)
                        showMenuBelowResolved = false
                    }
                }
                // Centres the bubble on the anchor, then holds it inside the side margins.
                // coerceAtLeast followed by coerceAtMost is used rather than coerceIn, so on a box
                // too narrow for both margins the right-hand limit wins instead of throwing.
                // Example: a 523.2px bubble in a 1080px box with 108px margins and anchorCenterX
                // 1000 gives 738.4px, capped to 1080 - 523.2 - 108 = 448.8px.
                val centeredLeftPx = (anchorCenterX - (toolbarWidthPx / 2f))
                    .coerceAtLeast(rootLeftPx + horizontalMarginPx)
                    .coerceAtMost(rootLeftPx + boxWidthPx - toolbarWidthPx - horizontalMarginPx)
                // Left edge of the triangle, relative to the bubble, that puts its tip at
                // anchorCenterX, kept inside the bubble width. Continuing the example with a 42px
                // pointer: 1000 - 448.8 - 21 = 530.2px, limited to 523.2 - 42 = 481.2px, so the
                // tip sits at the bubble's right end rather than under the anchor.
                val pointerLeftInToolbarPx = (anchorCenterX - centeredLeftPx - pointerPx / 2f)
                    .coerceIn(0f, (toolbarWidthPx - pointerPx).coerceAtLeast(0f))
                // Positions are made relative to this box, because the offset modifier below works
                // in the parent's coordinates, and are truncated to whole pixels.
                PopupMenuLayoutResult(
                    (centeredLeftPx - rootLeftPx).toInt(),
                    (finalMenuTopYPx - rootTopPx).toInt(),
                    pointerLeftInToolbarPx,
                    showMenuBelowResolved,
                )
            }
            val toolbarOffsetX = layout.offsetX
            val toolbarOffsetY = layout.offsetY
            val pointerLeftInToolbarPx = layout.triangleLeftInBarPx
            val showMenuBelow = layout.showBelowMenu

            // ── 全屏透明遮罩：点击空白区域关闭菜单 ──────────────────────────────
            val dismissInteractionSource = remember { MutableInteractionSource() }
            // Declared before the bubble so the bubble is drawn on top and receives taps first;
            // any tap that misses the bubble lands here and dismisses the menu.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = dismissInteractionSource,
                        indication = null, // 无水波纹
                        onClick = onDismiss,
                    ),
            ) {}

            // Stacks pointer and surface, so the column is toolbarHeight plus the pointer height
            // tall, the same total the placement above assumes. The pointer comes first when the
            // bubble is below the anchor and last when it is above.
            Column(
                modifier = Modifier
                    .offset { IntOffset(toolbarOffsetX, toolbarOffsetY) }
                    .width(toolbarWidthAdjusted),
            ) {
                // ── 锚点小三角（菜单在锚点下方时显示在顶部）─────────────────────
                if (showMenuBelow) {
                    MenuBubblePointerCanvas(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(anchorPointerHeight),
                        pointerLeftPx = pointerLeftInToolbarPx,
                        pointerWidthPx = pointerPx,
                        pointerHeightPx = pointerHeightPx,
                        pointsUp = true,
                        fillColor = toolbarContainerColor,
                    )
                }
                // Height is fixed to toolbarHeight rather than measured, so the padding, rows and
                // dividers inside must add up to it.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(toolbarHeight),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
                    color = toolbarContainerColor,
                    shadowElevation = 8.dp,
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                    ) {
                        // With an empty item list no row is drawn, yet the surface still keeps the
                        // one-row height computed above.
                        rows.forEachIndexed { rowIndex, rowItems ->
                            // 行间分割线
                            if (rowIndex > 0) {
                                HorizontalDivider(
                                    thickness = dividerHeight,
                                    color = Color.White.copy(alpha = 0.14f),
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(rowHeight),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Every cell gets the same cellWidth, so rows shorter than the
                                // longest one leave space on the right. The item callback runs
                                // before onDismiss.
                                rowItems.forEach { item ->
                                    PopupMenuItemRow(
                                        item = item,
                                        onClick = {
                                            onItemClick(item)
                                            onDismiss()
                                        },
                                        modifier = Modifier.width(cellWidth),
                                    )
                                }
                            }
                        }
                    }
                }
                // ── 锚点小三角（菜单在锚点上方时显示在底部）─────────────────────
                if (!showMenuBelow) {
                    MenuBubblePointerCanvas(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(anchorPointerHeight),
                        pointerLeftPx = pointerLeftInToolbarPx,
                        pointerWidthPx = pointerPx,
                        pointerHeightPx = pointerHeightPx,
                        pointsUp = false,
                        fillColor = toolbarContainerColor,
                    )
                }
            }
        }
    }
}

@Composable
private fun MenuBubblePointerCanvas(
    modifier: Modifier,
    pointerLeftPx: Float,
    pointerWidthPx: Float,
    pointerHeightPx: Float,
    pointsUp: Boolean,
    fillColor: Color,
) {
    // Draws a filled triangle pointerWidthPx wide with its left base corner at pointerLeftPx. The
    // canvas is exactly the pointer height, so the base touches the bubble surface and the apex
    // reaches the opposite edge, toward the anchor.
    Canvas(modifier = modifier) {
        val path = Path()
        if (pointsUp) {
            // 菜单在锚点下方：三角形尖角朝上，底边在画布底部。
            path.moveTo(pointerLeftPx, pointerHeightPx)
            path.lineTo(pointerLeftPx + pointerWidthPx / 2f, 0f)
            path.lineTo(pointerLeftPx + pointerWidthPx, pointerHeightPx)
        } else {
            // 菜单在锚点上方：三角形尖角朝下，底边在画布顶部。
            path.moveTo(pointerLeftPx, 0f)
            path.lineTo(pointerLeftPx + pointerWidthPx / 2f, pointerHeightPx)
            path.lineTo(pointerLeftPx + pointerWidthPx, 0f)
        }
        // close adds the third side so the fill covers a closed triangle.
        path.close()
        drawPath(path, fillColor)
    }
}

/**
 * 菜单单项：上方图标、下方小号文字，危险项使用 danger 色，否则白色。
 */
@Composable
private fun PopupMenuItemRow(
    item: PopupMenuItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val itemColor = if (item.danger) JalveVanColors.Status.danger else Color.White
    val throttledClick = rememberThrottledAction(
        key = item.key,
        action = onClick,
    )
    // padding comes before clickable in the chain, so the 2dp strip on each side of the cell is
    // not part of the tap area.
    Column(
        modifier = modifier
            .padding(horizontal = 2.dp)
            .clickable(onClick = throttledClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon's contentDescription reuses the label text.
        if (item.icon != null) {
            Icon(
                item.icon,
                contentDescription = item.name,
                modifier = Modifier.size(14.dp),
                tint = itemColor,
            )
        }
        // Long labels wrap to at most two lines and end with an ellipsis, within the cell width
        // minus the 4dp of side padding.
        Text(
            text = item.name,
            color = itemColor,
            fontSize = 10.sp,
            lineHeight = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}
