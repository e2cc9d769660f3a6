/*
 * Moves a floating overlay window with the finger and tells taps apart from drags. ACTION_DOWN
 * records the start point. ACTION_MOVE turns into a drag once the finger strays more than 10 px
 * from that point, then shifts the shared layout params by each move delta, clamped to the screen.
 * ACTION_UP or ACTION_CANCEL either snaps the window to the nearer side edge or fires the tap
 * callback. The layout params object is the one the window was added with, so every change is
 * pushed with updateViewLayout.
 */
package com.jalvevan.feature.rtc.presentation.floating

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import kotlin.math.abs

/**
 * viewWidth and viewHeight drive clamping and snapping; they are supplied by the caller, not
 * measured from the view.
 */
class FloatingTouchListener(
    private val windowManager: WindowManager,
    private val layoutParams: WindowManager.LayoutParams,
    private val view: View,
    private val viewWidth: Int,
    private val viewHeight: Int,
) : View.OnTouchListener {

    private var onSingleTap: (() -> Unit)? = null
    /**
     * start is where the gesture began and is used for the drag threshold; last is the previous
     * event and is used for per-move deltas.
     */
    private var startX = 0f
    private var startY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var isDragging = false

    fun setOnSingleTap(callback: (() -> Unit)?) {
        this.onSingleTap = callback
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                startX = lastX
                startY = lastY
                isDragging = false
                // Returning true claims the gesture, so the following MOVE and UP events reach
                // this listener.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Delta from the previous event, not from the start, so the window moves only by
                // the distance covered since the last event.
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                if (!isDragging) {
                    // 任一方向移动超过 10px 才视为拖动，否则按点击处理
                    if (abs(event.rawX - startX) > 10f || abs(event.rawY - startY) > 10f) {
                        isDragging = true
                    }
                }
                if (isDragging) {
                    layoutParams.x += dx.toInt()
                    layoutParams.y += dy.toInt()
                    clampToScreen()
                    try {
                        windowManager.updateViewLayout(view, layoutParams)
                    } catch (_: Exception) {
                    }
                }
                // Updated even before a drag starts, so the first drag step moves from the latest
                // position instead of jumping by the whole threshold distance.
                lastX = event.rawX
                lastY = event.rawY
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    snapToEdge()
                    try {
                        windowManager.updateViewLayout(view, layoutParams)
                    } catch (_: Exception) {
                    }
                } else {
                    onSingleTap?.invoke()
                }
                return true
            }
        }
        return false
    }

    private fun clampToScreen() {
        val screenSize = Point()
        try {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(screenSize)
        } catch (_: Exception) {
        }
        val halfW = viewWidth / 2
        // Example: screen 1080 px wide, view 264 px. halfW is 132, so x stays within [-132, 948],
        // and y keeps the whole view height on screen.
        layoutParams.x = layoutParams.x.coerceIn(-halfW, screenSize.x - halfW)
        layoutParams.y = layoutParams.y.coerceIn(0, screenSize.y - viewHeight)
    }

    // 松手后按中心点吸附到左边或右边
    private fun snapToEdge() {
        val screenSize = Point()
        try {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(screenSize)
        } catch (_: Exception) {
        }
        // Example: screen 1080 px wide, view 264 px. At x 300 the centre is 432, below 540, so x
        // becomes 0. At x 500 the centre is 632, so x becomes 816, flush with the right edge.
        val centerX = layoutParams.x + viewWidth / 2
        layoutParams.x = if (centerX < screenSize.x / 2) {
            0
        } else {
            screenSize.x - viewWidth
        }
    }
}
