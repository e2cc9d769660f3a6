package com.jalvevan.feature.chat.presentation.chatbox

/** Default callback that ignores all of its arguments. */
internal object ChatBoxScreenCallback : (Long, String, List<Long>, String, String) -> Unit {
    /**
     * Does nothing for any input, including empty lists or strings.
     */
    override operator fun invoke(
        value: Long,
        text: String,
        values: List<Long>,
        firstText: String,
        secondText: String,
    ) = Unit
}
