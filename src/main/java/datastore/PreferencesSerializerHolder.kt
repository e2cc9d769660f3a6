/*
 * Parses a stored preferences proto map from a stream, and reports unparseable bytes as a
 * DataStore CorruptionException.
 */
package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

/**
 * Reads the preferences proto map from an input stream.
 */
@PublishedApi
internal class PreferencesSerializerHolder {

    companion object PreferencesSerializer {

        @Throws(CorruptionException::class)
        fun read(input: InputStream): PreferencesProto.PreferenceMap {
            return try {
                PreferencesProto.PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Rethrown as CorruptionException, the exception type DataStore passes to its
                // corruption handler; the original parse error is kept as the cause.
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }

}
