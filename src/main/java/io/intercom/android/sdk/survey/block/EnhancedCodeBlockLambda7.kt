/*
 * Supplies the body of lambda_15: it calls xd.c with lambda_14, the expanded code block, as its
 * composable argument, tracing under lambda_15's key -25855826.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import z0.xd

internal object EnhancedCodeBlockLambda7 {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // With $changed = 2 and a skipping composer, the body, including the xd.c call, is
        // skipped; any other low-bit value such as 0 or 1 makes it run.
        if (`$changed` and 0x3 == 0x2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-25855826, `$changed`, -1, "io.intercom.android.sdk.survey.block.ComposableSingletons${'$'}EnhancedCodeBlockKt.lambda-15.<anonymous> (EnhancedCodeBlock.kt:501)")
        }
        xd.c(
            null,
            null,
            0L,
            0L,
            0.0f,
            0.0f,
            null,
            `ComposableSingletons$EnhancedCodeBlockKt`.lambda_14,
            `$composer`,
            0xc00000,
            0x7f
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
