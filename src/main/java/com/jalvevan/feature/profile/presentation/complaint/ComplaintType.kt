/*
 * Pairs each complaint category's integer code, which ComplaintItem.typeText turns back into a
 * label, with a fixed name.
 */
package com.jalvevan.feature.profile.presentation.complaint

enum class ComplaintType(val value: Int, val displayName: String) {
    FRAUD(0x01, "诈骗"),
    HARASSMENT(0x02, "骚扰"),
    ABUSE(0x03, "辱骂"),
    PORN(0x04, "色情"),
    VIOLENCE(0x05, "暴力"),
    ILLEGAL(0x06, "违法"),
    OTHER(0x63, "其他")
}
