package com.jalvevan.feature.group.presentation.groupinfo

/**
 * 箭头条目：标签与点击回调。
 */
data class ArrowBarItem(
    val label: String,
    val onClick: () -> Unit,
)
