package com.jalvevan.feature.friend.presentation.contactselector

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * One contact-selector row: a section title, or a contact whose tick follows the selection in the
 * ui state and whose tap toggles it.
 */
internal class ItemContent(
    private val items: List<ContactListItem>,
    private val viewModel: ContactSelectorViewModel,
    private val uiState: State<ContactSelectorUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (val item = items[index]) {
            is ContactListItem.Header -> SectionHeader(title = item.title)
            is ContactListItem.Contact -> ContactSelectorItem(
                headImage = item.contact.headImage,
                nickName = item.contact.showName,
                isSelected = item.contact.userId in uiState.value.selectedUserIds,
                onClick = { viewModel.toggleContactSelection(item.contact.userId) },
            )
        }
    }
}
