/*
 * Whether a selector takes one member or many; MemberSelectorConfig defaults to MULTIPLE.
 */
package com.jalvevan.core.ui.component

enum class MemberSelectorSelection {
    SINGLE,
    MULTIPLE
}
