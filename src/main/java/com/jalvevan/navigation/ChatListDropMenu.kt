/*
 * Renders three drop-down menu entries: add friend, create group and scan, each with an icon and a
 * localized label. Each entry's click first invokes the dismiss callback and then its own action,
 * so the menu state is cleared before the action runs.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.DropMenuItem
import com.jalvevan.core.ui.icon.JalveVanIcons

@Composable
internal fun ColumnScope.ChatListDropMenu(
  onDropMenuDismiss: () -> Unit,
  onAddFriendClick: () -> Unit,
  onCreateGroupClick: () -> Unit,
  onScanClick: () -> Unit,
) {
  // Remember is keyed on both callbacks, so a new click lambda is built only when either instance
  // changes; stable callbacks reuse one lambda across recompositions.
  DropMenuItem(
    icon = JalveVanIcons.User.personAdd,
    text = stringResource(R.string.friend_add),
    remember(onDropMenuDismiss, onAddFriendClick) {
      {
        onDropMenuDismiss.invoke()
        onAddFriendClick.invoke()
      }
    },
  )
  DropMenuItem(
    icon = JalveVanIcons.Group.groupAdd,
    text = stringResource(R.string.group_create),
    remember(onDropMenuDismiss, onCreateGroupClick) {
      {
        onDropMenuDismiss.invoke()
        onCreateGroupClick.invoke()
      }
    },
  )
  DropMenuItem(
    icon = JalveVanIcons.Scan.qrScanner,
    text = stringResource(R.string.scan),
    remember(onDropMenuDismiss, onScanClick) {
      {
        onDropMenuDismiss.invoke()
        onScanClick.invoke()
      }
    },
  )
}
