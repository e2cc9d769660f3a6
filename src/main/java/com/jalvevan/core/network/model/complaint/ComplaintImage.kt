/*
 * Holds one complaint image as an original URL and a thumbnail URL.
 */
package com.jalvevan.core.network.model.complaint

data class ComplaintImage(
  val originalUrl: String,
  val thumbUrl: String
)
