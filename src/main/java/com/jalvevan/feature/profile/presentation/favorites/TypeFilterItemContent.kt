/*
 * Renders one category chip of the favorites type filter inside a lazy list. It looks up the
 * category at the given index, shows its localized label in a rounded surface, and reports taps
 * through onCategorySelected. The chip is highlighted only when its category equals
 * selectedCategory, so it changes appearance only after the caller passes the newly chosen
 * category back in.
 */
package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

private class TypeFilterItemContent(
    private val items: List<FavoriteCenterViewModel.FavoriteCategory>,
    private val selectedCategory: FavoriteCenterViewModel.FavoriteCategory,
    private val onCategorySelected: (FavoriteCenterViewModel.FavoriteCategory) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index comes from the lazy list's item count and must stay within items, otherwise
        // this lookup throws.
        val category = items[index]
        val isSelected = category == selectedCategory
        // This when has no else branch, so adding a FavoriteCategory value stops compilation here
        // until that value gets a label.
        val label = when (category) {
            FavoriteCenterViewModel.FavoriteCategory.ALL -> stringResource(R.string.favorite_type_all)
            FavoriteCenterViewModel.FavoriteCategory.TEXT -> stringResource(R.string.favorite_type_text)
            FavoriteCenterViewModel.FavoriteCategory.IMAGE -> stringResource(R.string.favorite_type_image)
            FavoriteCenterViewModel.FavoriteCategory.FILE -> stringResource(R.string.favorite_type_file)
            FavoriteCenterViewModel.FavoriteCategory.VIDEO -> stringResource(R.string.favorite_type_video)
            FavoriteCenterViewModel.FavoriteCategory.BUSINESS_CARD -> stringResource(R.string.favorite_type_businessCard)
        }
        Surface(
            shape = RoundedCornerShape(JalveVanDimens.Radius.xl),
            color = if (isSelected) {
                JalveVanColors.Background.surfaceVariant
            } else {
                JalveVanColors.Background.default
            },
            tonalElevation = 0.dp,
            shadowElevation = 0.dp
        ) {
            // clickable is applied before padding, so the whole padded chip responds to taps, not
            // just the text glyphs.
            Text(
                text = label,
                modifier = Modifier.clickable { onCategorySelected.invoke(category) }
                    .padding(
                        horizontal = JalveVanDimens.Spacing.md,
                        vertical = JalveVanDimens.Spacing.xs
                    ),
                color = if (isSelected) {
                    JalveVanColors.Text.primary
                } else {
                    JalveVanColors.Text.secondary
                },
                fontSize = JalveVanDimens.TextSize.sm,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
