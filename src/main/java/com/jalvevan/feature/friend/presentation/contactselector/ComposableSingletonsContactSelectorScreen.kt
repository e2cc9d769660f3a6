package com.jalvevan.feature.friend.presentation.contactselector

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.jalvevan.core.ui.icon.JalveVanIcons

// Back arrow icon used by the contact selector screen.
internal val backNavigationIcon: @Composable () -> Unit = {
    Icon(
        imageVector = JalveVanIcons.Navigation.back,
        contentDescription = null
    )
}
