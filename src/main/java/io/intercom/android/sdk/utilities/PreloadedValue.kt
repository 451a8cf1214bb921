package io.intercom.android.sdk.utilities

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A value that starts loading in the background when created. [get] returns the cached
 * value, waiting for the background load if needed; [set] replaces the cached value.
 */
class PreloadedValue<T>(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val defaultOnError: () -> T,
    loader: suspend () -> T,
) {
    @Volatile
    private var value: T? = null
    private val lock = Any()
    private val preload: Deferred<T> = scope.async(dispatcher) {
        try {
            loader()
        } catch (e: CancellationException) {
            // Rethrown so cancelling the scope propagates instead of being turned into the
            // default.
            throw e
        } catch (e: Exception) {
            defaultOnError()
        }
    }

    internal fun get(): T {
        // fast path: already loaded/set
        value?.let { return it }

        return try {
            // slow path: get the preloaded value
            val result = runBlocking { preload.await() }

            // put the result in cache only if someone didn't set the value before
            synchronized(lock) {
                // A value given to set before the preload finished wins over the loaded result.
                value ?: result.also { value = it }
            }
        } catch (_: InterruptedException) {
            // Restores the interrupt flag; this fallback is returned but not cached.
            Thread.currentThread().interrupt()
            defaultOnError()
        } catch (_: Exception) {
            // slow path: runBlocking preload.await() failed => use fallback
            synchronized(lock) {
                // put the result in cache only if someone didn't set the value before
                value ?: defaultOnError().also { value = it }
            }
        }
    }

    internal fun set(value: T) {
        synchronized(lock) {
            this.value = value
        }
    }

    /**
     * Placed after preload because initialisers run in declaration order; fills the cache even if
     * get is never called.
     */
    init {
        scope.launch(dispatcher) {
            val result = preload.await()
            synchronized(lock) {
                if (value == null) value = result
            }
        }
    }
}
