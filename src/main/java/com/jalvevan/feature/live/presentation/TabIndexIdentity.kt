package com.jalvevan.feature.live.presentation

/** Maps a tab index to itself. */
internal object TabIndexIdentity : (Int) -> Int {
    /**
     * Returns the index unchanged; positions and tab indices are never remapped.
     */
    override fun invoke(index: Int): Int = index
}
