package datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

/** Default migrations producer (no migrations). Used when [createDataStore] is called with default [produceMigrations]. */
@PublishedApi
internal object EmptyMigrationsProducer {
    /**
     * Ignores the context. An empty list means the store opens without migrating older data.
     */
    fun produceEmpty(context: Context): List<DataMigration<Preferences>> = emptyList()
}
