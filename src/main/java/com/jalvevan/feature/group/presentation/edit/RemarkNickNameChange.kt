/*
 * Passes each nickname edit to viewModel's onRemarkNickNameChange.
 */
package com.jalvevan.feature.group.presentation.edit

internal class RemarkNickNameChange(private val viewModel: GroupEditViewModel) :
  (String) -> Unit {
  override fun invoke(nickName: String) {
    viewModel.onRemarkNickNameChange(nickName)
  }
}
