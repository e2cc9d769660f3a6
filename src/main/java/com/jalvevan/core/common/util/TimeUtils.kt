/*
 * Turns millisecond timestamps, second counts and byte counts into short display strings.
 * formatChatTime and formatSessionTime compare a message against the current moment through the
 * private calendar helpers, testing today, yesterday, this week and this year in that order and
 * taking the first match. The chat form adds HH:mm to each label, while the session form shows the
 * label alone. The four formatter fields are shared by every call.
 */
package com.jalvevan.core.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间工具类
 */
object TimeUtils {

    /**
     * The formatters print in the default time zone, the same zone Calendar.getInstance uses
     * below, so the day tests and the printed times refer to the same local day.
     */
    private val fullDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val yearDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 获取当前时间戳（毫秒）
     */
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * 格式化消息时间
     * 
     * - 今天的消息：显示 HH:mm（如 14:30）
     * - 昨天的消息：显示 "昨天 HH:mm"（如 昨天 14:30）
     * - 本周的消息：显示 "星期几 HH:mm"（如 周一 14:30）
     * - 相同年份的消息：显示 "MM-dd HH:mm"（如 12-25 14:30）
     * - 其他年份：显示 "yyyy-MM-dd HH:mm"（如 2024-12-25 14:30）
     */
    fun formatChatTime(timestamp: Long): String {
        // Zero or negative timestamps count as missing and give an empty string rather than a 1970
        // date.
        if (timestamp <= 0L) return ""
        
        val messageDate = Date(timestamp)
        val now = Calendar.getInstance()
        val msgCalendar = Calendar.getInstance().apply { time = messageDate }

        // Branch order matters: isSameWeek would also match today and yesterday, so those are
        // tested first. A message from Monday, seen on a Thursday, falls through to the weekday
        // label.
        return when {
            // 今天
            isSameDay(now, msgCalendar) -> {
                timeFormat.format(messageDate)
            }
            // 昨天
            isYesterday(now, msgCalendar) -> {
                "昨天 ${timeFormat.format(messageDate)}"
            }
            // 本周
            isSameWeek(now, msgCalendar) -> {
                val weekDay = getWeekDay(msgCalendar.get(Calendar.DAY_OF_WEEK))
                "$weekDay ${timeFormat.format(messageDate)}"
            }
            // 相同年份
            isSameYear(now, msgCalendar) -> {
                "${dateFormat.format(messageDate)} ${timeFormat.format(messageDate)}"
            }
            // 其他年份
            else -> {
                "${yearDateFormat.format(messageDate)} ${timeFormat.format(messageDate)}"
            }
        }
    }

    /**
     * 格式化语音时长
     * @param seconds 秒数
     * @return "X\"" 或 "X'Y\"" 格式
     */
    fun formatVoiceDuration(seconds: Int): String {
        // Under a minute the seconds stand alone, e.g. 45 gives 45". Otherwise minutes and seconds
        // are shown without zero padding, so 75 gives 1'15" and 65 gives 1'5".
        return if (seconds < 60) {
            "$seconds\""
        } else {
            "${seconds / 60}'${seconds % 60}\""
        }
    }

    /**
     * 格式化文件大小
     * @param bytes 字节数
     * @return 带单位的文件大小字符串
     */
    fun formatFileSize(bytes: Long): String {
        return when {
            // Each threshold is the next power of 1024, so 1536 gives 1.5KB and 1048576 gives
            // 1.0MB; the GB form keeps two decimals.
            bytes < 1024 -> "${bytes}B"
            bytes < 1024 * 1024 -> String.format("%.1fKB", bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> String.format("%.1fMB", bytes / (1024.0 * 1024.0))
            else -> String.format("%.2fGB", bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }

    /**
     * 格式化时长
     * @param seconds 秒数
     * @return "mm:ss" 或 "hh:mm:ss" 格式
     */
    fun formatDuration(seconds: Int): String {
        // Hours are not capped at 24, so 3725 gives 01:02:05 and 90000 gives 25:00:00. Under an
        // hour the hour field is dropped, so 125 gives 02:05.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format("%02d:%02d", minutes, secs)
        }
    }

    /**
     * 格式化会话时间
     * 格式与 formatChatTime 类似但更简短
     */
    fun formatSessionTime(timestamp: Long): String {
        // Uses the same empty-string rule and branch order as formatChatTime, but only the today
        // case shows a time of day.
        if (timestamp <= 0L) return ""
        
        val messageDate = Date(timestamp)
        val now = Calendar.getInstance()
        val msgCalendar = Calendar.getInstance().apply { time = messageDate }

        return when {
            // 今天 - 显示时间
            isSameDay(now, msgCalendar) -> {
                timeFormat.format(messageDate)
            }
            // 昨天 - 显示"昨天"
            isYesterday(now, msgCalendar) -> {
                "昨天"
            }
            // 本周 - 显示星期
            isSameWeek(now, msgCalendar) -> {
                getWeekDay(msgCalendar.get(Calendar.DAY_OF_WEEK))
            }
            // 相同年份 - 显示日期
            isSameYear(now, msgCalendar) -> {
                dateFormat.format(messageDate)
            }
            // 其他年份 - 显示完整日期
            else -> {
                yearDateFormat.format(messageDate)
            }
        }
    }

    // ==================== 私有辅助方法 ====================

    private fun isSameDay(c1: Calendar, c2: Calendar): Boolean {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
               c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Cloning keeps now unchanged for the later week and year tests. The add call rolls across
     * month and year, so on January 1 yesterday is December 31 of the previous year.
     */
    private fun isYesterday(now: Calendar, target: Calendar): Boolean {
        val yesterday = now.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_YEAR, -1)
        return isSameDay(yesterday, target)
    }

    private fun isSameWeek(c1: Calendar, c2: Calendar): Boolean {
        // Week boundaries follow the default locale's first day of week. Requiring the same YEAR
        // keeps dates across New Year from matching, and requiring the days to be under a week
        // apart keeps late-December week 1 from matching early January.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
               c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR) &&
               Math.abs(c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR)) < 7
    }

    private fun isSameYear(c1: Calendar, c2: Calendar): Boolean {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
    }

    /**
     * Values outside Calendar.SUNDAY to Calendar.SATURDAY give an empty label.
     */
    private fun getWeekDay(dayOfWeek: Int): String {
        return when (dayOfWeek) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }
}
