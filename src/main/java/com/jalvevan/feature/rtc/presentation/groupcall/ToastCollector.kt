/*
 * Flow collector that shows each emitted string as a short Toast on the given context, one toast
 * per emission.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(
    private val context: Context
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
