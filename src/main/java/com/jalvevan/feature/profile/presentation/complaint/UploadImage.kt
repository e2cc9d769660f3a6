/*
 * Holds an image's id, original and thumbnail URLs, and a status string.
 */
package com.jalvevan.feature.profile.presentation.complaint

data class UploadImage(
    val id: Int,
    val originUrl: String,
    val thumbUrl: String,
    val status: String
)
