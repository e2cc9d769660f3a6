/*
 * Immutable snapshot of the settings screen; the defaults show until server and local values load.
 */
package com.jalvevan.feature.profile.presentation.settings

data class SettingsUiState(
    val isTeenagerModeEnabled: Boolean = false,
    val isManualApprove: Boolean = false,
    val isAudioTip: Boolean = true,
    val isBatteryOptimized: Boolean = true,
    val selfDestructOption: Int = 0,
    val selfDestructCustomDays: Int = 0,
    val selfDestructExpiryTimestampMs: Long = 0L
)
