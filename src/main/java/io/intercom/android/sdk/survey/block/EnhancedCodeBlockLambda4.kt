/*
 * Supplies the body of lambda_12: it calls xd.c with lambda_11 as the composable argument, wrapped
 * in trace markers tagged with lambda_12's key.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import z0.xd

internal object EnhancedCodeBlockLambda4 {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Low two bits of $changed equal to 2 with a skipping composer means nothing changed, so
        // the group is skipped; with $changed = 3, 3 and 0x3 is 3, not 2, and the body runs.
        if (`$changed` and 0x3 == 0x2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1988279689, `$changed`, -1, "io.intercom.android.sdk.survey.block.ComposableSingletons${'$'}EnhancedCodeBlockKt.lambda-12.<anonymous> (EnhancedCodeBlock.kt:485)")
        }
        xd.c(
            null,
            null,
            0L,
            0L,
            0.0f,
            0.0f,
            null,
            `ComposableSingletons$EnhancedCodeBlockKt`.lambda_11,
            `$composer`,
            0xc00000,
            0x7f
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
