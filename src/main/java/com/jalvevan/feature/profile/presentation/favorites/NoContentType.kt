package com.jalvevan.feature.profile.presentation.favorites

// Every item shares the same (null) content type.
private object NoContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so a null item is fine too.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
