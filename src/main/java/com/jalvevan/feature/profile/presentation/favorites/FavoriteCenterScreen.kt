/*
 * Shows the user's favorites as a list of cards, narrowed by a category chip and a search keyword,
 * with a preview chosen by each item's source message type. Favorites, search text, the selected
 * category, batch mode and the selected IDs all come from the view model's state flow. User
 * actions go back through the view model's update, toggle and remove calls. The filtered list is
 * derived locally and recomputed only when its inputs change. Batch deletion uses a local
 * confirmation-dialog flag, which is shared with the top-bar actions. Removals run in a coroutine
 * scope tied to this screen's composition.
 */
package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.AvatarPlaceholderType
import com.jalvevan.core.ui.component.JalveVanSearchBar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.EmptyContent
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.navigation.NavDestination
import kotlinx.coroutines.launch

/**
 * The caller supplies the NavController used for the detail route and a back callback. The view
 * model defaults to a Hilt-scoped instance, so a caller can pass its own instead.
 */
@Composable
fun FavoriteCenterScreen(
    navController: NavController,
    onNavigateBack: () -> Unit,
    viewModel: FavoriteCenterViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, so state is not gathered while
    // the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This scope is cancelled when the screen leaves composition, and any single or batch removal
    // launched from it is cancelled with it.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // Only the trimmed keyword is used for filtering. For example, "  note " matches as "note",
    // and a query of only spaces becomes empty, which matches every item in the category.
    val keyword = uiState.searchText.trim()
    // The trimmed keyword is used as a key, so typing a leading or trailing space does not rerun
    // the filter. Only a change to the list, the category or the real keyword does.
    val filtered =
        remember(uiState.favorites, uiState.selectedCategory, keyword) {
            uiState.favorites.filter { item ->
                // Message types: 0 text, 1 image, 2 file, 4 video, 5/6 business card
                val byCategory =
                    when (uiState.selectedCategory) {
                        FavoriteCenterViewModel.FavoriteCategory.ALL -> true
                        // Each category matches one type code, except BUSINESS_CARD. A code that
                        // no category lists, such as 3, appears only under ALL.
                        FavoriteCenterViewModel.FavoriteCategory.TEXT -> item.sourceMessageType == 0
                        FavoriteCenterViewModel.FavoriteCategory.IMAGE -> item.sourceMessageType == 1
                        FavoriteCenterViewModel.FavoriteCategory.FILE -> item.sourceMessageType == 2
                        FavoriteCenterViewModel.FavoriteCategory.VIDEO -> item.sourceMessageType == 4
                        FavoriteCenterViewModel.FavoriteCategory.BUSINESS_CARD ->
                            item.sourceMessageType == 5 || item.sourceMessageType == 6
                    }
                // The keyword check is skipped once the category has already excluded an item.
                if (!byCategory) return@filter false
                // The keyword is matched case-insensitively as a substring of previewText only, so
                // "cat" matches "Concatenate". The chat title is never searched.
                keyword.isEmpty() || item.previewText.contains(keyword, ignoreCase = true)
            }
        }

    // This flag is held by remember rather than by the view model, so it resets if the screen is
    // recreated. It is passed to the top-bar actions so they can open the confirmation dialog
    // below.
    val showBatchDeleteConfirm = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.mine_favorites),
                showBackButton = true,
                onBackClick = onNavigateBack,
            ) {
                // The top-bar actions get the dialog flag and the view model, so they can act on
                // the current selection and request the batch-delete confirmation.
                FavoriteCenterTopBarActions(viewModel.uiState.collectAsStateWithLifecycle(), showBatchDeleteConfirm, viewModel)
            }
        },
    ) { paddingValues ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(JalveVanColors.Background.default),
        ) {
            // The bar shows the raw, untrimmed text so the user sees exactly what they typed.
            // Trimming applies only to the filter above.
            JalveVanSearchBar(
                value = uiState.searchText,
                onValueChange = { viewModel.updateSearchText(it) },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.xs),
                placeholder = stringResource(R.string.favorite_center_search_placeholder),
            )

            TypeFilterRow(
                selectedCategory = uiState.selectedCategory,
                onCategorySelected = { viewModel.updateSelectedCategory(it) },
            )

            // Loading takes precedence: while isLoading is true, the spinner replaces both the
            // empty message and the list, even if the list is empty.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            } else if (filtered.isEmpty()) {
                // The same empty message is used when there are no favorites at all and when the
                // category or keyword matches nothing.
                EmptyContent(
                    emoji = stringResource(R.string.favorite_center_empty_emoji),
                    title = stringResource(R.string.favorite_center_empty_title),
                    subtitle = stringResource(R.string.favorite_center_empty_content),
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding =
                        PaddingValues(
                            horizontal = JalveVanDimens.Spacing.lg,
                            vertical = JalveVanDimens.Spacing.md,
                        ),
                ) {
                    // Keying by id lets rows keep their identity as the filter changes. The ids in
                    // filtered must be unique, because LazyColumn rejects duplicate keys.
                    items(
                        items = filtered,
                        key = { it.id },
                    ) { item ->
                        val isSelected = item.id in uiState.selectedFavoriteIds
                        FavoriteRow(
                            item = item,
                            isBatchMode = uiState.isBatchMode,
                            isSelected = isSelected,
                            onToggleSelected = {
                                viewModel.toggleSelectedFavorite(item.id)
                            },
                            onClickDetail = { navController.navigate(NavDestination.FavoriteDetail.createRoute(item.id)) },
                            onCopy = {
                                FavoriteActions.copyPlainText(
                                    context = context,
                                    item = item,
                                    clipboardManager = clipboardManager,
                                )
                            },
                            onUnfavorite = {
                                coroutineScope.launch {
                                    // Removal is launched without waiting for it, and the list
                                    // updates only when the view model emits new state.
                                    viewModel.removeFavoriteById(item.id)
                                }
                            },
                        )
                        // The spacer follows every row, including the last, so the bottom gap is
                        // this spacing plus the vertical content padding.
                        Spacer(Modifier.height(JalveVanDimens.Spacing.sm))
                    }
                }
            }
        }
    }

    // The dialog is declared outside the Scaffold and overlays the whole screen while the flag is
    // true.
    if (showBatchDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { showBatchDeleteConfirm.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        coroutineScope.launch {
                            // The dialog closes as soon as the removal is launched, not when it
                            // finishes. The deletion keeps running in the screen's scope.
                            viewModel.removeSelectedFavorites()
                        }
                        showBatchDeleteConfirm.value = false
                    },
                ) {
                    Text(stringResource(R.string.favorite_batch_delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { showBatchDeleteConfirm.value = false }) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
            title = {
                Text(stringResource(R.string.favorite_batch_delete))
            },
            text = {
                Text(stringResource(R.string.favorite_batch_delete_confirm))
            },
        )
    }
}

/**
 * FilterChip needs the experimental Material 3 opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TypeFilterRow(
    selectedCategory: FavoriteCenterViewModel.FavoriteCategory,
    onCategorySelected: (FavoriteCenterViewModel.FavoriteCategory) -> Unit,
) {
    // This list sets the chip order. Adding an enum constant forces new branches in the exhaustive
    // when blocks, but not a new entry here, so it must be added by hand.
    val items =
        listOf(
            FavoriteCenterViewModel.FavoriteCategory.ALL,
            FavoriteCenterViewModel.FavoriteCategory.TEXT,
            FavoriteCenterViewModel.FavoriteCategory.IMAGE,
            FavoriteCenterViewModel.FavoriteCategory.FILE,
            FavoriteCenterViewModel.FavoriteCategory.VIDEO,
            FavoriteCenterViewModel.FavoriteCategory.BUSINESS_CARD,
        )
    LazyRow(
        modifier = Modifier.padding(vertical = JalveVanDimens.Spacing.xs),
        contentPadding = PaddingValues(horizontal = JalveVanDimens.Spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
    ) {
        items(items) { filterItem ->
            val label =
                when (filterItem) {
                    FavoriteCenterViewModel.FavoriteCategory.ALL -> stringResource(R.string.favorite_center_filter_all)
                    FavoriteCenterViewModel.FavoriteCategory.TEXT -> stringResource(R.string.favorite_center_filter_text)
                    FavoriteCenterViewModel.FavoriteCategory.IMAGE -> stringResource(R.string.favorite_center_filter_image)
                    FavoriteCenterViewModel.FavoriteCategory.FILE -> stringResource(R.string.favorite_center_filter_file)
                    FavoriteCenterViewModel.FavoriteCategory.VIDEO -> stringResource(R.string.favorite_center_filter_video)
                    FavoriteCenterViewModel.FavoriteCategory.BUSINESS_CARD ->
                        stringResource(R.string.favorite_center_filter_bcard)
                }
            // Exactly one chip is shown selected, the one equal to the current category. Tapping
            // the selected chip sends the same category again rather than clearing it.
            FilterChip(
                selected = selectedCategory == filterItem,
                onClick = { onCategorySelected(filterItem) },
                label = { Text(label) },
            )
        }
    }
}

/**
 * One favorite card. In batch mode the card shows a selection toggle and hides the copy and delete
 * actions. Otherwise, tapping the card opens its detail.
 */
@Composable
internal fun FavoriteRow(
    item: FavoriteItemUi,
    isBatchMode: Boolean,
    isSelected: Boolean,
    onToggleSelected: () -> Unit,
    onClickDetail: () -> Unit,
    onCopy: () -> Unit,
    onUnfavorite: () -> Unit,
) {
    // The preview area is one chat-item height and the card is two. For example, if chat were
    // 64.dp, the card would be 128.dp with a 64.dp preview, leaving the rest for the title, time
    // and padding.
    val previewHeight = JalveVanDimens.ListItem.chat
    val rowHeight = JalveVanDimens.ListItem.chat * 2

    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(rowHeight)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.xl))
                .then(if (!isBatchMode) Modifier.clickable(onClick = onClickDetail) else Modifier),
        color = JalveVanColors.Background.white,
        shadowElevation = 0.dp,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(JalveVanDimens.Spacing.md),
            verticalAlignment = Alignment.Top,
        ) {
            // The toggle icon and tint follow isSelected. The click itself only calls
            // onToggleSelected, and the new state comes back through the caller.
            if (isBatchMode) {
                IconButton(onClick = onToggleSelected) {
                    Icon(
                        imageVector = if (isSelected) JalveVanIcons.Media.checkCircleFilled else JalveVanIcons.Contact.checkMark,
                        contentDescription = null,
                        tint = if (isSelected) JalveVanColors.Status.warning else JalveVanColors.Text.disabled,
                    )
                }
                Spacer(Modifier.width(JalveVanDimens.Spacing.sm))
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = item.chatTitle,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.sm,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = TimeUtils.formatChatTime(item.createdAt),
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.xs,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(JalveVanDimens.Spacing.xxs))
                // These codes match the ones used by the category filter. Any other type shows
                // only the title and time, with no preview.
                when (item.sourceMessageType) {
                    // Text is capped at two lines with an ellipsis so it fits the fixed card
                    // height.
                    0 ->
                        Text(
                            text = item.previewText,
                            color = JalveVanColors.Text.primary,
                            fontSize = JalveVanDimens.TextSize.sm,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    1 ->
                        MediaImagePreview(
                            url = item.imageUrl,
                            previewHeight = previewHeight,
                            showPlay = false,
                        )
                    // Video reuses the image preview with the cover URL, and adds the play
                    // overlay.
                    4 ->
                        MediaImagePreview(
                            url = item.videoCoverUrl,
                            previewHeight = previewHeight,
                            showPlay = true,
                        )
                    2 ->
                        FilePreview(
                            fileName = item.fileName,
                            fileSize = item.fileSize,
                            previewHeight = previewHeight,
                        )
                    // Both card codes render the same preview from the card avatar and nickname.
                    5, 6 -> {
                        BusinessCardPreview(
                            headImageUrl = item.cardHeadImage,
                            nickName = item.cardNickName,
                            previewHeight = previewHeight,
                        )
                    }
                    else -> {}
                }
            }

            // The action column is left out entirely in batch mode, which gives the text column
            // more width.
            if (!isBatchMode) {
                Column(
                    horizontalAlignment = Alignment.End,
                    modifier = Modifier.padding(start = JalveVanDimens.Spacing.xs),
                ) {
                    // Copy is offered only for text favorites. Every other type shows only the
                    // unfavorite button.
                    if (item.sourceMessageType == 0) {
                        IconButton(onClick = onCopy) {
                            Icon(
                                imageVector = JalveVanIcons.Contact.qrCodeFilled,
                                contentDescription = null,
                                tint = JalveVanColors.Text.secondary,
                            )
                        }
                    }
                    IconButton(onClick = onUnfavorite) {
                        Icon(
                            imageVector = JalveVanIcons.Media.delete,
                            contentDescription = null,
                            tint = JalveVanColors.Text.disabled,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun FilePreview(
    fileName: String?,
    fileSize: Long?,
    previewHeight: Dp,
) {
    // The file box has the same fixed height as other previews. A null name shows an empty line,
    // and a null size omits the size line. A size of zero is still passed to formatFileSize.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(previewHeight)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.sm))
                .background(JalveVanColors.Background.surfaceVariant)
                .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = Arrangement.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = JalveVanIcons.File.description,
                contentDescription = null,
                tint = JalveVanColors.Text.secondary,
                modifier = Modifier.size(JalveVanDimens.Icon.sm),
            )
            Spacer(Modifier.width(JalveVanDimens.Spacing.xs))
            Text(
                text = fileName ?: "",
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.sm,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        fileSize?.let {
            Text(
                text = TimeUtils.formatFileSize(it),
                color = JalveVanColors.Text.disabled,
                fontSize = JalveVanDimens.TextSize.xs,
            )
        }
    }
}

@Composable
private fun MediaImagePreview(
    url: String?,
    previewHeight: Dp,
    showPlay: Boolean,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(previewHeight)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.sm)),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null, empty or whitespace-only URL falls back to the placeholder icon instead of
        // starting an image load.
        if (!url.isNullOrBlank()) {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The placeholder sits at the top start, following the Box's content alignment.
            Icon(
                imageVector = JalveVanIcons.Chat.image,
                contentDescription = null,
                tint = JalveVanColors.Text.disabled,
                modifier =
                    Modifier
                        .size(JalveVanDimens.Icon.md)
                        .padding(JalveVanDimens.Spacing.xs),
            )
        }

        // The overlay is drawn after the image, so it sits on top. Its own align(Center) overrides
        // the Box's top-start alignment.
        if (showPlay) {
            val overlaySize = JalveVanDimens.Icon.xxl
            Box(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .size(overlaySize)
                        .clip(RoundedCornerShape(overlaySize / 2))
                        .background(JalveVanColors.Text.disabled.copy(alpha = 0.35f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = JalveVanIcons.Chat.play,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(JalveVanDimens.Icon.lg),
                )
            }
        }
    }
}

/**
 * A contact-card preview showing an avatar with a text placeholder, followed by the nickname.
 */
@Composable
private fun BusinessCardPreview(
    headImageUrl: String?,
    nickName: String?,
    previewHeight: Dp,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(previewHeight)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.sm))
                .background(JalveVanColors.Background.surfaceVariant)
                .padding(JalveVanDimens.Spacing.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null nickname gives an empty name and a null placeholderLetter. An empty nickname gives
        // an empty string from take(1).
        Avatar(
            url = headImageUrl,
            name = nickName.orEmpty(),
            size = JalveVanDimens.Avatar.sm,
            placeholderType = AvatarPlaceholderType.TEXT,
            placeholderLetter = nickName?.take(1),
            onClick = null,
        )
        Spacer(Modifier.width(JalveVanDimens.Spacing.md))
        // The nickname may wrap to two lines before it is ellipsized. A null nickname shows as
        // empty text beside the avatar.
        Text(
            text = nickName.orEmpty(),
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.sm,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
