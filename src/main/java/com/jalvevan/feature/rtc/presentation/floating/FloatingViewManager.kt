/*
 * Shows an ongoing call as a small overlay window above other apps and keeps it in step with the
 * call state. showOrUpdate creates the view, layout params and touch listener once. On every call
 * it rewrites the title, duration and avatar or video from FloatingParams, then adds the window or
 * updates its layout. remove only detaches the window and keeps the view and params, so a later
 * showOrUpdate re-adds it where it was last dropped. A tap goes through FloatingTouchListener to
 * startCallActivity, which hides the window and opens the full call screen.
 */
package com.jalvevan.feature.rtc.presentation.floating

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.jalvevan.feature.R
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.model.CallMode
import com.jalvevan.feature.rtc.data.model.CallType
import com.jalvevan.feature.rtc.data.model.FloatingParams

class FloatingViewManager(
    private val context: Context,
    private val callManager: CallManager,
) {
    private val appContext = context.applicationContext

    private var windowManager: WindowManager? = null
    private var rootView: View? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var floatingAvatar: ImageView? = null
    private var floatingVideoContainer: FrameLayout? = null
    private var floatingTitle: TextView? = null
    private var floatingDuration: TextView? = null

    /**
     * Set once remote video is bound to the container, so repeated updates during a video call
     * don't bind it again. It is cleared together with the container's child views on unbind.
     */
    private var floatingVideoBound = false
    /**
     * True only after addView succeeds. It decides between addView and updateViewLayout, and
     * guards removeView in remove.
     */
    private var isAttached = false
    private var touchListener: FloatingTouchListener? = null

    fun showOrUpdate(params: FloatingParams) {
        if (rootView == null) {
            // Without a WindowManager nothing is inflated and the call does nothing, so rootView
            // stays null and the next call tries again.
            if (!ensureWindowManager()) return

            val inflater = LayoutInflater.from(appContext)
            val view = inflater.inflate(R.layout.layout_floating_call, null)
            rootView = view

            floatingAvatar = view.findViewById(R.id.floating_avatar)
            floatingVideoContainer = view.findViewById(R.id.floating_video_container)
            floatingTitle = view.findViewById(R.id.floating_title)
            floatingDuration = view.findViewById(R.id.floating_duration)

            if (layoutParams == null) {
                layoutParams = createLayoutParams()
                // Fixed 88 x 118 dp size used by the touch listener for clamping and snapping; at
                // density 3 that is 264 x 354 px.
                val density = appContext.resources.displayMetrics.density
                val width = (88 * density).toInt()
                val height = (118 * density).toInt()

                // The listener gets the same layout params object that is later added to the
                // window, so its drag position persists across updates and re-adds. The !! holds
                // because ensureWindowManager just returned true.
                touchListener = FloatingTouchListener(
                    windowManager = windowManager!!,
                    layoutParams = layoutParams!!,
                    view = view,
                    viewWidth = width,
                    viewHeight = height,
                ).apply {
                    setOnSingleTap { startCallActivity() }
                }
                view.setOnTouchListener(touchListener)
            }
        }

        applyParams(params)

        val wm = windowManager
        val lp = layoutParams
        val view = rootView
        if (view != null && lp != null && wm != null) {
            try {
                if (!isAttached) {
                    // If addView throws, isAttached stays false and the next update tries adding
                    // again.
                    wm.addView(view, lp)
                    isAttached = true
                } else {
                    wm.updateViewLayout(view, lp)
                }
            } catch (_: Exception) {
            }
        }
    }

    fun remove() {
        unbindFloatingVideo()
        val view = rootView
        if (view != null) {
            if (isAttached) {
                try {
                    windowManager?.removeView(view)
                } catch (_: Exception) {
                }
            }
            isAttached = false
        }
    }

    private fun applyParams(params: FloatingParams) {
        val title = params.targetName.ifBlank {
            // Fallback when the name is blank: target 42 in a one-to-one call gives 用户42. A zero
            // id leaves the title empty.
            if (!params.isGroup && params.targetId != 0L) "用户${params.targetId}"
            else if (params.isGroup && params.targetId != 0L) "群聊${params.targetId}"
            else ""
        }
        // Example: a seven-character name such as ABCDEFG shows as ABCDE…, while names of five
        // characters or fewer are shown whole.
        val truncatedTitle =
            if (title.length > 5) title.take(5) + "…" else title
        floatingTitle?.text = truncatedTitle

        // Until the call connects, the duration slot shows the connecting string instead of a
        // timer.
        floatingDuration?.text = if (params.isConnected) {
            formatDuration(params.durationSeconds)
        } else {
            appContext.getString(R.string.rtc_call_connecting)
        }

        val avatarView = floatingAvatar ?: return
        val container = floatingVideoContainer ?: return

        // Only one-to-one video calls show live video. Group and voice calls show the avatar, and
        // switching to that mode first unbinds any bound video.
        if (params.isVideo && !params.isGroup) {
            avatarView.visibility = View.GONE
            container.visibility = View.VISIBLE
            bindFloatingVideoIfNeeded(params)
        } else {
            unbindFloatingVideo()
            container.visibility = View.GONE
            avatarView.visibility = View.VISIBLE
            if (params.targetAvatar.isNotBlank()) {
                try {
                    val request = ImageRequest.Builder(avatarView.context)
                        .data(params.targetAvatar)
                        .target(avatarView)
                        .build()
                    Coil.imageLoader(avatarView.context).enqueue(request)
                } catch (_: Exception) {
                }
            }
        }
    }

    private fun bindFloatingVideoIfNeeded(params: FloatingParams) {
        val container = floatingVideoContainer ?: return
        if (floatingVideoBound || params.isGroup) return

        // CallManager renders the remote user with this id into the container; the Long id is
        // converted to Int for that call.
        callManager.setupRemoteVideo(container, params.targetId.toInt())
        floatingVideoBound = true
    }

    private fun unbindFloatingVideo() {
        floatingVideoBound = false
        floatingVideoContainer?.removeAllViews()
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        // From Android 8.0, app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is the
        // older type for the same purpose.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the app underneath, while the window
        // still receives touches.
        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // Top-start gravity makes x and y offsets from the left and top edges, which the touch
            // listener's clamping and snapping assume. The window starts on the left edge, 100 dp
            // below the top.
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = (100 * appContext.resources.displayMetrics.density).toInt()
        }
    }

    private fun ensureWindowManager(): Boolean {
        if (windowManager == null) {
            windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        }
        return windowManager != null
    }

    private fun formatDuration(seconds: Long): String {
        // Minutes are not wrapped into hours: 125 s gives 02:05, and 3725 s gives 62:05.
        val m = seconds / 60
        val s = seconds % 60
        return String.format("%02d:%02d", m, s)
    }

    private fun startCallActivity() {
        // Does nothing once the call has ended; otherwise it hides the floating window through
        // CallManager before opening the call screen.
        if (!callManager.hasActiveCall()) return
        val call = callManager.currentCall.value ?: return
        callManager.hideFloatingWindow()

        val intent = Intent()
        // The activity is addressed by a class-name string, which must match the real activity, or
        // startActivity throws.
        intent.setClassName(appContext.packageName, "com.jalvevan.MainActivity")
        // NEW_TASK is required to start an activity from the application context. SINGLE_TOP with
        // CLEAR_TOP brings an existing MainActivity forward and delivers this intent to it instead
        // of stacking a new one.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // These extras carry enough call details to rebuild the call screen, and their keys and
        // types must match what the receiving activity reads.
        intent.putExtra("open_call_from_floating", true)
        intent.putExtra("is_group", call.callType == CallType.GROUP)
        intent.putExtra("target_id", call.targetId)
        intent.putExtra("target_name", call.targetName)
        intent.putExtra("target_avatar", call.targetAvatar)
        intent.putExtra("is_video", call.callMode == CallMode.VIDEO)
        intent.putExtra("is_host", call.isHost)
        appContext.startActivity(intent)
    }
}
