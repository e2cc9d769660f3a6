/*
 * Defines the JSON bodies sent for user operations, one Moshi data class each, grouped under one
 * object. `@JsonClass(generateAdapter = true)` has Moshi generate an adapter for each class, and
 * `@Json` fixes the JSON key of each property.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON request bodies for user operations.
 */
object UserRequests {

    /**
     * User update body. Only `id` and `userName` are required; all other
     * fields default to null.
     */
    @JsonClass(generateAdapter = true)
    data class UpdateUserRequest(
        @Json(name = "id") val id: Long,
        @Json(name = "userName") val userName: String,
        @Json(name = "nickName") val nickName: String? = null,
        @Json(name = "headImage") val headImage: String? = null,
        @Json(name = "headImageThumb") val headImageThumb: String? = null,
        @Json(name = "sex") val sex: Int? = null,
        @Json(name = "signature") val signature: String? = null,
        @Json(name = "phone") val phone: String? = null,
        @Json(name = "email") val email: String? = null,
        @Json(name = "companyName") val companyName: String? = null,
        @Json(name = "type") val type: Int? = null,
        @Json(name = "isBanned") val isBanned: Boolean? = null,
        @Json(name = "reason") val reason: String? = null,
        @Json(name = "isManualApprove") val isManualApprove: Boolean? = null,
        @Json(name = "isAudioTip") val isAudioTip: Boolean? = null,
        @Json(name = "status") val status: Int? = null,
        @Json(name = "authStatus") val authStatus: Int? = null,
        @Json(name = "online") val online: Boolean? = null,
    )

    /**
     * Sends one required boolean under the key "manualApprove", while UpdateUserRequest uses
     * "isManualApprove" for its field, so the two bodies carry different keys.
     */
    @JsonClass(generateAdapter = true)
    data class ManualApproveRequest(@Json(name = "manualApprove") val manualApprove: Boolean)

    /**
     * Sends one required boolean under "audioTip", while UpdateUserRequest uses "isAudioTip".
     */
    @JsonClass(generateAdapter = true)
    data class AudioTipRequest(@Json(name = "audioTip") val audioTip: Boolean)

    /**
     * All three strings are required and non-null, and nothing here compares newPassword with
     * confirmPassword, so both are sent exactly as given.
     */
    @JsonClass(generateAdapter = true)
    data class ChangePasswordRequest(
        @Json(name = "oldPassword") val oldPassword: String,
        @Json(name = "newPassword") val newPassword: String,
        @Json(name = "confirmPassword") val confirmPassword: String,
    )

    /**
     * Pairs the email with a code; neither property has a default, so both must be supplied.
     */
    @JsonClass(generateAdapter = true)
    data class BindEmailRequest(
        @Json(name = "email") val email: String,
        @Json(name = "code") val code: String,
    )

    /**
     * Pairs the phone number with a code; both properties are required.
     */
    @JsonClass(generateAdapter = true)
    data class BindPhoneRequest(
        @Json(name = "phone") val phone: String,
        @Json(name = "code") val code: String,
    )
}
