/*
 * Defines the app's fixed palette as nested objects grouped by UI role, each property a Compose
 * Color that screens read directly or that JalveVanLightColorScheme maps into Material slots. Some
 * entries reference another entry, so they follow it when it changes, while others repeat the same
 * literal and must be edited separately.
 */
package com.jalvevan.core.ui.theme

import androidx.compose.ui.graphics.Color

object JalveVanColors {

    // ===== Primary (主色) =====
    object Primary {
        /**
         * Feeds Material primary and onPrimaryContainer; Sex.male and Tab.active repeat this
         * literal rather than referencing it.
         */
        val main = Color(0xFF3E45D7)
        val light3 = Color(0xFF787DE3)
        val light5 = Color(0xFF9FA2EB)
        /**
         * Feeds primaryContainer; Background.activeDark holds the same literal separately.
         */
        val light9 = Color(0xFFECECFB)
        val onPrimary = Color.White
    }

    // ===== Text (文字) =====
    object Text {
        val primary = Color(0xFF000000)     // 黑色
        val secondary = Color(0xFF6A6A6A)
        /**
         * Tab.inactive repeats this literal instead of referencing it.
         */
        val hint = Color(0xFF909399)        // 灰色（提示文字）
        private val tertiary = hint         // 灰色
        val disabled = Color(0xFFC7C7C7)    // 浅灰（禁用）
    }

    // ===== Status (状态) =====
    object Status {
        val success = Color(0xFF18BC37)
        private val online = success
        val warning = Color(0xFFF3A73F)
        val danger = Color(0xFFE43D33)
        /**
         * References danger, so the Material error slot follows any change to danger.
         */
        val error = danger
        val info = Color(0xFF8F939C)
    }

    // ===== Background (背景) =====
    object Background {
        val default = Color(0xFFF8F9FF)     // 全局背景
        val active = Color(0xFFF7F8FC)
        val activeDark = Color(0xFFECECFB)
        val input = Color(0xFFFAFAFA)       // 输入框填充
        val white = Color.White
        val surface = Color.White
        val surfaceVariant = Color(0xFFF0F0F0)
        val surfaceElevated = Color.White
        val chat = Color(0xFFF6F8FA)        // 聊天背景
    }

    // ===== Border (边框&分割线) =====
    object Border {
        /**
         * Feeds Material outline; divider and Background.surfaceVariant hold the same literal
         * separately.
         */
        val default = Color(0xFFF0F0F0)
        val divider = Color(0xFFF0F0F0)
        val strong = Color(0xFFEDEDED)
    }

    // ===== Fill (填充) =====
    object Fill {
        val secondary = Background.input   // 输入框填充
    }

    // ===== Tag (标签) =====
    object Tag {
        /**
         * Same literal as Status.danger, Sex.female and Badge.background, but not linked to any of
         * them.
         */
        val official = Color(0xFFE43D33)    // 官方
    }

    // ===== Sex (性别) =====
    object Sex {
        val male = Color(0xFF3E45D7)        // 男 → 主蓝
        val female = Color(0xFFE43D33)      // 女
    }

    // ===== Tab =====
    object Tab {
        val active = Color(0xFF3E45D7)      // 激活 → 主蓝
        val inactive = Color(0xFF909399)    // 未激活
    }

    // ===== Chat =====
    object Chat {
        /**
         * References Background.active, so it follows that value.
         */
        val topBackground = Background.active // 聊天头部背景
    }

    // ===== Badge (好友红点徽标) =====
    object Badge {
        /** 红点徽标背景色 */
        val background = Color(0xFFE43D33)
        val text = Color.White
    }

    // ===== MenuIcon (菜单项图标底盘色) =====
    object MenuIcon {
        /** 个人资料 */
        val profile = Color(0xFF6561A4)
        /** 隐私安全 */
        val security = Color(0xFF5DAA31)
        /** 设置 */
        val settings = Color(0xFF1E1342)
        /** 投诉举报 */
        val complaint = Color(0xFF3D13C3)
        /** 关于 */
        val about = Color(0xFFEF975D)
        /** 清除缓存 */
        private val cache = Color(0xFFF3A73F)
        /** 勿扰模式 */
        private val dnd = Color(0xFF9E9E9E)
        /** 危险操作 */
        val danger = Status.danger
    }
}
