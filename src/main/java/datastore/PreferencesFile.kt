/*
 * Resolves a name to its DataStore file: "settings" becomes "settings.preferences_pb".
 */
package datastore

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

internal fun Context.preferencesFile(name: String): File = dataStoreFile("$name.preferences_pb")
