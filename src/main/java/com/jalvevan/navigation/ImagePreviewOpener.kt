/*
 * Opens the image preview destination for a URL, or shows a load-failed toast when the URL is
 * blank after trimming.
 */
package com.jalvevan.navigation

import android.widget.Toast
import androidx.navigation.NavHostController
import com.jalvevan.core.ui.R
import java.net.URLEncoder

internal class ImagePreviewOpener(
    private val context: android.content.Context,
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(url: String) {
        val urlClean = url.trim()
        if (urlClean.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.error_load_failed), Toast.LENGTH_SHORT).show()
            return
        }
        val encodedUrl = URLEncoder.encode(urlClean, "UTF-8")
        navController.navigate(NavDestination.ImagePreview.createRoute(encodedUrl))
    }
}
