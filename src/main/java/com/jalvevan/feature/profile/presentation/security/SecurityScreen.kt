/*
 * Renders the account security page: a Scaffold with a throttled back button, an informational
 * card, a change-password menu item and a danger-styled unregister item. The unregister item only
 * sets a locally remembered flag, and that flag shows a confirmation AlertDialog. The dialog's
 * confirm button hides the dialog and then calls SecurityViewModel.unregister, passing onLogout as
 * its callback. All navigation stays with the caller through the supplied lambdas.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.ArrowMenuItem
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.MenuGroup
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * onNavigateToChangePassword and onLogout default to empty lambdas, so a caller that omits them
 * gets a change-password item that does nothing when tapped and an unregister flow that never
 * leaves the screen through onLogout. The view model comes from hiltViewModel, scoped to the
 * nearest ViewModelStoreOwner.
 */
@Composable
fun SecurityScreen(
    onNavigateBack: () -> Unit,
    onNavigateToChangePassword: () -> Unit = {},
    onLogout: () -> Unit = {},
    viewModel: SecurityViewModel = hiltViewModel()
) {
    // Held with remember rather than rememberSaveable, so an open dialog is closed again (false)
    // if the composition is recreated, for example after a configuration change.
    var showUnregisterDialog by remember { mutableStateOf(false) }
    // Only the top bar's back button goes through this wrapper; the change-password callback is
    // handed to its menu item unwrapped.
    val onBackThrottled = rememberThrottledAction(onClick = { onNavigateBack() })

    // paddingValues from the Scaffold are applied before the fixed 16dp padding, so the content
    // first clears the top bar and is then inset further.
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.security_title),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        },
        containerColor = JalveVanColors.Background.white
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Purely informational: it has no click handler, and the icon's null
            // contentDescription lets accessibility services skip it and read the title text
            // instead.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.surfaceVariant)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = JalveVanIcons.Action.shield,
                            contentDescription = null,
                            tint = JalveVanColors.Primary.main,
                            modifier = Modifier.size(32.dp)
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            text = stringResource(R.string.security_center_title),
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Text(
                        text = stringResource(R.string.security_center_tip),
                        style = MaterialTheme.typography.bodySmall,
                        color = JalveVanColors.Text.secondary,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    Text(
                        text = stringResource(R.string.security_password_setting),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 16.dp)
                    )
                }
            }
            
            // Separate MenuGroups keep the routine password action visually apart from the
            // destructive unregister action below.
            MenuGroup {
                ArrowMenuItem(
                    title = stringResource(R.string.security_change_password),
                    icon = JalveVanIcons.User.lock,
                    iconColor = JalveVanColors.Primary.main,
                    subtitle = stringResource(R.string.security_password_tip),
                    onClick = onNavigateToChangePassword
                )
            }

            // Tapping here does not unregister; it only sets the flag that opens the confirmation
            // dialog further down.
            MenuGroup {
                ArrowMenuItem(
                    title = stringResource(R.string.security_unregister),
                    icon = JalveVanIcons.Action.delete,
                    iconColor = JalveVanColors.Status.danger,
                    subtitle = stringResource(R.string.security_unregister_tip),
                    onClick = { showUnregisterDialog = true }
                )
            }
        }
    }

    // Drawn after the Scaffold in the same composable, so the dialog appears over the page
    // whenever the flag is true.
    if (showUnregisterDialog) {
        // A dismiss request (tapping outside or pressing back) and the cancel button both just
        // clear the flag; only the confirm button reaches the view model. Confirm clears the flag
        // before calling unregister, so the dialog closes at once; whether onLogout then runs
        // depends on unregister invoking its callback.
        AlertDialog(
            onDismissRequest = { showUnregisterDialog = false },
            title = { Text(stringResource(R.string.security_unregister), fontWeight = FontWeight.Bold) },
            text = { Text(stringResource(R.string.security_unregister_confirm), color = JalveVanColors.Text.secondary) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showUnregisterDialog = false
                        viewModel.unregister { onLogout() }
                    }
                ) {
                    // The danger color matches the unregister item's icon tint, marking the
                    // destructive choice.
                    Text(stringResource(R.string.security_confirm_unregister), color = JalveVanColors.Status.danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { showUnregisterDialog = false }) {
                    // The cancel label uses the primary color, which sets it apart from the red
                    // confirm label.
                    Text(stringResource(R.string.security_cancel), color = JalveVanColors.Primary.main)
                }
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = JalveVanColors.Background.white
        )
    }
}
