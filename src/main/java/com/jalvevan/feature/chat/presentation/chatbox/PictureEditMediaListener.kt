/*
 * Replaces the picture selector's built-in media editing with a crop through the given crop
 * engine. It turns the media's available path into a source URI and names a JPEG in the app cache
 * as the crop output. It then passes both URIs, the original path and the request code to the
 * engine.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.net.Uri

import androidx.fragment.app.Fragment

import com.jalvevan.feature.chat.presentation.selector.JalveVanCropFileEngine

import com.luck.picture.lib.utils.DateUtils

import java.io.File

import com.luck.picture.lib.entity.LocalMedia

import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener

import com.luck.picture.lib.config.PictureMimeType

internal class PictureEditMediaListener(
    private val pictureSelectorCropEngine:  JalveVanCropFileEngine,
) : OnMediaEditInterceptListener {
    override fun onStartMediaEdit(fragment: Fragment?, media: LocalMedia?, requestCode: Int) {
        // With no fragment or media there is nothing to crop, so the edit request is dropped.
        if (fragment == null || media == null) {
            return
        }
        val currentLocalMedia = media
        // Media without an available path is ignored, and no crop starts.
        val availablePath = currentLocalMedia.availablePath ?: return
        // Content and remote paths are already URIs; local paths are wrapped as file URIs.
        val currentEditPath =
            if (PictureMimeType.isContent(availablePath) || PictureMimeType.isHasHttp(
                    availablePath
                )
            ) {
                Uri.parse(availablePath)
            } else {
                val f = File(availablePath)
                Uri.fromFile(f)
            }
        // Only the name is built here, from DateUtils with a CROP_ prefix; File does not create
        // the file itself.
        val outputFile = File(
            fragment.requireContext().cacheDir,
            "${DateUtils.getCreateFileName("CROP_")}.jpg",
        )
        val outputUri = Uri.fromFile(outputFile)
        // The engine gets the original path as a one-entry list.
        val dataSource = arrayListOf<String?>(availablePath)
        pictureSelectorCropEngine.onStartCrop(fragment, currentEditPath, outputUri, dataSource, requestCode)
    }
}
