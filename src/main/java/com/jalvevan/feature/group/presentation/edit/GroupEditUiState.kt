/*
 * Holds the immutable state of the group create/edit screen; defaults start in loading, non-create
 * mode. Getters derive the title and edit rights from the mode and role flags, so no copy can
 * leave them out of sync. For example, an owner creating a group may edit the name and notice but
 * not the pinned link.
 */
package com.jalvevan.feature.group.presentation.edit

/**
 * 群聊编辑页 UI 状态。
 *
 * @property isCreateMode true=创建模式，false=编辑模式
 * @property groupId      编辑模式的群聊ID
 * @property notice       群公告
 */
data class GroupEditUiState(
    val isCreateMode: Boolean = false,
    val groupId: Long = 0,
    val name: String = "",
    val headImage: String = "",
    val headImageThumb: String = "",
    /** 群公告 */
    val notice: String = "",
    // ── 备注字段 ──
    val remarkGroupName: String = "",
    val remarkNickName: String = "",
    // ── 置顶链接 ──
    val pinnedLinkTitle: String = "",
    val pinnedLinkUrl: String = "",
    val ownerId: Long = 0,
    val isOwner: Boolean = false,
    val isManager: Boolean = false,
    val isLoading: Boolean = true,
    val isSubmitting: Boolean = false,
    val isUploading: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
) {
    /**
     * Recomputed from isCreateMode on every read, so a copy with a new mode also changes the
     * header text.
     */
    val title: String get() = if (isCreateMode) "创建群聊" else "修改群资料"

    /** 群名称：创建模式或群主/管理员可编辑 */
    val canEditName: Boolean get() = isCreateMode || isOwner || isManager

    /** 群公告：创建模式或群主/管理员可编辑 */
    val canEditNotice: Boolean get() = isCreateMode || isOwner || isManager

    /** 置顶链接：非创建模式下仅群主/管理员可编辑 */
    val canEditPinnedLink: Boolean get() = !isCreateMode && (isOwner || isManager)
}
