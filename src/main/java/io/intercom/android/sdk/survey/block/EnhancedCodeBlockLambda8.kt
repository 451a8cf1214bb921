/*
 * Supplies the body of lambda_2: it calls xd.c with lambda_1, which forwards to
 * EnhancedCodeBlockLambda1, and brackets the call with trace events tagged -133490543.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import z0.xd

internal object EnhancedCodeBlockLambda8 {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Same skip rule as the other bodies: only a change mask whose low bits are 2 lets a
        // skipping composer skip.
        if (`$changed` and 0x3 == 0x2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        // Start and end are both guarded by isTraceInProgress, so no trace work is done when
        // tracing is off.
        if (isTraceInProgress()) {
            traceEventStart(-133490543, `$changed`, -1, "io.intercom.android.sdk.survey.block.ComposableSingletons${'$'}EnhancedCodeBlockKt.lambda-2.<anonymous> (EnhancedCodeBlock.kt:373)")
        }
        xd.c(
            null,
            null,
            0L,
            0L,
            0.0f,
            0.0f,
            null,
            `ComposableSingletons$EnhancedCodeBlockKt`.lambda_1,
            `$composer`,
            0xc00000,
            0x7f
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
