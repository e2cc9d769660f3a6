package com.jalvevan.feature.live.presentation

// Maps an item index to the key of the item at that index.
internal fun <T> liveProfileTabItemKey(key: (T) -> Any, items: List<T>): (Int) -> Any =
    { index -> key(items[index]) }
