/*
 * Supplies the body of lambda_13: it passes lambda_12 to IntercomTheme with its first three
 * arguments null, so the lambda_12 chain becomes IntercomTheme's content.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import io.intercom.android.sdk.ui.theme.IntercomTheme

internal object EnhancedCodeBlockLambda5 {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Skips the whole body when the caller reports no change and the composer allows skipping;
        // IntercomTheme is then not called again.
        if (`$changed` and 0x3 == 0x2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(260429005, `$changed`, -1, "io.intercom.android.sdk.survey.block.ComposableSingletons${'$'}EnhancedCodeBlockKt.lambda-13.<anonymous> (EnhancedCodeBlock.kt:484)")
        }
        IntercomTheme(
            null,
            null,
            null,
            `ComposableSingletons$EnhancedCodeBlockKt`.lambda_12,
            `$composer`,
            0xc00,
            0x7
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
