package com.jalvevan.core.ui.component

import android.content.Context
import android.widget.FrameLayout

import androidx.media3.ui.c_2

import c3.w_2

private class VideoPlayerViewFactory(
        private val player: w_2
    ) : (Context) -> c_2 {
        override operator fun invoke(ctx: Context): c_2 {
            // Kept in a local because inside apply, this.player means the view's own property.
            val player = this.player
            return c_2(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // The view shows no controller of its own.
                useController = false
                this.player = player
            }
        }
    }
