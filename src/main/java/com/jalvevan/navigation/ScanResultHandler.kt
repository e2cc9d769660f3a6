/*
 * Handles a scanned code's text. It calls safePopBack first, then tries a JSON login payload, then
 * an http(s) link carrying friend or group query parameters. Anything else ends in a toast.
 */
package com.jalvevan.navigation

import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.jalvevan.core.ui.R
import org.json.JSONObject

internal class ScanResultHandler(
    private val uiBackDebounceMs: Long,
    private val context: android.content.Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) : (String) -> Unit {
    override fun invoke(raw: String) {
        // This runs before any parsing, so every outcome below, including error toasts, follows
        // the back call.
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)

        val trimmed = raw.trim()
        // A JSON payload of type "login" is a QR login request; anything else falls through to link handling.
        try {
            // Non-JSON text makes this constructor throw, and the empty catch falls through; e.g.
            // {"type":"login","qrCode":"abc"} navigates with abc.
            val qrJson = JSONObject(trimmed)
            if (qrJson.optString("type") == "login" && qrJson.has("qrCode")) {
                val qr = qrJson.optString("qrCode")
                navController.navigate(NavDestination.QrLoginConfirm.createRoute(qr))
                return
            }
        } catch (_: Exception) {
        }

        val isHttp = trimmed.startsWith("http://") || trimmed.startsWith("https://")
        if (!isHttp) {
            Toast.makeText(
                navController.context,
                navController.context.getString(R.string.scan_result_format, trimmed),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        try {
            val uri = Uri.parse(trimmed)
            val handled = uri.getQueryParameter("scan")
            // A missing, non-numeric, zero or negative id becomes null; e.g. userId=0 and
            // userId=abc both yield null.
            val userId = uri.getQueryParameter("userId")?.toLongOrNull()?.takeIf { it > 0 }
            val groupId = uri.getQueryParameter("groupId")?.toLongOrNull()?.takeIf { it > 0 }
            val token = uri.getQueryParameter("token")?.takeIf { it.isNotBlank() }
            val tokenType = uri.getQueryParameter("tokenType")?.toIntOrNull()
            val expiredIn = uri.getQueryParameter("expiredIn")?.toLongOrNull()

            when {
                // scan must be exactly "1", and userId wins over groupId:
                // ?scan=1&userId=42&groupId=7 opens FriendInfo(42), while an absent scan reaches
                // the unsupported toast.
                handled == "1" && userId != null -> {
                    navController.navigate(NavDestination.FriendInfo.createRoute(userId))
                }

                handled == "1" && groupId != null -> {
                    navController.navigate(
                        NavDestination.GroupInfo.createRoute(groupId, token, tokenType, expiredIn)
                    )
                }

                else -> {
                    Toast.makeText(
                        navController.context,
                        navController.context.getString(R.string.link_unsupported),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing or navigating in the try block ends here.
            Log.e("JalveVan", "[扫一扫] URL解析失败: $trimmed", e)
            Toast.makeText(
                navController.context,
                navController.context.getString(R.string.link_parse_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
