/*
 * Snapshot of the system list screen: parsed messages, the loading flag, and the largest message
 * id used when marking messages read.
 */
package com.jalvevan.feature.chat.presentation.system

data class ChatSystemUiState(
    val messages: List<SystemMessage> = emptyList(),
    val isLoading: Boolean = true,
    val maxSeqNo: Long = 0
)
