/*
 * Supplies the body of lambda_14: it builds a code-type Block from a long Kotlin snippet,
 * remembers a no-op header handler, and renders EnhancedCodeBlock in Expanded mode with that
 * handler and no localization.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.layout.q3_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block

internal object EnhancedCodeBlockLambda6 {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        if (`$changed` and 0x3 == 0x2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1175618227, `$changed`, -1, "io.intercom.android.sdk.survey.block.ComposableSingletons${'$'}EnhancedCodeBlockKt.lambda-14.<anonymous> (EnhancedCodeBlock.kt:502)")
        }
        // The snippet is 19 source lines joined by 18 <br> tags rather than newlines, and each
        // ${'$'} yields a literal dollar sign, so the text holds $k and $i instead of templates
        // evaluated here; only plain text is given, with no highlighted HTML.
        val block = Block.Builder()
            .withText("fun main() {<br>    val items = listOf(1, 2, 3, 4, 5)<br>    for (item in items) {<br>        println(item)<br>    }<br>    val map = mapOf(<br>        \"key1\" to \"value1\",<br>        \"key2\" to \"value2\",<br>        \"key3\" to \"value3\",<br>        \"key4\" to \"value4\",<br>        \"key5\" to \"value5\",<br>    )<br>    map.forEach { (k, v) -><br>        println(\"key=${'$'}k value=${'$'}v\")<br>    }<br>    repeat(20) { i -><br>        println(\"Line ${'$'}i\")<br>    }<br>}")
            .withType(
                BlockType.CODE.serializedName
            )
            .build()
        // Remember a no-op header click handler across recompositions
        `$composer`.startReplaceGroup(-2140917087)
        // On first composition rememberedValue returns the Composer.Empty sentinel, so a new empty
        // lambda is stored; later compositions get that same instance back, so the mode receives
        // an identical handler each time.
        var remembered: Any? = `$composer`.rememberedValue()
        if (remembered == Composer.Empty) {
            remembered = { }
            `$composer`.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onHeaderClick = remembered as () -> Unit
        // Must pair with the startReplaceGroup above, or the groups that follow in the slot table
        // would be misaligned.
        `$composer`.endReplaceGroup()
        EnhancedCodeBlock(
            block = block,
            modifier = q3_2.f(Modifier.a_5, 0.0f, 1, null),
            mode = CodeBlockMode.Expanded(
                onHeaderClick = onHeaderClick,
            ),
            localization = null,
            `$composer`,
            0x30,
            0x8
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
