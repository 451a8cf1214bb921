/*
 * Lazily builds one preferences DataStore per delegate instance and hands the same store back on
 * every later read. Creation uses double-checked locking, so concurrent first reads still produce
 * a single store. The store sits on okio's system filesystem and gets two lambdas: one builds a
 * coordinator for each file path and one supplies the path from the configured name. The
 * corruption handler and the migrations built for the given context are passed through unchanged.
 */
package io.intercom.android.sdk.utilities

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import f4.c0_2
import f4.e0_2
import g4.b_2
import h4.e_2
import j4.c_2
import k4.h_2
import k4.m_2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import lp.f0_2
import okio.FileSystem
import okio.Path.Companion.toPath

/**
 * A preferences delegate that creates a single [DataStore] per delegate, backed by
 * okio storage with a multi-process coordinator.
 */
internal class MultiProcessPreferenceDataStoreSingletonDelegate(
    private val name: String,
    private val corruptionHandler: b_2?,
    private val produceMigrations: (Context) -> List<DataMigration<h_2>>,
) : ReadOnlyProperty<Context, DataStore<h_2>> {

    /**
     * Volatile lets the unlocked first check in getValue see a store that another thread has
     * already published.
     */
    @Volatile
    private var instance: DataStore<h_2>? = null

    private val lock = Any()

    private fun create(context: Context): DataStore<h_2> {
        return e0_2.d(
            e0_2.a,
            e_2(
                FileSystem.SYSTEM,
                m_2.a,
                { path, _ ->
                    // Coordinates access to the preferences file across processes
                    c0_2.a(f0_2.b(), path.toFile())
                },
                {
                    val file = c_2.a(context, name)
                    file.absolutePath.toPath()
                },
            ),
            corruptionHandler,
            produceMigrations(context)
        )
    }

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<h_2> {
        return instance ?: synchronized(lock) {
            // The second check under the lock stops a racing thread from creating a duplicate
            // store, and applicationContext keeps the captured path lambda from holding a
            // short-lived context.
            instance ?: create(thisRef.applicationContext).also { instance = it }
        }
    }
}
