/*
 * Holds one complaint record for display and turns its numeric type and resolution codes into text
 * through the held Context, looking up the string resource each time a label is read.
 */
package com.jalvevan.feature.profile.presentation.complaint

import android.content.Context
import com.jalvevan.core.ui.R

/**
 * Because context is a constructor property, it takes part in equals, hashCode and copy, so items
 * with equal data but different Contexts compare unequal.
 */
data class ComplaintItem(
    val id: Long,
    val targetName: String,
    val type: Int,
    val content: String,
    val createTime: String,
    val resolvedType: Int = 0,
    val resolvedSummary: String = "",
    private val context: Context
) {
    /**
     * Codes 1 to 4 give labels, while the default 0 and any other code give an empty string.
     */
    val resolvedTypeText: String
        get() = when (resolvedType) {
            1 -> context.getString(R.string.complaint_resolved_done)
            2 -> context.getString(R.string.complaint_resolved_invalid)
            3 -> context.getString(R.string.complaint_resolved_insufficient)
            4 -> context.getString(R.string.complaint_resolved_other)
            else -> ""
        }

    /**
     * The codes [ComplaintType] submits; any other code gives an empty string.
     */
    val typeText: String
        get() = when (type) {
            1 -> context.getString(R.string.complaint_type_scam)
            2 -> context.getString(R.string.complaint_type_harassment)
            3 -> context.getString(R.string.complaint_type_abuse)
            4 -> context.getString(R.string.complaint_type_porn_msg)
            5 -> context.getString(R.string.complaint_type_violence)
            6 -> context.getString(R.string.complaint_type_illegal)
            // 99 is the value ComplaintType.OTHER declares as 0x63.
            99 -> context.getString(R.string.complaint_type_other)
            else -> ""
        }
}
