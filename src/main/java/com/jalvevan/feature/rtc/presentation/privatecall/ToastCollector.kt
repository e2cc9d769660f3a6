/*
 * Shows each string collected from a flow as a short toast, using the given context.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

private class ToastCollector(private val context: Context) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
