package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.ui.components.GroupedMessageGap
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockRenderTextStyle
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Renders [segments] in a column. Each [ContentSegment.TextRun] shares one [FinBubble] for all its blocks;
 * each [ContentSegment.Standalone] is drawn by [standaloneBlock]. Corner shapes are grouped so neighbouring
 * bubbles read as one message. When [showMetadata] is set and the answer doesn't open with a text run,
 * the metadata gets a leading bubble of its own.
 */
@Composable
internal fun SegmentedFinLayout(
    segments: List<ContentSegment>,
    finAnswerStyle: FinRowStyle,
    showMetadata: Boolean,
    metadata: @Composable (leadsWithTable: Boolean) -> Unit,
    textRunBlock: @Composable (Block) -> Unit,
    standaloneBlock: @Composable (Block, shape: Shape) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With an empty list this is false, so `showMetadata` alone still yields a metadata bubble.
    val firstSegmentIsTextRun = segments.firstOrNull() is ContentSegment.TextRun
    // A leading text run shows the metadata inside its own bubble, so only otherwise prepend a metadata bubble.
    val prependMetadata = showMetadata && !firstSegmentIsTextRun
    // True only when the answer opens with a standalone TABLE block. An empty list gives false.
    // The value reaches `metadata` only through the prepended bubble.
    val leadsWithTable = segments.firstOrNull().let { it is ContentSegment.Standalone && it.block.type == BlockType.TABLE }

    // Corners facing a neighbouring bubble are grouped; the prepended metadata bubble counts as a
    // neighbour of the first segment.
    fun shapeForSegment(index: Int): Shape = calculateGroupedCornerShape(
        index > 0 || prependMetadata,
        index < segments.lastIndex,
        true,
        finAnswerStyle.bubbleStyle.shape
    )

    // `GroupedMessageGap` keeps grouped bubbles visually close, unlike the 16.dp gap between
    // blocks inside a bubble.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(GroupedMessageGap),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This bubble is never grouped above, since it is always first, and is grouped below
        // only when segments follow it.
        if (prependMetadata) {
            FinBubble(
                finAnswerStyle = finAnswerStyle,
                shape = calculateGroupedCornerShape(
                    false,
                    segments.isNotEmpty(),
                    true,
                    finAnswerStyle.bubbleStyle.shape
                ),
            ) { metadata(leadsWithTable) }
        }
        // Example: with [TextRun, Standalone, TextRun, Standalone] and no prepended bubble, index
        // 0 is grouped only below, indexes 1 and 2 on both sides, and index 3 only above.
        segments.forEachIndexed { index, segment ->
            val shape = shapeForSegment(index)
            when (segment) {
                is ContentSegment.TextRun -> FinBubble(finAnswerStyle = finAnswerStyle, shape = shape) {
                    // Metadata sits at the top of the first text bubble instead of its own bubble.
                    // A text run never leads with a table, so the argument is always false here.
                    if (index == 0 && firstSegmentIsTextRun) metadata(false)
                    segment.blocks.forEach { textRunBlock(it) }
                }

                is ContentSegment.Standalone -> standaloneBlock(segment.block, shape)
            }
        }
    }
}

/**
 * Draws one styled bubble whose content is stacked 16.dp apart inside the style's padding. The
 * shape defaults to the ungrouped bubble shape.
 */
@Composable
internal fun FinBubble(
    finAnswerStyle: FinRowStyle,
    modifier: Modifier = Modifier,
    shape: Shape = finAnswerStyle.bubbleStyle.shape,
    content: @Composable () -> Unit,
) {
    val bubbleStyle = finAnswerStyle.bubbleStyle
    Surface(
        modifier = modifier,
        shape = shape,
        color = bubbleStyle.color,
        border = bubbleStyle.borderStroke,
    ) {
        Column(
            modifier = Modifier.padding(bubbleStyle.padding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}

@IntercomPreviews
@Composable
internal fun SegmentedFinLayoutPreview() {
    IntercomTheme {
        val finAnswerStyle = FinRowStyle.UserWithInformationSources
        val text = previewBlockRenderData(TextBlock, finAnswerStyle)
        val file = previewBlockRenderData(
            FileBlock(
                name = "report.pdf",
                contentType = "application/pdf",
                size = 123456,
                url = "https://example.com/file/report.pdf"
            ),
            finAnswerStyle
        )
        // The segments alternate text runs and files, so every shape grouping case appears in the
        // preview.
        SegmentedFinLayout(
            segments = listOf(
                ContentSegment.TextRun(listOf(text.block, text.block)),
                ContentSegment.Standalone(file.block),
                ContentSegment.TextRun(listOf(text.block)),
                ContentSegment.Standalone(file.block)
            ),
            finAnswerStyle = finAnswerStyle,
            showMetadata = true,
            metadata = { isMetadataOnly ->
                if (isMetadataOnly) {
                    Text(text = "Metadata-only bubble", Modifier.padding(32.dp))
                } else {
                    TextBlock(text)
                }
            },
            textRunBlock = { TextBlock(previewBlockRenderData(TextBlock, finAnswerStyle)) },
            standaloneBlock = { block, shape -> FileBlock(previewBlockRenderData(block, finAnswerStyle), shape = shape) },
        )
    }
}

@Composable
private fun previewBlockRenderData(
    block: Block,
    finAnswerStyle: FinRowStyle,
) = BlockRenderData(
    block = block,
    textColor = contentColorFor(finAnswerStyle.bubbleStyle.color),
    paragraphStyle = BlockRenderTextStyle.ParagraphDefault.copy(
        color = IntercomTheme.colors.actionContrastWhite
    )
)
