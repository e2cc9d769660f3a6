package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

// Settings section that groups the do-not-disturb, pin-to-top and blacklist switches.
// The blacklist switch is hidden when the shown user is the current user.
@Composable
private fun UserInfoSettingsSwitchSection(
    isDnd: Boolean, isTop: Boolean, isInBlacklist: Boolean,
    isSelf: Boolean, onDndChange: (Boolean) -> Unit,
    onTopChange: (Boolean) -> Unit, onBlacklistChange: (Boolean) -> Unit
) {
    // The white column background lets the 1 dp dividers, drawn in the default background colour,
    // read as gaps between rows.
    Column(
        modifier = Modifier.fillMaxWidth().background(JalveVanColors.Background.white),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        SwitchItem(stringResource(R.string.msg_dnd), isDnd, onDndChange)
        HorizontalDivider(thickness = 1.dp, color = JalveVanColors.Background.default)
        SwitchItem(stringResource(R.string.chat_top), isTop, onTopChange)
        // The divider sits inside this check, so when the blacklist row is hidden for the current
        // user, no trailing separator is left under the pin-to-top row.
        if (!isSelf) {
            HorizontalDivider(thickness = 1.dp, color = JalveVanColors.Background.default)
            SwitchItem(stringResource(R.string.user_info_blacklist), isInBlacklist, onBlacklistChange)
        }
    }
}
