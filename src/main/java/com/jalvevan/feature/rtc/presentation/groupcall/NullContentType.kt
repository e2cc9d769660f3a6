package com.jalvevan.feature.rtc.presentation.groupcall

// Default content type of the invite list items: none.
private val NullContentType: (Any?) -> Any? = { null }
