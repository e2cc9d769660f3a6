package com.jalvevan.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.jalvevan.core.ui.R

/**
 * Opens [url] outside the app (browser or whichever app handles the link). A context that is not
 * an Activity needs a new task; with no app to take the link a short toast says it failed.
 */
internal fun openUrl(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, context.getString(R.string.link_parse_failed), Toast.LENGTH_SHORT).show()
    }
}
