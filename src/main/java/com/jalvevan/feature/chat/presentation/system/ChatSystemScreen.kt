/*
 * Shows a scrollable list of system notifications for one chat, each drawn as a tappable white
 * card. ChatSystemScreen asks its view model to load the messages for chatId, collects the
 * resulting UI state and renders each message through SystemMessageItem. A tap on a card sends the
 * message id and title to the caller, while the top bar's back button goes through a throttled
 * wrapper around onBack.
 */
package com.jalvevan.feature.chat.presentation.system

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
fun ChatSystemScreen(
    chatId: String,
    onBack: () -> Unit,
    onMessageClick: (id: Long, title: String) -> Unit,
    viewModel: ChatSystemViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so the
    // list only picks up new state while the screen is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val onBackThrottled = rememberThrottledAction(action = { onBack() })

    // Because the effect is keyed on chatId, the load runs on first composition and again only
    // when chatId changes, so ordinary recompositions do not reload the messages.
    LaunchedEffect(chatId) {
        viewModel.loadSystemMessages(chatId)
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.system_notify_title),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color(0xFFF6F6F6))
                .padding(JalveVanDimens.Spacing.md)
        ) {
            // Keying items by message.id ties each row's state to its message when the list
            // changes, and duplicate ids would make LazyColumn throw.
            items(uiState.messages, key = { it.id }) { message ->
                SystemMessageItem(
                    message = message,
                    onClick = { onMessageClick(message.id, message.title) }
                )
                // The spacer is emitted inside every item, so the 25 dp gap also follows the last
                // card.
                Spacer(modifier = Modifier.height(25.dp))
            }
        }
    }
}

@Composable
private fun SystemMessageItem(
    message: SystemMessage,
    onClick: () -> Unit
) {
    // Modifier order matters here: clip comes before background and clickable so the white fill
    // and the ripple both follow the rounded corners, and padding comes after clickable so the
    // padded edge is still tappable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(5.dp))
            .background(Color.White)
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 3.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A long title stays on one centred line and is cut with an ellipsis.
        Text(
            text = message.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // When coverUrl is null or empty, the image is skipped entirely and the card shrinks
        // instead of keeping an empty 175 dp area.
        if (!message.coverUrl.isNullOrEmpty()) {
            // FillWidth scales the image to the card's width, and any part taller than the fixed
            // 175 dp height falls outside the image's bounds.
            AsyncImage(
                model = message.coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(175.dp),
                contentScale = ContentScale.FillWidth
            )
        }

        Text(
            text = message.intro,
            modifier = Modifier
                .fillMaxWidth()
                .padding(JalveVanDimens.Spacing.md),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md
        )

        // This label has no click handler of its own, so tapping it triggers the card's onClick
        // like any other part of the card.
        Text(
            text = stringResource(R.string.view_detail),
            modifier = Modifier
                .fillMaxWidth()
                .padding(JalveVanDimens.Spacing.md),
            color = Color.Blue,
            fontSize = JalveVanDimens.TextSize.sm
        )
    }
}
