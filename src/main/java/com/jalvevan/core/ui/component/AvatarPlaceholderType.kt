/*
 * Placeholder kinds Avatar draws when no image is shown.
 */
package com.jalvevan.core.ui.component

enum class AvatarPlaceholderType {
    PERSON, GROUP, TEXT
}
