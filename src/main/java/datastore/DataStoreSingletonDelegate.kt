/*
 * Builds one preferences DataStore per delegate on the first property read from any Context, and
 * returns that same store on every later read. A volatile cache, checked once without the lock and
 * once inside it, means concurrent first reads create only one store.
 */
package datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * [ReadOnlyProperty] delegate that creates and caches a [DataStore] for its file name
 * using [PreferenceDataStoreFactory].
 * Migration and corruption handling are supported.
 */
internal class DataStoreSingletonDelegate(
    @PublishedApi
    internal val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    /**
     * Volatile so a store set inside the lock is seen by unlocked reads.
     */
    @Volatile
    private var cachedDataStore: DataStore<Preferences>? = null

    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> =
        cachedDataStore ?: synchronized(lock) {
            // Rechecked because another thread may have built the store while this one waited.
            cachedDataStore ?: run {
                // The application context keeps the cached store from capturing a short-lived
                // caller Context.
                val appContext = thisRef.applicationContext
                PreferenceDataStoreFactory.create(
                    corruptionHandler = corruptionHandler,
                    migrations = produceMigrations(appContext),
                    scope = scope,
                ) {
                    appContext.preferencesFile(name)
                }.also { cachedDataStore = it }
            }
        }
}
