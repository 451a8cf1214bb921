/*
 * Builds a coroutine exception handler that logs any uncaught coroutine exception as a warning
 * naming the given scope.
 */
package io.intercom.android.sdk.utilities

import com.intercom.twig.Twig
import io.intercom.android.sdk.logger.LumberMill
import kotlinx.coroutines.CoroutineExceptionHandler

private val twig: Twig = LumberMill.getLogger()

fun loggingCoroutineExceptionHandler(scopeName: String) = CoroutineExceptionHandler { _, exception ->
    twig.w(exception, "Unhandled exception in $scopeName")
}
