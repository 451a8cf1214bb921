/*
 * Supplies the body of lambda_3: it builds a one-line code Block that carries both plain text and
 * highlighted HTML, remembers a no-op header handler, and renders EnhancedCodeBlock in Inline mode
 * with no modifier and no localization.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block

internal object EnhancedCodeBlockLambda9 {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // When nothing changed and the composer is skipping, the Block is neither rebuilt nor
        // rendered.
        if (`$changed` and 0x3 == 0x2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-2044108165, `$changed`, -1, "io.intercom.android.sdk.survey.block.ComposableSingletons${'$'}EnhancedCodeBlockKt.lambda-3.<anonymous> (EnhancedCodeBlock.kt:389)")
        }
        // The plain text and the highlighted HTML describe the same statement; &quot; stands for
        // the quote characters in the plain text.
        val block = Block.Builder()
            .withText("const greeting = \"Hello, World!\";")
            .withHighlightedHtml("<span class=\"kd\">const</span> <span class=\"nx\">greeting</span> <span class=\"o\">=</span> <span class=\"s2\">&quot;Hello, World!&quot;</span><span class=\"p\">;</span>")
            .withType(
                BlockType.CODE.serializedName
            )
            .build()
        // Remember a no-op header click handler across recompositions
        `$composer`.startReplaceGroup(132677271)
        // The replace group keyed 132677271 holds one slot: it is empty on first composition, when
        // the lambda is created and stored, and on every later pass it returns that stored lambda,
        // so Inline receives the same handler.
        var remembered: Any? = `$composer`.rememberedValue()
        if (remembered == Composer.Empty) {
            remembered = { }
            `$composer`.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onHeaderClick = remembered as () -> Unit
        `$composer`.endReplaceGroup()
        // Unlike the expanded block in Lambda6, no modifier is supplied here, so EnhancedCodeBlock
        // receives null for it.
        EnhancedCodeBlock(
            block = block,
            modifier = null,
            mode = CodeBlockMode.Inline(
                onHeaderClick = onHeaderClick,
            ),
            localization = null,
            `$composer`,
            0x0,
            0xa
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
