/*
 * Keeps three composable lambdas for the live preparation form, created once each: two plain ones
 * and one scoped to a lazy list item.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/* compiled from: PrepareLiveScreen.kt */
internal object ComposableSingletonsPrepareLiveScreenKt {
	internal val lambda1: @Composable () -> Unit = { ComposableSingletonsPrepareLiveScreen1.invoke() }
	internal val lambda2: @Composable () -> Unit = { ComposableSingletonsPrepareLiveScreen2.invoke() }
	/**
	 * The LazyItemScope receiver lets this be passed as item content, and with() reaches the
	 * object's extension invoke.
	 */
	internal val lambda3: @Composable LazyItemScope.() -> Unit = {
		with(ComposableSingletonsPrepareLiveScreen3) { invoke() }
	}
}
