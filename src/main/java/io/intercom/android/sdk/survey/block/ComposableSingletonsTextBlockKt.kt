/*
 * Previews TextBlock alignment. lambda_1 stacks three paragraph blocks in a Column, aligned left,
 * center and right, each labelled with its own alignment. Each block is built with Block.Builder
 * and wrapped in BlockRenderData; lambda_2 passes lambda_1 as content to xd.c.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.h
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import z0.xd

object `ComposableSingletons$TextBlockKt` {

    internal var lambda_1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.h(),
        ) {
            // Every row uses the PARAGRAPH type's serialized name, so only the align value and the
            // text differ between the three blocks.
            val leftBlock =
                Block.Builder()
                    .withType(BlockType.PARAGRAPH.serializedName)
                    .withAlign("left")
                    .withText("Left")
                    .build()
            // BlockRenderData is built from the Block alone here, with no other arguments.
            TextBlock(
                modifier = Modifier.h(),
                blockRenderData = BlockRenderData(leftBlock),
            )

            val centerBlock =
                Block.Builder()
                    .withType(BlockType.PARAGRAPH.serializedName)
                    .withAlign("center")
                    .withText("Center")
                    .build()
            TextBlock(
                modifier = Modifier.h(),
                blockRenderData = BlockRenderData(centerBlock),
            )

            val rightBlock =
                Block.Builder()
                    .withType(BlockType.PARAGRAPH.serializedName)
                    .withAlign("right")
                    .withText("Right")
                    .build()
            TextBlock(
                modifier = Modifier.h(),
                blockRenderData = BlockRenderData(rightBlock),
            )
        }
    }

    /**
     * Reads lambda_1 on each invocation, so replacing lambda_1 changes what this wrapper renders.
     */
    internal var lambda_2: @Composable () -> Unit = {
        xd.c(content = lambda_1)
    }
}
