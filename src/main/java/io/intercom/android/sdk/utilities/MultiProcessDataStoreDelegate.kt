package io.intercom.android.sdk.utilities

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import g4.b_2
import k4.h_2
import kotlin.properties.ReadOnlyProperty

/**
 * A multiprocess-aware variant of [androidx.datastore.preferences.preferencesDataStore].
 *
 * Returns a [ReadOnlyProperty] that lazily creates a single preferences
 * [androidx.datastore.core.DataStore] on the first `getValue` call and uses a
 * multi-process coordinator so the file can be shared between processes.
 */
internal fun multiProcessPreferencesDataStore(
    name: String,
    corruptionHandler: b_2? = null,
    produceMigrations: (Context) -> List<DataMigration<h_2>> = { emptyList() },
): ReadOnlyProperty<Context, DataStore<h_2>> =
    MultiProcessPreferenceDataStoreSingletonDelegate(
        name = name,
        corruptionHandler = corruptionHandler,
        produceMigrations = produceMigrations,
    )
