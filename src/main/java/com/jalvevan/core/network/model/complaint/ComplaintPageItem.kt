/*
 * Holds a complaint summary for paged lists, with nullable resolution fields and no image list.
 */
package com.jalvevan.core.network.model.complaint

data class ComplaintPageItem(
  val id: Long,
  val targetType: Int,
  val targetId: Long,
  val targetName: String,
  val type: Int,
  val content: String,
  val status: Int,
  val createTime: String,
  val resolvedTime: String?,
  val resolvedType: Int?,
  val resolvedSummary: String?
)
