/*
 * Starts UCrop for the picture selector's crop step. onStartCrop collects the non-null extra
 * sources, builds the crop options, gives UCrop a Coil-backed image engine and launches it from
 * the given fragment. The nested engine loads thumbnails straight into views and delivers full
 * bitmaps through a callback after decoding on the IO dispatcher.
 */
package com.jalvevan.feature.chat.presentation.selector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import coil.Coil
import coil.request.ImageRequest
import com.luck.picture.lib.R
import com.yalantis.ucrop.UCrop
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.yalantis.ucrop.UCropImageEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.luck.picture.lib.engine.CropFileEngine

/**
 * 使用 UCrop 实现的裁剪。
 */
class JalveVanCropFileEngine : CropFileEngine {

    /**
     * A single engine instance is reused for every crop this object starts.
     */
    private val cropImageEngine: UCropImageEngine = CropImageEngine()

    override fun onStartCrop(
        fragment: Fragment?,
        srcUri: Uri?,
        destinationUri: Uri?,
        dataSource: ArrayList<String?>?,
        requestCode: Int
    ) {
        // Without a fragment or either URI, no crop is started.
        if (fragment == null || srcUri == null || destinationUri == null) return
        val dataCropSource = ArrayList<String>()
        dataSource?.let { for (item in it) item?.let { s -> dataCropSource.add(s) } }
        // Null entries are dropped first. If the remaining list is empty, the single-source form
        // is used; otherwise the list is passed along with the source.
        val uCrop = if (dataCropSource.isEmpty()) {
            UCrop.of(srcUri, destinationUri)
        } else {
            UCrop.of(srcUri, destinationUri, dataCropSource)
        }
        uCrop.withOptions(buildOptions(fragment.requireContext()))
        uCrop.setImageEngine(cropImageEngine)
        uCrop.start(fragment.requireContext(), fragment, requestCode)
    }

    private fun buildOptions(context: Context): UCrop.Options {
        val options = UCrop.Options()
        options.setHideBottomControls(false)
        options.setFreeStyleCropEnabled(true)
        options.setShowCropFrame(true)
        options.setShowCropGrid(true)
        options.setCircleDimmedLayer(false)
        // The crop frame starts at 1:1, but free-style cropping lets the user drag it to other
        // ratios. Zoom is capped at ten times.
        options.withAspectRatio(1f, 1f)
        options.setMaxScaleMultiplier(10f)
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey))
        options.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey))
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white))
        return options
    }

    private class CropImageEngine : UCropImageEngine {
        override fun loadImage(
            context: Context,
            url: String,
            imageView: ImageView
        ) {
            // Thumbnail loads are decoded at 180 by 180 and are skipped when the context is no
            // longer valid.
            if (!ActivityCompatHelper.assertValidRequest(context)) return
            val request = ImageRequest.Builder(context)
                .data(url)
                .size(180, 180)
                .target(imageView)
                .build()
            Coil.imageLoader(context).enqueue(request)
        }

        override fun loadImage(
            context: Context,
            url: Uri,
            maxWidth: Int,
            maxHeight: Int,
            call: UCropImageEngine.OnCallbackListener<Bitmap>
        ) {
            // Decodes on IO and calls back on Main. A non-positive bound falls back to 1024; for
            // example, 0 by 2048 requests 1024 by 2048. A missing or non-bitmap drawable delivers
            // null.
            CoroutineScope(Dispatchers.Main).launch {
                val resource = withContext(Dispatchers.IO) {
                    val request = ImageRequest.Builder(context)
                        .data(url)
                        .size(
                            if (maxWidth > 0) maxWidth else 1024,
                            if (maxHeight > 0) maxHeight else 1024
                        )
                        .build()
                    (Coil.imageLoader(context).execute(request).drawable as? BitmapDrawable)?.bitmap
                }
                call.onCall(resource)
            }
        }
    }
}
