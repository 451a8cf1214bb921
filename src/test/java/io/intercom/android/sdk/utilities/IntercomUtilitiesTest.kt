/*
 * Tests three helpers under Robolectric: a value loaded in the background with a fallback, a
 * coroutine exception handler that logs, and a preferences lookup that returns null on failure.
 * The logging checks read Robolectric's captured log for the "Intercom" tag.
 */
package io.intercom.android.sdk.utilities

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.util.Log
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class IntercomUtilitiesTest {

    @Test
    fun preloadedValueLoadsInTheBackgroundLetsAnEarlierSetWinAndFallsBackOnError() {
        val scope = CoroutineScope(SupervisorJob())
        try {
            // The loader returns its own thread's name, so this checks that loading ran on a
            // Dispatchers.IO worker and not on the test thread.
            val loaded = PreloadedValue(scope, Dispatchers.IO, { "default" }) { Thread.currentThread().name }
            assertTrue(loaded.get().startsWith("DefaultDispatcher-worker"))

            val release = CountDownLatch(1)
            // The latch holds the loader until after set, so set lands first, and get must keep
            // that value over the later "loaded".
            val overtaken = PreloadedValue(scope, Dispatchers.IO, { "default" }) { release.await(); "loaded" }
            overtaken.set("set first")
            release.countDown()
            assertEquals("set first", overtaken.get())

            // When the loader throws, get must return the fallback lambda's value.
            val failing = PreloadedValue<String>(scope, Dispatchers.IO, { "default" }) { throw IllegalStateException("no value") }
            assertEquals("default", failing.get())
        } finally {
            // Cancelling in finally stops the scope's coroutines even when an assertion fails.
            scope.cancel()
        }
    }

    @Test
    fun uncaughtExceptionIsLoggedAsAWarningAndTheScopesOtherWorkGoesOn() = runBlocking {
        // The SupervisorJob keeps one child's failure from cancelling the scope, which the second
        // launch then checks.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + loggingCoroutineExceptionHandler("test-scope"))
        scope.launch { throw IllegalStateException("broken") }.join()
        val other = scope.launch { }
        other.join()
        assertTrue(!other.isCancelled)

        // single fails unless the warning was logged exactly once.
        val warning = ShadowLog.getLogsForTag("Intercom").single { it.msg == "Unhandled exception in test-scope" }
        assertEquals(Log.WARN, warning.type)
        assertEquals("broken", warning.throwable.message)
        scope.cancel()
    }

    @Test
    fun sharedPreferencesOrNullGivesThePreferencesOrNullWhenOpeningThrows() {
        val context = RuntimeEnvironment.getApplication()
        assertSame(
            context.getSharedPreferences("legacy", Context.MODE_PRIVATE),
            context.getSharedPreferencesOrNull("legacy"),
        )

        // Throwing from getSharedPreferences drives the failure path, where the helper must return
        // null and log the exception's message.
        val broken = object : ContextWrapper(context) {
            override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
                throw IllegalStateException("storage is locked")
        }
        assertNull(broken.getSharedPreferencesOrNull("legacy"))
        assertTrue(ShadowLog.getLogsForTag("Intercom").any { it.msg.contains("storage is locked") })
    }
}
