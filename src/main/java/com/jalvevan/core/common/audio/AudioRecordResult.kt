/*
 * Pairs a recorded audio file with its length in whole seconds.
 */
package com.jalvevan.core.common.audio

import java.io.File

data class AudioRecordResult(
    val file: File,
    val duration: Int  // 秒
)
