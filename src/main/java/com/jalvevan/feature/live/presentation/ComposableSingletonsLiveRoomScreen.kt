/*
 * Holds ten composable lambdas, each created once as a field of this object and each forwarding to
 * the invoke of a singleton object in this package. Callers can pass these shared instances as
 * content instead of building a new lambda every time.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/* compiled from: LiveRoomScreen.kt */
internal object ComposableSingletonsLiveRoomScreenKt {
	internal val lambda1: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen1.invoke() }
	/**
	 * Suffixes do not line up: lambda2 forwards to the ...3 object and lambda10 to the ...2
	 * object, so match each field by its target.
	 */
	internal val lambda2: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen3.invoke() }
	internal val lambda3: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen4.invoke() }
	internal val lambda4: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen5.invoke() }
	internal val lambda5: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen6.invoke() }
	internal val lambda6: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen7.invoke() }
	internal val lambda7: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen8.invoke() }
	/**
	 * The AnimatedVisibilityScope receiver lets this serve as AnimatedVisibility content, and
	 * with() brings the object's extension invoke into scope.
	 */
	internal val lambda8: @Composable AnimatedVisibilityScope.() -> Unit = {
		with(ComposableSingletonsLiveRoomScreen9) { invoke() }
	}
	internal val lambda9: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen10.invoke() }
	internal val lambda10: @Composable () -> Unit = { ComposableSingletonsLiveRoomScreen2.invoke() }
}
