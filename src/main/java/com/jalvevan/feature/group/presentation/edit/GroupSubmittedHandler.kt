package com.jalvevan.feature.group.presentation.edit

/** 提交结果回调：返回群 id 时跳转群信息页，为空则不跳转 */
internal fun GroupSubmittedHandler(
    onNavigateToGroupInfo: (Long) -> Unit,
): (Long?) -> Unit = { groupId -> groupId?.let(onNavigateToGroupInfo) }
