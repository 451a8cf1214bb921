/*
 * Renders conversation rows in a lazy column and splices a live streamed answer into them, keeping
 * the scroll position in step with the keyboard and with the answer's growth. StreamingMessageList
 * drops streaming rows from the incoming list and picks where the answer goes. It emits the
 * streamed item there only while the active flow is true. A shared isAtBottom flag is set by
 * checking whether the trailing "last_anchor_row" item is the last visible one, and the keyboard
 * and auto-scroll effects read it. streamingAnswerItem measures the streamed content and scrolls
 * by each height increase while the list sits at the bottom.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.models.TicketType
import io.intercom.android.sdk.m5.components.PoweredByBadgeHeight
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.PendingMessage
import io.intercom.android.sdk.m5.conversation.states.ReplySuggestion
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.m5.conversation.ui.components.composer.ComposerHalfSize
import io.intercom.android.sdk.m5.conversation.ui.components.row.StreamingMessageContent
import io.intercom.android.sdk.m5.conversation.utils.keyboardAsState
import io.intercom.android.sdk.models.InlineSource
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.ReplyOption
import io.intercom.android.sdk.models.Source
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.IntercomArrangement
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

/**
 * Fixed key for the streamed item; the in-loop and trailing emissions have exclusive conditions
 * (index below size versus at or above it), so at most one item with this key exists.
 */
private const val StreamingItemKey = "streaming_message"

@Composable
internal fun StreamingMessageList(
    contentRows: List<ContentRow>,
    streamingStateFlow: StateFlow<StreamingMessageState>,
    isStreamingActiveFlow: StateFlow<Boolean>,
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState(),
    onReplySuggestionClick: (ReplySuggestion) -> Unit = {},
    onReplyOptionClick: (ReplyOption) -> Unit = {},
    onPartClick: (Part) -> Unit = {},
    onFailedMediaUploadClick: (PendingMessage.FailedMediaUploadData) -> Unit = {},
    onAttributeClick: (AttributeData) -> Unit = {},
    onTicketTypeClick: () -> Unit = {},
    onTicketStatusClick: (TicketType) -> Unit = {},
    isComposerVisible: Boolean = false,
    onScrollToTop: (String) -> Unit = {},
    showPoweredBy: Boolean = false,
    onInlineSourcesClick: ((List<InlineSource>, List<Source>) -> Unit)? = null,
    isMessageAnimating: Boolean = true,
    onAnimationComplete: () -> Unit = {},
) {
    val context = LocalContext.current
    val isStreamingActive by isStreamingActiveFlow.collectAsState()

    val filteredContentRows = remember(contentRows) {
        // Streaming rows are removed because the answer is drawn from streamingStateFlow by
        // streamingAnswerItem instead of as an ordinary row.
        contentRows.filter { it !is ContentRow.FinStreamingRow }
    }

    // The streaming answer is inserted before the first typing indicator or
    // footer notice row, or after all rows when there is none.
    val activeChunkInsertionIndex = remember(filteredContentRows) {
        val footerIndex = filteredContentRows.indexOfFirst {
            it is ContentRow.TypingIndicatorRow || it is ContentRow.FooterNoticeRow
        }
        // For rows [A, B, TypingIndicator] this gives 2; for [A, B, C] with no such row it gives
        // 3, meaning the answer goes after every row.
        footerIndex.takeIf { it >= 0 } ?: filteredContentRows.size
    }

    val activeChunkTopGap = remember(filteredContentRows, activeChunkInsertionIndex) {
        // getOrNull covers an insertion index of 0: index -1 yields null, so the default gap is
        // used.
        val prevRow = filteredContentRows.getOrNull(activeChunkInsertionIndex - 1)
        when (prevRow) {
            is ContentRow.TicketStatusRow,
            is ContentRow.MergedConversationRow,
            -> BigMessageGap

            else -> DefaultMessageGap
        }
    }

    // ── Keyboard / scroll behavior ──────────────────────────────────
    val keyboardState = keyboardAsState()
    // Remembers how far the list was pushed for the last keyboard opening, so dismissal can undo
    // exactly that amount.
    val previousKeyboardHeight = remember { mutableFloatStateOf(0f) }
    // Badge height is converted to pixels with the current density so it can be subtracted from
    // the keyboard height.
    val intercomBadgeHeight = if (showPoweredBy) {
        with(LocalDensity.current) { PoweredByBadgeHeight.toPx() }
    } else {
        0f
    }
    val isAtBottom = remember { mutableStateOf(false) }
    // Keyed on both flags so it reruns when the keyboard animation ends; scrolling only happens
    // once the keyboard is visible and settled.
    LaunchedEffect(keyboardState.value.isVisible, keyboardState.value.isAnimating) {
        if (keyboardState.value.isVisible && !keyboardState.value.isAnimating) {
            // Scroll down by the keyboard height minus the powered-by badge height
            previousKeyboardHeight.floatValue =
                (keyboardState.value.keyboardHeight - intercomBadgeHeight).coerceAtLeast(0f)
            lazyListState.animateScrollBy(previousKeyboardHeight.floatValue)
        }
    }

    // When the keyboard closes, scroll back up only by the amount we pushed down
    LaunchedEffect(keyboardState.value.isDismissed) {
        // When the list is already at the bottom the reverse scroll is skipped, leaving it at the
        // end.
        if (keyboardState.value.isDismissed && !isAtBottom.value && previousKeyboardHeight.floatValue > 0f) {
            lazyListState.animateScrollBy(-previousKeyboardHeight.floatValue)
        }
    }

    // Track whether the user is scrolled to the bottom
    LaunchedEffect(lazyListState) {
        // The anchor is an empty last item, so it is the last visible item only when the end of
        // the list is on screen.
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo }
            .map { visibleItems -> visibleItems.lastOrNull()?.key == "last_anchor_row" }
            .collectLatest {
                isAtBottom.value = it
            }
    }

    // Scroll to bottom when content rows change, if already at the bottom or a message is pending
    LaunchedEffect(filteredContentRows) {
        // A pending bubble message forces the scroll even when the user has scrolled away from the
        // bottom.
        val shouldAutoScroll = isAtBottom.value ||
            filteredContentRows.any { it is ContentRow.BubbleMessageRow && it.isPending() }
        // Requests the largest possible index so the list jumps to its end.
        if (shouldAutoScroll) lazyListState.scrollToItem(Int.MAX_VALUE)
    }

    // ── Layout ──────────────────────────────────────────────────────
    val contentPadding = PaddingValues(
        bottom = 16.dp + if (isComposerVisible) ComposerHalfSize else 0.dp,
    )

    // When the streaming answer is inserted after all rows, anchor content at
    // the bottom. When a footer notice, composer suggestion or quick replies row
    // is last, use itemAtBottom() so it stays pinned at the viewport bottom.
    val verticalArrangement = if (isStreamingActive && activeChunkInsertionIndex >= filteredContentRows.size) {
        // Streamed answer sits after all rows, so content is stacked from the bottom.
        Arrangement.Bottom
    } else {
        val lastRow = filteredContentRows.lastOrNull()
        val hasItemsAfter = lastRow is ContentRow.FooterNoticeRow ||
            lastRow is ContentRow.ComposerSuggestionRow ||
            lastRow is ContentRow.QuickRepliesRow
        if (hasItemsAfter) {
            // The index is shifted by one while streaming, because the streamed item occupies an
            // extra slot ahead of the footer rows; e.g. 5 rows ending in QuickRepliesRow at index
            // 4 become index 5.
            IntercomArrangement.itemAtBottom(filteredContentRows.lastIndex + if (isStreamingActive) 1 else 0)
        } else {
            Arrangement.Bottom
        }
    }

    // Items are emitted in this order: rows with the streamed item spliced in at the insertion
    // index, the streamed item at the end when it goes after all rows, then the anchor.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = lazyListState,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start,
    ) {
        filteredContentRows.forEachIndexed { index, row ->
            if (index == activeChunkInsertionIndex && isStreamingActive) {
                // Emitted before the row at the insertion index, so the answer appears above the
                // typing indicator or footer notice.
                streamingAnswerItem(
                    streamingStateFlow = streamingStateFlow,
                    lazyListState = lazyListState,
                    isAtBottom = { isAtBottom.value },
                    topGap = activeChunkTopGap,
                )
            }

            item(key = row.key) {
                StreamingRowContent(
                    index = index,
                    activeChunkInsertionIndex = activeChunkInsertionIndex,
                    row = row,
                    contentRows = filteredContentRows,
                    onTicketTypeClick = onTicketTypeClick,
                    onReplySuggestionClick = onReplySuggestionClick,
                    onReplyOptionClick = onReplyOptionClick,
                    context = context,
                    onPartClick = onPartClick,
                    onAttributeClick = onAttributeClick,
                    onFailedMediaUploadClick = onFailedMediaUploadClick,
                    onTicketStatusClick = onTicketStatusClick,
                    onInlineSourcesClick = onInlineSourcesClick,
                    isMessageAnimating = isMessageAnimating,
                    onAnimationComplete = onAnimationComplete,
                    onScrollToTop = onScrollToTop,
                    isStreamingActive = isStreamingActive,
                )
            }
        }

        // The loop never reaches an index equal to the size, so an answer placed after all rows is
        // emitted here.
        if (activeChunkInsertionIndex >= filteredContentRows.size && isStreamingActive) {
            streamingAnswerItem(
                streamingStateFlow = streamingStateFlow,
                lazyListState = lazyListState,
                isAtBottom = { isAtBottom.value },
                topGap = activeChunkTopGap,
            )
        }

        // Marker read by the at-bottom tracking; it must remain the final item or that check never
        // matches.
        item(key = "last_anchor_row") {}
    }
}

/**
 * Thin wrapper around [StreamingMessageContent] that handles scroll-on-size-change
 */
private fun LazyListScope.streamingAnswerItem(
    streamingStateFlow: StateFlow<StreamingMessageState>,
    lazyListState: LazyListState,
    isAtBottom: () -> Boolean,
    topGap: Dp,
) {
    // Each value remembered here lives only while the item stays composed, so leaving composition
    // resets the height tracking.
    item(key = StreamingItemKey) {
        // Latest measured pixel height, written by onSizeChanged and observed by the pinning
        // effect below.
        val previousHeight = remember { mutableIntStateOf(0) }
        // Seeded from the caller's flag, then overwritten by the two effects below, so whichever
        // changes last wins.
        val currentIsAtBottom = remember { mutableStateOf(isAtBottom()) }
        LaunchedEffect(lazyListState) {
            // Fires whenever scrolling starts or stops; a list that cannot scroll further forward
            // counts as at the bottom.
            snapshotFlow { lazyListState.isScrollInProgress }.collect {
                currentIsAtBottom.value = !lazyListState.canScrollForward
            }
        }

        LaunchedEffect(lazyListState) {
            // Mirrors the list-level anchor check, so a layout change that reveals or hides the
            // anchor also updates the flag.
            snapshotFlow { isAtBottom() }.collect {
                currentIsAtBottom.value = it
            }
        }

        // Keep the list pinned to the bottom while the streamed answer grows
        LaunchedEffect(lazyListState) {
            // Local to this coroutine, holding the height from the previous emission.
            var lastHeight = 0
            snapshotFlow { previousHeight.intValue }.collect { newHeight ->
                if (currentIsAtBottom.value && lastHeight in 1..<newHeight) {
                    lazyListState.scrollBy((newHeight - lastHeight).toFloat())
                }
                lastHeight = newHeight
            }
        }

        StreamingMessageContent(
            streamingStateFlow,
            Modifier
                .fillMaxWidth()
                .padding(top = topGap)
                .onSizeChanged {
                    // Writing the height here drives the snapshotFlow above on every resize of the
                    // streamed content.
                    previousHeight.intValue = it.height
                },
            true,
        )
    }
}

/**
 * Preview wraps an empty IntercomTheme and renders no list.
 */
@IntercomPreviews
@Composable
private fun StreamingMessageListPreview() {
    IntercomTheme {
    }
}
