package com.jalvevan.core.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * JalveVan 尺寸 tokens，按用途分组。
 */
object JalveVanDimens {

    /**
     * "有人@我" chip 的样式。
     *
     * - [maxTextWidth]：chip 内 Text 最大宽度，超长名字截断，避免把 chip 撑满顶栏。
     */
    object AtUserChip {
        val maxTextWidth = 72.dp
    }

    /**
     * 头像尺寸语义 tokens。
     *
     * 这些是设计稿语义尺寸，不规定使用位置；是否统一尺寸由具体调用点决定。
     */
    object Avatar {
        private val xs = 28.dp
        val sm = 36.dp
        val md = 45.dp
        val lg = 55.dp
        private val xl = 70.dp
        val xxl = 80.dp
    }

    /**
     * Badge 徽章（黄点/数字红点）尺寸 tokens。
     *
     * - [size]：带数字的未读 badge 直径。
     * - [sizeSm]：纯点 indicator 直径（无数字版本，更小）。
     * - [textSize]：badge 内数字字号。
     */
    object Badge {
        private val size = 16.dp
        private val sizeSm = 8.dp
        val textSize = 10.sp
    }

    /**
     * 聊天气泡尺寸 tokens。
     *
     * - [paddingH] / [paddingV]：气泡内容区域内边距。
     * - [radius]：气泡圆角。
     * - [maxWidth]：气泡最大宽度。
     */
    object Bubble {
        val paddingH = 10.dp
        val paddingV = 6.dp
        val radius = 9.dp
        val maxWidth = 220.dp
    }

    /**
     * 按钮尺寸 tokens。
     *
     * - [heightSm] / [heightMd] / [heightLg]：小 / 中 / 大号按钮高度。
     * - [minWidth]：按钮最小宽度。
     */
    object Button {
        val heightSm = 28.dp
        val heightMd = 36.dp
        val heightLg = 44.dp
        private val minWidth = 64.dp
    }

    /**
     * 会话列表专用尺寸 tokens。
     */
    object ChatList {
        /** 单行会话项高度。 */
        val rowHeight = 58.dp

        /** 滑动操作按钮组宽度。 */
        private val swipeActionsWidth = 186.dp

        /** 空态图标尺寸。 */
        val emptyIconSize = 80.dp

        /** 空态表情 emoji 字号。 */
        val emptyEmojiSize = TextSize.title

        /** 加载态指示器整体尺寸。 */
        val loadingSize = 24.dp

        /** 加载态指示器描边线宽。 */
        val loadingStroke = 2.dp
    }

    /**
     * 内容区域专用尺寸 tokens（卡片 padding、行/段间距等）。
     *
     * - [padding]：业务卡片内容区内边距。
     * - [cardMargin]：卡片外边距。
     * - [paddingLg]：大号容器 padding。
     */
    object Content {
        val paddingXs = 5.dp
        val paddingSm = 8.dp
        val padding = 10.dp
        val paddingMd = 12.dp
        val cardPadding = 15.dp
        val paddingLg = 24.dp
        val paddingXl = 32.dp
        private val cardMargin = 10.dp

        /** 段落间垂直间距。 */
        val sectionGap = 8.dp
    }

    /**
     * 分割线尺寸 tokens。
     *
     * - [height]：列表分割线。
     * - [heightThick]：较粗分割线。
     */
    object Divider {
        /**
         * 0.5.dp is one physical pixel only at density 2.0. Other densities give fractional pixel
         * widths.
         */
        val height = 0.5.dp
        val heightThick = 1.dp
    }

    object Icon {
        val xxs = 14.dp
        val xs = 16.dp
        val sm = 18.dp
        val md = 20.dp
        val lg = 24.dp
        val xl = 28.dp
        val xxl = 32.dp
    }

    /**
     * 消息列表顶部标记尺寸 tokens。
     *
     * - [topMarkWidth] / [topMarkRadius]：顶部标记宽度与圆角。
     * - [topDotSize]：顶部圆点直径。
     */
    object Indicator {
        val topMarkWidth = 3.dp
        /**
         * Half of the 3.dp mark width, so the ends of the mark are fully rounded.
         */
        val topMarkRadius = 1.5.dp
        val topDotSize = 8.dp
    }

    /**
     * 输入框尺寸 tokens（搜索框、邮箱/密码输入、聊天输入条）。
     *
     * - [height]：输入框高度。
     * - [padding]：内容区内边距（与 [Content.padding] 一致）。
     * - [borderRadius]：圆角。
     */
    object Input {
        val height = 36.dp
        /**
         * This value repeats Content.padding but is a separate value, so changing one does not
         * change the other.
         */
        val padding = 10.dp
        val borderRadius = 16.dp
    }

    /**
     * 列表行高度 tokens。
     *
     * - [sm] / [md] / [lg] / [chat]：标准列表行高度。
     * - [friend]：好友请求 item 高度。
     */
    object ListItem {
        val sm = 44.dp
        val md = 50.dp
        val lg = 56.dp
        val chat = 68.dp
        private val friend = 55.dp
    }

    /**
     * 菜单（功能入口卡片）尺寸 tokens。
     *
     * - [height]：标准功能入口项高度。
     * - [iconSize]：左侧语义图标尺寸。
     */
    object Menu {
        val height = 48.dp
        val iconSize = 22.dp
        private val iconBgSize = 28.dp
        private val paddingH = 12.dp
        private val paddingV = 12.dp
    }

    object Radius {
        val xs = 2.dp
        val sm = 4.dp
        val md = 5.dp
        val lg = 7.dp
        val xl = 9.dp
        val xxl = 18.dp
        /**
         * On shapes up to 96.dp tall, this radius gives a pill or circle shape.
         */
        val round = 48.dp
        val card = 10.dp
    }

    /**
     * 通用间距 tokens。
     */
    object Spacing {
        val xxs = 2.dp
        val none = 0.dp
        val xs = 4.dp
        val sm = 5.dp
        val md = 8.dp
        val lg = 10.dp
        val xl = 15.dp
        val xxl = 20.dp
        val xxxl = 25.dp
    }

    /**
     * Switch（开关）组件尺寸 tokens。
     *
     * - [trackWidth] / [trackHeight]：轨道尺寸。
     * - [thumbSize]：滑块尺寸。
     * - [thumbPadding] / [thumbShadow]：视觉细节。
     */
    object Switch {
        val trackWidth = 50.dp
        val trackHeight = 28.dp
        /**
         * The thumb plus padding on both sides fills the track height exactly: 24 + 2 × 2 = 28.dp.
         * The thumb can travel 50 − 24 − 2 × 2 = 22.dp, so change these values together.
         */
        val thumbSize = 24.dp

        /** thumb 与 track 边缘的间距。 */
        val thumbPadding = 2.dp

        /** thumb 阴影 elevation。 */
        val thumbShadow = 2.dp
    }

    /**
     * 字号语义 tokens。
     */
    object TextSize {
        /**
         * The names do not sort by size: mini (11.sp) lies between xxs (10.sp) and xs (12.sp).
         */
        val mini = 11.sp
        val xxs = 10.sp
        val xs = 12.sp
        val sm = 13.sp
        val md = 14.sp
        val base = 15.sp
        val lg = 16.sp
        val xl = 17.sp
        val xxl = 18.sp
        /**
         * The title sizes are not in name order by size either: titleSm 18, titleMd 22, title 26,
         * titleLg 28, titleXl 32. Also, titleSm is equal to xxl.
         */
        val title = 26.sp
        val titleMd = 22.sp
        val titleSm = 18.sp
        val titleLg = 28.sp
        val titleXl = 32.sp
        val display = 48.sp
    }

    /**
     * 顶栏 / 底栏 / Tab 栏尺寸。
     */
    object Toolbar {
        /** 顶栏高度。 */
        val height = 44.dp

        /** 底部 tab 栏高度。 */
        val bottomNavHeight = 50.dp

        /** 浮动底部 Tab 栏总高度。 */
        val floatingBottomNavHeight = 64.dp

        /**
         * The item height plus the top padding gives the total bar height: 56 + 8 = 64.dp.
         */
        val floatingBottomNavItemHeight = 56.dp

        /**
         * The label takes 14.dp and this padding takes 3.dp above and below, which leaves 56 − 14
         * − 6 = 36.dp of the item height for the rest.
         */
        val floatingBottomNavItemVerticalPadding = 3.dp

        val floatingBottomNavLabelHeight = 14.dp

        val floatingBottomNavHorizontalPadding = 16.dp

        val floatingBottomNavTopPadding = 8.dp

        val floatingBottomNavBottomPadding = 12.dp

        /**
         * This radius is half the 56.dp item height.
         */
        val floatingBottomNavRadius = 28.dp

        val floatingBottomNavShadowElevation = 10.dp

        /** 顶部搜索栏高度。 */
        val searchBarHeight = 36.dp

        /** 工具栏水平内边距。 */
        val horizontalPadding = 4.dp

        /** 返回/更多等工具按钮点击热区。 */
        val iconTouchSize = 40.dp

        /** 标题行高。 */
        val titleLineHeight = 20.dp

        /** 标题计数区域宽度。 */
        val titleCountWidth = 40.dp
    }
}
