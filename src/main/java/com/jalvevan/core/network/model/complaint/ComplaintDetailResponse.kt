/*
 * Holds a complaint's full detail, including optional resolution fields and an optional image
 * list.
 */
package com.jalvevan.core.network.model.complaint

data class ComplaintDetailResponse(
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
  val resolvedSummary: String?,
  val images: List<ComplaintImage>?
)
