/*
 * Shows the group list screen, where a state flow from GroupListViewModel picks one of three
 * views: a spinner, an empty state with a create action, or a scrollable list of group rows. The
 * caller owns the search text and passes it in, and each change to it is pushed to the view model,
 * whose getFilteredGroups supplies the rows. Before creating a group, the screen asks the view
 * model whether to show the real-name dialog. That dialog's visibility is a flag in the view model
 * state, so showing and hiding it always go through the view model. Taps on rows and on the create
 * button are wrapped by rememberThrottledAction before they reach the navigation callbacks.
 */
package com.jalvevan.feature.group.presentation.grouplist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.AvatarPlaceholderType
import com.jalvevan.core.ui.component.JalveVanSearchBar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * The caller holds the search text and handles navigation; with the defaults, showSearch is false
 * and searchText stays empty, so the search bar is never drawn.
 */
@Composable
fun GroupListScreen(
    viewModel: GroupListViewModel = hiltViewModel(),
    onGroupClick: (String) -> Unit,
    onCreateGroupClick: () -> Unit,
    onNavigateToRealNameAuth: () -> Unit = {},
    showSearch: Boolean = false,
    searchText: String = "",
    onSearchTextChange: (String) -> Unit = {},
    onSearchClick: () -> Unit = {}
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates pause while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The effect restarts each time searchText changes and cancels the previous run, so the view
    // model ends with the latest text; an empty string, including the default on first
    // composition, clears the search instead of searching for nothing.
    LaunchedEffect(searchText) {
        if (searchText.isNotEmpty()) {
            viewModel.search(searchText)
        } else {
            viewModel.clearSearch()
        }
    }

    // The dialog is drawn whenever the state flag is set, and both buttons clear that flag through
    // the view model; confirm clears it before navigating, so the dialog is not still up when this
    // screen is shown again.
    if (uiState.showRealNameAuthDialog) {
        RealNameAuthDialog(
            onDismiss = { viewModel.hideRealNameAuthDialog() },
            onConfirm = {
                viewModel.hideRealNameAuthDialog()
                onNavigateToRealNameAuth()
            }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.default)
    ) {
        // Each keystroke goes both to the caller, which feeds it back in as searchText, and
        // straight to the view model.
        if (showSearch) {
            JalveVanSearchBar(
                value = searchText,
                onValueChange = {
                    onSearchTextChange(it)
                    viewModel.search(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(JalveVanColors.Background.default)
                    .padding(
                        horizontal = JalveVanDimens.Content.paddingMd,
                        vertical = JalveVanDimens.Spacing.md
                    ),
                placeholder = stringResource(R.string.group_search_hint),
                enabled = true
            )

            // Cancel runs the caller's search action, empties the hoisted text and clears the view
            // model's search; emptying the text also restarts the effect above, which calls
            // clearSearch once more.
            Text(
                text = stringResource(R.string.cancel),
                color = JalveVanColors.Primary.main,
                fontSize = JalveVanDimens.TextSize.md,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(
                        end = JalveVanDimens.Content.paddingMd,
                        bottom = JalveVanDimens.Spacing.sm
                    )
                    .clickable {
                        onSearchClick()
                        onSearchTextChange("")
                        viewModel.clearSearch()
                    }
            )
        }
        when {
            // Branches are checked in order, and the spinner shows only while loading with no
            // groups yet, so a reload with groups already present keeps the list on screen instead
            // of flashing the spinner.
            uiState.isLoading && uiState.groups.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            // The empty state needs both no groups and loading finished; any other mix of flags
            // falls through to the list.
            !uiState.hasGroups && !uiState.isLoading -> {
                EmptyGroupContent(
                    onCreateGroupClick = {
                        if (viewModel.checkCanCreateGroup()) {
                            viewModel.showRealNameAuthDialog()
                        } else {
                            onCreateGroupClick()
                        }
                    }
                )
            }

            else -> {
                // The rows come from a view model call made during composition, not from a field
                // of uiState, so the call runs again on each recomposition of this branch.
                val filteredGroups = viewModel.getFilteredGroups()
                // imePadding lifts the list above the soft keyboard opened by the search bar, so
                // the last rows stay reachable while typing.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().imePadding(),
                    contentPadding = PaddingValues(
                        horizontal = JalveVanDimens.Spacing.none,
                        vertical = JalveVanDimens.Spacing.md
                    ),
                    verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs)
                ) {
                    // Keys must be unique, since LazyColumn throws on a duplicate key, so two
                    // groups with the same id would crash the list; the keys also let each row
                    // keep its remembered state when filtering moves it.
                    items(
                        items = filteredGroups,
                        key = { it.id }
                    ) { group ->
                        val click = rememberThrottledAction(group.id) { onGroupClick(group.id.toString()) }
                        // The click passed here comes from rememberThrottledAction, which is given
                        // group.id as its first argument; the id is converted with toString
                        // because onGroupClick takes a String.
                        GroupListItem(
                            group = group,
                            onClick = click
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun EmptyGroupContent(
    onCreateGroupClick: () -> Unit
) {
    // The callback is wrapped once here, so the Button below receives the throttled action rather
    // than the raw callback.
    val onClick = rememberThrottledAction { onCreateGroupClick() }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth(0.8f) comes after the padding, so it takes 80% of the width left after the
        // horizontal padding; for example, 320dp remaining gives a 256dp column.
        Column(
            modifier = Modifier
                .padding(horizontal = JalveVanDimens.Content.paddingLg)
                .fillMaxWidth(0.8f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // An Int passed to RoundedCornerShape is a percentage, so 50% corners turn the square
            // box into a circle; clip comes before background, so the gradient is cut to that
            // circle.
            Box(
                modifier = Modifier
                    .size(JalveVanDimens.ChatList.emptyIconSize)
                    .clip(RoundedCornerShape(50))
                    .background(
                        Brush.linearGradient(
                            colors = listOf(
                                JalveVanColors.Background.surface,
                                JalveVanColors.Background.surfaceVariant
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // With a null contentDescription, screen readers skip the icon and rely on the
                // title text below it.
                Icon(
                    imageVector = JalveVanIcons.Groups.Groups,
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Icon.xl),
                    tint = JalveVanColors.Text.disabled
                )
            }

            Spacer(modifier = Modifier.height(JalveVanDimens.Content.paddingLg))

            Text(
                text = stringResource(R.string.group_empty_title),
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.lg,
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))

            Text(
                text = stringResource(R.string.group_empty_content),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
                textAlign = TextAlign.Center,
                lineHeight = MaterialTheme.typography.bodyMedium.lineHeight
            )

            Spacer(modifier = Modifier.height(JalveVanDimens.Content.paddingLg))

            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(JalveVanDimens.Button.heightLg),
                shape = RoundedCornerShape(JalveVanDimens.Radius.xxl),
                colors = ButtonDefaults.buttonColors(
                    containerColor = JalveVanColors.Primary.main
                )
            ) {
                ComposableSingletonsGroupListScreenKt.lambda5(this)
            }
        }
    }
}

@Composable
internal fun RealNameAuthDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // onDismissRequest fires on a back press or a tap outside the dialog and uses the same
    // onDismiss as the dismiss button, so every way of closing without confirming just clears the
    // flag.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletonsGroupListScreenKt.lambda3,
        text = ComposableSingletonsGroupListScreenKt.lambda4,
        confirmButton = {
            TextButton(onClick = onConfirm, content = ComposableSingletonsGroupListScreenKt.lambda1)
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsGroupListScreenKt.lambda2)
        }
    )
}

@Composable
private fun GroupListItem(
    group: Group,
    onClick: () -> Unit
) {
    // The outer Box clips to the card radius, so the Row's background and its click ripple get
    // rounded corners; the horizontal padding sits outside the clip and forms the gap to the
    // screen edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Content.paddingSm)
            .height(JalveVanDimens.ListItem.chat)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
    ) {
        // clickable comes before padding, so the whole card, inner padding included, responds to
        // taps.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(JalveVanColors.Background.surfaceElevated)
                .clickable(onClick = onClick)
                .padding(
                    horizontal = JalveVanDimens.Content.paddingMd,
                    vertical = JalveVanDimens.Spacing.md
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The thumbnail is preferred, and the full image is used only when the thumbnail is
            // null.
            Avatar(
                url = group.headImageThumb ?: group.headImage,
                name = group.getShowName(),
                size = JalveVanDimens.ListItem.md,
                showOnline = false,
                placeholderType = AvatarPlaceholderType.GROUP
            )

            Spacer(
                modifier = Modifier.width(JalveVanDimens.Content.padding)
            )

            // weight(1f) gives the text column all the width left after the avatar and spacer, so
            // a long name is cut off by the ellipsis instead of widening the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = group.getShowName(),
                    modifier = Modifier.fillMaxWidth(),
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.xl,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))
                // coerceAtLeast(0) stops a negative count from being shown: for example, -1 is
                // shown as 0, while 12 passes through unchanged.
                Text(
                    text = stringResource(R.string.group_member_count, group.memberCount.coerceAtLeast(0)),
                    modifier = Modifier.fillMaxWidth(),
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
