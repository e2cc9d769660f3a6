package com.jalvevan.feature.rtc.presentation.groupcall

// Looks up the content type of the invite list item at the given index.
private val ItemByIndex = fun(contentType: (Any?) -> Any?, items: List<Any?>, index: Int) = contentType(items[index])
