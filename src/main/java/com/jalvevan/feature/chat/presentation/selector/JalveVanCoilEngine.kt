/*
 * Loads images for the picture selector through Coil. Album covers, grid cells and full images are
 * enqueued as Coil requests into the given ImageView. Each load is skipped when the context or
 * view is missing or ActivityCompatHelper rejects the context. Grid cells for remote or
 * content-URI videos are handled differently: a frame is decoded on a background thread with
 * MediaMetadataRetriever and posted back to the main thread. Pause and resume are empty, so
 * requests are never held back here.
 */
package com.jalvevan.feature.chat.presentation.selector

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.luck.picture.lib.R
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 使用 Coil 实现的图片加载引擎。
 */
class JalveVanCoilEngine : ImageEngine {

    /**
     * With a single worker thread, video thumbnails are decoded one at a time, in the order they
     * were queued.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Carries each decoded frame back to the main thread, because only that thread may touch the
     * ImageView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns the frame at the sync point closest to time 0, or null on any failure. Content URIs
     * are resolved through the Context, while plain paths are not. The retriever is released in
     * every case, and a failing release is swallowed so it cannot replace the result.
     */
    private fun getVideoThumbnail(context: Context, videoPath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            if (PictureMimeType.isContent(videoPath)) {
                retriever.setDataSource(context, Uri.parse(videoPath))
            } else {
                retriever.setDataSource(videoPath)
            }
            retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            null
        } finally {
            runCatching { retriever.release() }
        }
    }

    override fun loadAlbumCover(context: Context?, path: String?, imageView: ImageView?) {
        if (context == null || imageView == null || !ActivityCompatHelper.assertValidRequest(context)) return
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Covers are decoded at 180 by 180 with an 8 pixel corner radius.
        val request = ImageRequest.Builder(context)
            .data(path)
            .transformations(RoundedCornersTransformation(8f))
            .size(180, 180)
            .placeholder(R.drawable.ps_image_placeholder)
            .target(imageView)
            .build()
        Coil.imageLoader(context).enqueue(request)
    }

    override fun loadGridImage(context: Context?, path: String?, imageView: ImageView?) {
        if (context == null || imageView == null || !ActivityCompatHelper.assertValidRequest(context)) return
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // A null or empty path shows the placeholder and starts no load.
        if (path.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ps_image_placeholder)
            return
        }

        // 视频在后台线程取首帧，其余交给 Coil
        val isVideo = (PictureMimeType.isHasHttp(path) && PictureMimeType.isUrlHasVideo(path)) || path.startsWith("content://") &&
            context.contentResolver.getType(Uri.parse(path))?.startsWith("video/") == true
        // A path is treated as video when it is an http URL whose text marks it as video, or a
        // content URI whose resolved MIME type starts with video/. Any other path goes to Coil.
        if (isVideo) {
            executor.execute {
                val thumb = getVideoThumbnail(context, path)
                mainHandler.post {
                    // The context is checked again because the activity may have finished while
                    // the frame was being decoded.
                    if (ActivityCompatHelper.assertValidRequest(context) && imageView != null) {
                        if (thumb != null) {
                            imageView.setImageBitmap(thumb)
                        } else {
                            imageView.setImageResource(R.drawable.ps_image_placeholder)
                        }
                    }
                }
            }
            // This runs right after the decode is queued and before the posted result arrives, so
            // the cell shows the placeholder while decoding.
            imageView.setImageResource(R.drawable.ps_image_placeholder)
        } else {
            val request = ImageRequest.Builder(context)
                .data(path)
                .size(270, 270)
                .placeholder(R.drawable.ps_image_placeholder)
                .target(imageView)
                .build()
            Coil.imageLoader(context).enqueue(request)
        }
    }

    override fun loadImage(context: Context?, path: String?, imageView: ImageView?) {
        if (context == null || imageView == null || !ActivityCompatHelper.assertValidRequest(context)) return
        val request = ImageRequest.Builder(context)
            .data(path)
            .target(imageView)
            .build()
        Coil.imageLoader(context).enqueue(request)
    }

    override fun loadImage(
        context: Context?,
        imageView: ImageView?,
        url: String?,
        maxWidth: Int,
        maxHeight: Int
    ) {
        if (context == null) return
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        val request = ImageRequest.Builder(context)
            .data(url)
            .apply {
                // A size is set only when both bounds are positive. For example, 0 by 800 leaves
                // Coil's default sizing.
                if (maxWidth > 0 && maxHeight > 0) {
                    size(maxWidth, maxHeight)
                }
            }
            .apply { imageView?.let { target(it) } }
            .build()
        Coil.imageLoader(context).enqueue(request)
    }

    override fun pauseRequests(context: Context?) {}

    override fun resumeRequests(context: Context?) {}
}
