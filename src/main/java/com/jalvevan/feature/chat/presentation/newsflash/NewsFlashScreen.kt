/*
 * Shows a paged news flash feed and replaces it with a full-screen detail view when an article is
 * selected, all driven by NewsFlashViewModel's state. Which view appears depends only on
 * uiState.selected: openArticle sets it from a row tap, and closeArticle clears it from the back
 * key or the top bar. The list asks for the next page when its last visible row comes within one
 * row of the end. A footer row reports loading or the end of the feed.
 */
package com.jalvevan.feature.chat.presentation.newsflash

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalvevan.core.domain.model.NewsFlashArticle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 快讯：分页列表（滑到底加载下一页），点开一条显示详情，返回键回到列表。
 */
@Composable
fun NewsFlashScreen(
    viewModel: NewsFlashViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val selected = uiState.selected
    // Remembered before the detail's early return, so the list keeps its place behind an article.
    val listState = rememberLazyListState()
    // The list is not composed while an article is open, and BackHandler is registered only in
    // this branch, so the system back key closes the article here and reaches the surrounding
    // navigation only from the list.
    if (selected != null) {
        BackHandler { viewModel.closeArticle() }
        NewsFlashDetail(selected, onBack = viewModel::closeArticle)
        return
    }
    // derivedStateOf reads the scroll layout on every frame but triggers recomposition only when
    // the boolean flips.
    val atEnd by remember {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // Each article, together with its spacer, is one item, and so is the footer. With 20
            // articles and a loading footer, totalItemsCount is 21 and the threshold is 19, so
            // atEnd turns true once the 20th article (index 19) is visible. On an empty list, -1
            // >= -2 is also true.
            last >= listState.layoutInfo.totalItemsCount - 2
        }
    }
    // Keying on articles.size reruns the effect after a page arrives while still at the end, so
    // short screens keep paging; loadMore itself ignores calls while loading or when hasMore is
    // false.
    LaunchedEffect(atEnd, uiState.articles.size) {
        // isNotEmpty stops the empty-list case of atEnd from paging before the first page has
        // loaded.
        if (atEnd && uiState.articles.isNotEmpty()) viewModel.loadMore()
    }
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.default)
    ) {
        items(uiState.articles, key = { it.id }) { article ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { viewModel.openArticle(article) }
                    .background(JalveVanColors.Background.surface)
                    .padding(JalveVanDimens.Content.padding)
            ) {
                Text(
                    text = article.title,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.base,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(JalveVanDimens.Spacing.xs))
                Text(
                    text = article.content,
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
                // Blank parts are dropped before joining, so an article with no source shows only
                // its time, without a leading gap.
                Text(
                    text = listOf(article.source, article.publishedAt).filter { it.isNotEmpty() }.joinToString("  "),
                    color = JalveVanColors.Text.hint,
                    fontSize = JalveVanDimens.TextSize.xs
                )
            }
            // A 1 dp gap outside the surface-coloured column lets the list background show through
            // as a divider.
            Spacer(Modifier.height(1.dp))
        }
        when {
            // The loading footer covers both the first load and paging, and it takes priority over
            // the end marker. The end marker appears only after a short page, and only when some
            // articles have been loaded.
            uiState.isLoading || uiState.isLoadingMore -> item(key = "loading", content = loadingMoreItem)
            !uiState.hasMore && uiState.articles.isNotEmpty() -> item(key = "end", content = noMoreItem)
        }
    }
}

/**
 * Full-screen article: a top bar whose back action is onBack, then a scrolling column with the
 * title, a meta line, the images and the content.
 */
@Composable
private fun NewsFlashDetail(article: NewsFlashArticle, onBack: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.surface)
    ) {
        JalveVanTopBar(title = stringResource(R.string.tab_news_flash), showBackButton = true, onBackClick = onBack)
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(JalveVanDimens.Content.cardPadding)
        ) {
            Text(article.title, color = JalveVanColors.Text.primary, fontSize = JalveVanDimens.TextSize.xxl, fontWeight = FontWeight.SemiBold)
            Text(
                text = listOf(article.authorName, article.source, article.publishedAt).filter { it.isNotEmpty() }.joinToString("  "),
                color = JalveVanColors.Text.hint,
                fontSize = JalveVanDimens.TextSize.xs
            )
            // Images follow: the cover first, skipped when empty, then the media URLs, with
            // distinct() removing a media URL equal to the cover so the same image is not shown
            // twice.
            Spacer(Modifier.height(JalveVanDimens.Spacing.lg))
            (listOf(article.coverUrl).filter { it.isNotEmpty() } + article.mediaUrls).distinct().forEach { url ->
                AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
                Spacer(Modifier.height(JalveVanDimens.Spacing.md))
            }
            Text(article.content, color = JalveVanColors.Text.primary, fontSize = JalveVanDimens.TextSize.md)
        }
    }
}
