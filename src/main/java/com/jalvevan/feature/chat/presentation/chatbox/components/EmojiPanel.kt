/*
 * Renders the emoji and sticker panel: a toolbar of tabs with a backspace button, and below it a
 * body for whichever tab is selected. The tabs are keyword search, a fixed grid of default emoji,
 * the user's custom stickers, and one sticker album. EmojiPanel keeps all UI state in local
 * remembered values: the selected tab, the search text, the sticker being previewed and the custom
 * sticker awaiting deletion. Sticker lists and loading flags arrive as parameters, and user
 * actions leave through callbacks, so the caller loads data when the tab-selected and search-query
 * callbacks fire. A long press opens a preview dialog, where custom stickers can be pinned, or
 * deleted after a second confirmation dialog. The two extension functions at the end turn network
 * sticker models into the StickerJsonContent passed to onStickerSelect.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.os.SystemClock
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jalvevan.core.common.util.EmojiUtils
import com.jalvevan.core.network.model.sticker.CustomStickerResponse
import com.jalvevan.core.network.model.sticker.StickerAlbumResponse
import com.jalvevan.core.network.model.sticker.StickerResponse
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.content.StickerJsonContent

/**
 * Stateless toward its data: it only reads the lists and loading flags it receives and reports
 * actions through the callbacks. The caller must answer onAlbumTabSelected, onCustomTabSelected
 * and onSearchQueryChange by supplying albumStickers, customStickers or searchResults and their
 * flags. height fixes the whole panel's height, and the toolbar's height is taken from it before
 * the body is laid out.
 */
@Composable
fun EmojiPanel(
    height: Dp,
    stickerAlbums: List<StickerAlbumResponse>,
    albumStickers: List<StickerResponse>,
    albumStickersLoading: Boolean,
    customStickers: List<CustomStickerResponse>,
    customLoading: Boolean,
    searchResults: List<StickerResponse>,
    searchLoading: Boolean,
    searchError: Boolean,
    onSearchQueryChange: (String) -> Unit,
    onAlbumTabSelected: (Long) -> Unit,
    onCustomTabSelected: () -> Unit,
    onEmojiSelect: (String) -> Unit,
    onStickerSelect: (StickerJsonContent) -> Unit,
    onDelete: () -> Unit,
    onAddCustomSticker: () -> Unit,
    onCustomStickerTop: (Long) -> Unit,
    onCustomStickerDelete: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Plain remember rather than rememberSaveable, so the tab and every value below reset to their
    // initial values whenever EmojiPanel leaves the composition and comes back.
    var selectedTab by remember { mutableStateOf<EmojiPanelTab>(EmojiPanelTab.Default) }
    var searchText by remember { mutableStateOf("") }
    // Non-null means the preview dialog is showing. Judging by the call sites, the state holds the
    // image URL, whether the sticker is custom, and the custom row id, which is null for album and
    // search stickers.
    var lastStickerPreview by remember { mutableStateOf<StickerPreviewState?>(null) }
    // 0 means "nothing pending". The confirm dialog needs both a nonzero id and showDeleteConfirm,
    // and every path that closes it resets both together.
    var pendingDeleteStickerId by remember { mutableLongStateOf(0L) }
    var showDeleteConfirm by remember { mutableStateOf(false) }

    // 切换到自定义表情 / 某个表情包时，回调对应的选中事件
    LaunchedEffect(selectedTab) {
        // Because the effect is keyed on selectedTab, the callback fires when the tab value
        // changes, not on every click. On first composition the Default tab falls into the else
        // branch, so nothing is requested until the user picks the custom tab or an album.
        when (val tab = selectedTab) {
            is EmojiPanelTab.Custom -> onCustomTabSelected()
            is EmojiPanelTab.Album -> onAlbumTabSelected(tab.id)
            else -> Unit
        }
    }

    // 搜索框文本变化时回调去除首尾空白后的文本，为空时也会回调
    LaunchedEffect(searchText) {
        // Also runs once on first composition, reporting "". Example: typing " cat " reports
        // "cat". The tab click handlers set searchText to "" and also call onSearchQueryChange("")
        // directly. If the text was already "", this effect does not rerun, so the direct call is
        // the one that reaches the caller; if the text was non-empty, the caller receives ""
        // twice.
        onSearchQueryChange(searchText.trim())
    }

    // 自定义表情删除确认弹窗
    if (pendingDeleteStickerId != 0L && showDeleteConfirm) {
        // Dismissing by tapping outside or pressing back clears both the flag and the pending id,
        // so a later preview cannot reopen this dialog with a stale id.
        AlertDialog(
            onDismissRequest = { showDeleteConfirm = false; pendingDeleteStickerId = 0L },
            confirmButton = {
                TextButton(onClick = {
                    val id = pendingDeleteStickerId
                    pendingDeleteStickerId = 0L
                    showDeleteConfirm = false
                    lastStickerPreview = null
                    onCustomStickerDelete(id)
                }) {
                    // The confirm handler copies the id before resetting it, clears any preview,
                    // and calls onCustomStickerDelete last, so the callback gets the id even
                    // though the state is already back to 0.
                    Text(stringResource(R.string.delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm = false; pendingDeleteStickerId = 0L }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = {
                Text(stringResource(R.string.emoji_delete_custom_title))
            },
            text = {
                Text(stringResource(R.string.emoji_delete_custom_confirm))
            },
        )
    }

    // 表情预览弹窗：支持置顶(仅自定义表情)、删除(仅自定义表情)、关闭
    lastStickerPreview?.let { preview ->
        AlertDialog(
            onDismissRequest = { lastStickerPreview = null },
            text = {
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                    // Shows the full image URL, not the thumbnail, at 150 dp, using
                    // ContentScale.Fit so the whole sticker stays visible inside the rounded clip.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current).data(preview.imageUrl).crossfade(true).build(),
                        contentDescription = null,
                        modifier = Modifier.size(150.dp).clip(RoundedCornerShape(JalveVanDimens.Radius.md)),
                        contentScale = ContentScale.Fit,
                    )
                }
            },
            confirmButton = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only the custom sticker grid builds a preview with isCustom = true and a row
                    // id, so album and search previews show just the close button.
                    if (preview.isCustom) {
                        // Pinning passes the row id only when it is non-null, and closes the
                        // preview either way; the pinned order is up to the caller's data.
                        TextButton(onClick = {
                            preview.customRowId?.let(onCustomStickerTop)
                            lastStickerPreview = null
                        }) {
                            Text(stringResource(R.string.emoji_pin)) // 置顶
                        }
                        // Delete does not call onCustomStickerDelete here. It stores the id and
                        // raises showDeleteConfirm, and clearing the preview leaves only the
                        // confirm dialog on screen.
                        TextButton(onClick = {
                            preview.customRowId?.let {
                                pendingDeleteStickerId = it
                                showDeleteConfirm = true
                            }
                            lastStickerPreview = null
                        }) {
                            Text(stringResource(R.string.delete))
                        }
                    }
                    // The weighted spacer pushes the close button to the far end of the row,
                    // whether or not the pin and delete buttons are shown before it.
                    Spacer(modifier = Modifier.weight(1f))
                    TextButton(onClick = { lastStickerPreview = null }) {
                        Text(stringResource(R.string.cb_close))
                    }
                }
            },
        )
    }

    // Fixed-height column: the toolbar row takes its natural height, and the selected tab's body
    // fills the rest. The grids do this with weight(1f), and the status boxes and search content
    // with fillMaxSize.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(JalveVanColors.Background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ========== 顶部工具栏：放大镜 → 默认表情 → 自定义表情 → 表情包列表 → 删除 ==========
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(JalveVanColors.Background.white)
                .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 放大镜：选中时主色高亮
            EmojiTabIconSlot(
                selected = selectedTab is EmojiPanelTab.Search,
                semanticsLabel = stringResource(R.string.emoji_tab_search),
                onClick = { selectedTab = EmojiPanelTab.Search },
            ) {
                // Unlike the other tabs, selecting search neither clears searchText nor calls
                // onSearchQueryChange. Every other tab clears the text when it is selected, so the
                // field is empty when the user arrives from any other tab.
                Icon(
                    imageVector = JalveVanIcons.Action.search,
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    tint = JalveVanColors.Text.secondary,
                )
            }

            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.sm))

            // 默认表情 Tab
            EmojiTabIconSlot(
                selected = selectedTab is EmojiPanelTab.Default,
                semanticsLabel = stringResource(R.string.emoji_tab_default),
                onClick = {
                    selectedTab = EmojiPanelTab.Default
                    searchText = ""
                    onSearchQueryChange("")
                },
            ) {
                // Selecting the default tab clears the search text and reports an empty query, the
                // same as the custom and album tabs.
                Image(
                    painter = painterResource(R.drawable.smiley),
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                )
            }

            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.sm))

            // 自定义表情 Tab
            EmojiTabIconSlot(
                selected = selectedTab is EmojiPanelTab.Custom,
                semanticsLabel = stringResource(R.string.emoji_custom_tab),
                onClick = {
                    selectedTab = EmojiPanelTab.Custom
                    searchText = ""
                    onSearchQueryChange("")
                },
            ) {
                // The custom tab's selection also triggers onCustomTabSelected through the
                // selectedTab effect, but only when the tab actually changes.
                Image(
                    painter = painterResource(R.drawable.icon_emotion),
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                )
            }

            // 表情包列表：无表情包时显示占位
            if (stickerAlbums.isNotEmpty()) {
                // Album tabs are present only when stickerAlbums is non-empty. The spacer and the
                // scrolling row are added together, so an empty album list leaves no stray gap.
                Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.sm))
                // weight(1f) gives the album row whatever width the fixed tabs and the backspace
                // button leave. horizontalScroll lets many albums scroll inside that width instead
                // of pushing the backspace button off screen.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each album gets an Album tab built from its id, and a tab shows as selected
                    // when selectedTab equals that tab. Choosing one fires onAlbumTabSelected(id)
                    // through the selectedTab effect.
                    stickerAlbums.forEach { album ->
                        val albumTab = EmojiPanelTab.Album(album.id)
                        val selected = selectedTab == albumTab
                        val tabUrl = album.logoUrl
                        // An album with a non-blank logo URL gets an image cover; a null or blank
                        // logo falls back to a text label built from the name.
                        if (!tabUrl.isNullOrBlank()) {
                            EmojiTabAlbumCover(
                                imageUrl = tabUrl,
                                contentDescription = album.name,
                                selected = selected,
                                onClick = {
                                    selectedTab = albumTab
                                    searchText = ""
                                    onSearchQueryChange("")
                                },
                            )
                        } else {
                            // Example: the name "  Cats " becomes "Cats", while a null name or "
                            // " becomes "·", so the tab never renders empty and stays tappable.
                            val displayLabel = album.name?.trim().orEmpty().ifEmpty { "·" }
                            EmojiTabLabel(
                                label = displayLabel,
                                selected = selected,
                                onClick = {
                                    selectedTab = albumTab
                                    searchText = ""
                                    onSearchQueryChange("")
                                },
                                maxWidth = 56.dp,
                            )
                        }
                    }
                }
            } else {
                // Without albums this spacer takes the free width, keeping the backspace button at
                // the right end of the toolbar.
                Spacer(modifier = Modifier.weight(1f))
            }

            // Backspace just forwards to onDelete; the panel never edits the message text itself.
            IconButton(
                onClick = onDelete,
                modifier = Modifier.size(JalveVanDimens.Avatar.sm),
            ) {
                // The tint recolours the drawable to the secondary text colour. The icon keeps its
                // own contentDescription because it sits in a plain IconButton, not in an
                // EmojiTabIconSlot.
                Image(
                    painter = painterResource(R.drawable.icon_backspace),
                    contentDescription = stringResource(R.string.cb_delete),
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    colorFilter = ColorFilter.tint(JalveVanColors.Text.secondary),
                )
            }
        }

        // ========== 根据选中 Tab 显示不同内容，切换时内容会变化 ==========
        when (val tab = selectedTab) {
            is EmojiPanelTab.Search -> {
                // Search stickers are sent in the same form as album stickers. Their previews are
                // marked non-custom with no row id, so the preview dialog offers only close.
                SearchContent(
                    searchText = searchText,
                    onSearchTextChange = { searchText = it },
                    searchLoading = searchLoading,
                    searchError = searchError,
                    searchResults = searchResults,
                    onStickerClick = { s -> onStickerSelect(s.toStickerJsonContent()) },
                    onStickerLongPress = { url -> lastStickerPreview = StickerPreviewState(url, false, null) },
                )
            }
            is EmojiPanelTab.Default -> {
                // Eight fixed columns. weight(1f) lets the grid take the rest of the panel height
                // and scroll inside it.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(8),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(JalveVanDimens.Spacing.md),
                    verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                    horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                ) {
                    // Each emoji string is its own item key, so EmojiUtils.getEmojiList() must not
                    // contain duplicates: a lazy grid rejects two items with the same key.
                    items(EmojiUtils.getEmojiList(), key = { it }) { emoji ->
                        EmojiItem(
                            emoji = emoji,
                            onClick = { onEmojiSelect(emoji) },
                        )
                    }
                }
            }
            is EmojiPanelTab.Custom -> {
                // While customLoading is true, the loading text replaces the whole grid, add slot
                // included.
                if (customLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(R.string.emoji_sticker_loading),
                            color = JalveVanColors.Text.secondary,
                            fontSize = JalveVanDimens.TextSize.md,
                        )
                    }
                } else {
                    // Five fixed columns, the same as the album and search grids, so stickers line
                    // up alike across tabs.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(5),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(JalveVanDimens.Spacing.md),
                        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                    ) {
                        // 第一项为「添加自定义表情」占位
                        item(
                            key = "add-custom",
                        ) {
                            // The add slot is the first cell whenever the grid shows, even with an
                            // empty customStickers list, so an empty custom tab still offers a way
                            // to add one.
                            AddCustomStickerSlot(onClick = onAddCustomSticker)
                        }
                        // The grid cell shows thumbUrl and falls back to imageUrl. The preview
                        // uses imageUrl and passes sticker.id as the row id for pin and delete.
                        // That row id can differ from the id sent on selection, which
                        // toStickerJsonContent takes from stickerId when present.
                        items(customStickers, key = { it.id }) { sticker ->
                            StickerGridCell(
                                imageUrl = sticker.thumbUrl ?: sticker.imageUrl,
                                label = sticker.name,
                                onClick = { onStickerSelect(sticker.toStickerJsonContent()) },
                                onLongPress = {
                                    lastStickerPreview = StickerPreviewState(sticker.imageUrl, true, sticker.id)
                                },
                            )
                        }
                    }
                }
            }
            is EmojiPanelTab.Album -> {
                // The loading check comes before the empty check, so an album whose list is still
                // empty while it loads shows the loading text, not the "no stickers" text.
                if (albumStickersLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(R.string.emoji_sticker_loading),
                            color = JalveVanColors.Text.secondary,
                            fontSize = JalveVanDimens.TextSize.md,
                        )
                    }
                } else if (albumStickers.isEmpty()) {
                    // Shown only after loading finishes with an empty albumStickers list.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(R.string.emoji_no_sticker),
                            color = JalveVanColors.Text.secondary,
                            fontSize = JalveVanDimens.TextSize.md,
                        )
                    }
                } else {
                    // Sticker items are keyed by id, so ids must be unique within one album's
                    // list.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(5),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(JalveVanDimens.Spacing.md),
                        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                    ) {
                        // The grid image tries thumbUrl, then imageUrl, then url, but the preview
                        // skips the thumbnail and tries imageUrl, then url, to show the larger
                        // image.
                        items(albumStickers, key = { it.id }) { sticker ->
                            StickerGridCell(
                                imageUrl = sticker.thumbUrl ?: sticker.imageUrl ?: sticker.url,
                                label = sticker.name,
                                onClick = { onStickerSelect(sticker.toStickerJsonContent()) },
                                onLongPress = {
                                    lastStickerPreview = StickerPreviewState(sticker.imageUrl ?: sticker.url, false, null)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Square toolbar slot: a 10%-alpha primary background marks the selected tab, and clicks show no
 * ripple because indication is null. semanticsLabel supplies the accessible name, since every icon
 * passed in has a null contentDescription.
 */
@Composable
private fun EmojiTabIconSlot(
    selected: Boolean,
    semanticsLabel: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Avatar.sm)
            .clip(RoundedCornerShape(JalveVanDimens.Spacing.md))
            .background(
                color = if (selected) JalveVanColors.Primary.main.copy(alpha = 0.1f) else Color.Transparent,
            )
            .semantics { contentDescription = semanticsLabel }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(JalveVanDimens.Spacing.xs),
        contentAlignment = Alignment.Center,
    ) {
        // The inner full-size box centres the content within the area left after the outer
        // padding.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}

/** 表情包封面 Tab：圆角、选中高亮 */
@Composable
private fun EmojiTabAlbumCover(
    imageUrl: String,
    contentDescription: String?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Avatar.sm)
            .clip(RoundedCornerShape(JalveVanDimens.Spacing.md))
            .background(
                color = if (selected) JalveVanColors.Primary.main.copy(alpha = 0.1f) else Color.Transparent,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(JalveVanDimens.Spacing.xs),
        contentAlignment = Alignment.Center,
    ) {
        // ContentScale.Crop fills the square slot, so a non-square logo is trimmed at its edges.
        // The album name, possibly null, is the image's accessible description.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(JalveVanDimens.Spacing.xs)),
            contentScale = ContentScale.Crop,
        )
    }
}

/** 表情包名称 Tab：宽度随文字 wrapContent，最大宽度为 maxWidth，选中时主题色背景 */
@Composable
private fun EmojiTabLabel(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    maxWidth: Dp,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // wrapContentWidth lets the label size itself to its text, and widthIn caps it at maxWidth (56
    // dp from the caller). Example: a long album name stops at 56 dp including padding, and the
    // text inside is ellipsized.
    Box(
        modifier = Modifier
            .height(JalveVanDimens.Avatar.sm)
            .wrapContentWidth()
            .widthIn(max = maxWidth)
            .clip(RoundedCornerShape(JalveVanDimens.Spacing.md))
            .background(
                color = if (selected) JalveVanColors.Primary.main.copy(alpha = 0.1f) else Color.Transparent,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = JalveVanDimens.Spacing.sm, vertical = JalveVanDimens.Spacing.xs),
        contentAlignment = Alignment.Center,
    ) {
        // A single line with an ellipsis keeps every album label the toolbar's height, and the
        // text turns the primary colour when selected.
        Text(
            text = label,
            color = if (selected) JalveVanColors.Primary.main else JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.sm,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Holds no state of its own. searchText is owned by EmojiPanel, and each edit goes through
 * onSearchTextChange back into that state, which then triggers the query callback effect there.
 */
@Composable
private fun SearchContent(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    searchLoading: Boolean,
    searchError: Boolean,
    searchResults: List<StickerResponse>,
    onStickerClick: (StickerResponse) -> Unit,
    onStickerLongPress: (String?) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A single line with the search IME action. The onSearch handler does nothing, so queries
        // are sent only by the text-change effect in EmojiPanel.
        OutlinedTextField(
            value = searchText,
            onValueChange = onSearchTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = JalveVanDimens.Icon.xs, vertical = JalveVanDimens.Spacing.md),
            placeholder = {
                Text(
                    text = stringResource(R.string.sticker_search_hint),
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.md,
                )
            },
            leadingIcon = {
                Icon(
                    imageVector = JalveVanIcons.Action.search,
                    contentDescription = stringResource(R.string.emoji_tab_search),
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    tint = JalveVanColors.Text.secondary,
                )
            },
            trailingIcon = {
                if (searchText.isNotEmpty()) {
                    // The clear button appears only for non-empty text. Clearing sets "", which
                    // makes EmojiPanel report an empty query.
                    IconButton(onClick = { onSearchTextChange("") }) {
                        Icon(
                            imageVector = JalveVanIcons.Action.close,
                            contentDescription = stringResource(R.string.cb_cancel),
                        )
                    }
                }
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { }),
            shape = RoundedCornerShape(JalveVanDimens.Radius.round),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = JalveVanColors.Primary.main,
                unfocusedBorderColor = JalveVanColors.Text.secondary.copy(alpha = 0.3f),
            ),
        )
        // The branches are checked in order: loading, error, blank text, no results, then the
        // grid. Example: while a request is still loading, the "searching" text wins even if stale
        // results are in searchResults.
        when {
            searchLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.emoji_searching),
                        color = JalveVanColors.Text.secondary,
                        fontSize = JalveVanDimens.TextSize.md,
                    )
                }
            }
            searchError -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.emoji_search_failed),
                        color = JalveVanColors.Text.secondary,
                        fontSize = JalveVanDimens.TextSize.md,
                    )
                }
            }
            // isBlank rather than isEmpty, so "   " counts as no query, matching the trimmed ""
            // that was sent upstream. Any results left over from an earlier query are then not
            // shown.
            searchText.isBlank() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.emoji_search_empty_hint),
                        color = JalveVanColors.Text.secondary,
                        fontSize = JalveVanDimens.TextSize.md,
                    )
                }
            }
            // Reached only for non-blank text with loading and error both false, so this means the
            // finished search found nothing.
            searchResults.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.emoji_search_no_result),
                        color = JalveVanColors.Text.secondary,
                        fontSize = JalveVanDimens.TextSize.md,
                    )
                }
            }
            else -> {
                // Fills the space below the text field, and searchResults ids must be unique
                // because they are the item keys.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(JalveVanDimens.Spacing.md),
                    verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                    horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                ) {
                    items(searchResults, key = { it.id }) { sticker ->
                        StickerGridCell(
                            imageUrl = sticker.thumbUrl ?: sticker.imageUrl ?: sticker.url,
                            label = sticker.name,
                            onClick = { onStickerClick(sticker) },
                            onLongPress = { onStickerLongPress(sticker.imageUrl ?: sticker.url) },
                        )
                    }
                }
            }
        }
    }
}

/** 表情网格项：支持单击与长按 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun StickerGridCell(
    imageUrl: String?,
    label: String?,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
) {
    // 记录最近一次长按的时间，长按后 420ms 内的单击不触发 onClick
    var lastLongPress by remember { mutableLongStateOf(0L) }
    // widthIn caps the cell at 120 dp, and combinedClickable gives the cell both a tap and a
    // long-press handler.
    Column(
        modifier = Modifier
            .widthIn(max = 120.dp)
            .combinedClickable(
                onClick = {
                    if (SystemClock.uptimeMillis() - lastLongPress >= 420L) {
                        // A long press stores the uptime, and any tap within 420 ms of it is
                        // dropped. Example: a long press at 10,000 ms ignores a tap at 10,300 (300
                        // < 420) and accepts one at 10,500 (500 >= 420). While lastLongPress is
                        // still 0, any tap at an uptime of 420 ms or more passes.
                        onClick()
                    }
                },
                onLongClick = {
                    lastLongPress = SystemClock.uptimeMillis()
                    onLongPress()
                },
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image fills the cell width at a fixed 72 dp height, and Fit keeps the whole sticker
        // visible. The label doubles as its accessible description.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = label,
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.sm)),
            contentScale = ContentScale.Fit,
        )
        // The caption is drawn only for a non-blank name, so unnamed stickers take up just the
        // image's height.
        if (!label.isNullOrBlank()) {
            Text(
                text = label,
                modifier = Modifier
                    .padding(top = JalveVanDimens.Spacing.xs)
                    .fillMaxWidth(),
                color = JalveVanColors.Text.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** 添加自定义表情的占位格 */
@Composable
internal fun AddCustomStickerSlot(onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // The slot's size is Avatar.md plus Spacing.lg. It sits on the panel's background colour, and
    // taps show no ripple because indication is null.
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Avatar.md + JalveVanDimens.Spacing.lg)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.sm))
            .background(JalveVanColors.Background.default)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The plus icon carries the accessible label, since the surrounding Box has no semantics
        // of its own.
        Icon(
            imageVector = JalveVanIcons.Action.add,
            contentDescription = stringResource(R.string.emoji_add_custom),
            modifier = Modifier.size(JalveVanDimens.Icon.lg),
            tint = JalveVanColors.Text.secondary,
        )
    }
}

/**
 * The raw emoji string from the list is what the caller's onClick sends to onEmojiSelect. Only the
 * displayed text goes through EmojiUtils.toUnicode.
 */
@Composable
internal fun EmojiItem(
    emoji: String,
    onClick: () -> Unit,
) {
    // Unlike the toolbar slots, this uses the default clickable, so taps show the standard ripple,
    // clipped to the small rounded corners.
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Avatar.sm + JalveVanDimens.Spacing.xs)
            .clip(RoundedCornerShape(JalveVanDimens.Spacing.xs))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph is drawn at the title text size so it reads clearly in the eight-column grid.
        Text(
            text = EmojiUtils.toUnicode(emoji),
            fontSize = JalveVanDimens.TextSize.title,
        )
    }
}

/** 将表情包/搜索结果项转为 StickerJsonContent */
internal fun StickerResponse.toStickerJsonContent() = StickerJsonContent(
    id = id,
    albumId = albumId,
    name = name,
    url = (imageUrl ?: url),
    thumbUrl = thumbUrl ?: (imageUrl ?: url),
    width = null,
    height = null,
)

/** 将自定义表情转为 StickerJsonContent */
internal fun CustomStickerResponse.toStickerJsonContent() = StickerJsonContent(
    id = stickerId ?: this.id,
    albumId = albumId,
    name = name,
    url = imageUrl,
    thumbUrl = thumbUrl ?: imageUrl,
    width = width,
    height = height,
)
