/*
 * Reveals a list of message blocks a little at a time, so streamed text appears to type itself
 * out. A frame loop keyed by the message uuid moves a float counter toward the total that
 * revealUnits counts over the current blocks. The integer part of that counter picks a cut made by
 * truncateBlocksForReveal, which keeps whole blocks and shortens the first block that does not
 * fit.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos

import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * Rates are in units per second; the target rate aims to close the current gap in CatchUpSeconds
 * and is kept between the min and max.
 */
private const val CatchUpSeconds = 0.4f
private const val MinUnitsPerSecond = 15f
private const val MaxUnitsPerSecond = 2000f
private const val RateSmoothingSeconds = 0.3f

@Composable
fun rememberRevealedBlocks(uuid: String, targetBlocks: List<Block>): RevealedBlocks {
    val currentTotal = remember(targetBlocks) { targetBlocks.sumOf(::revealUnits) }
    val currentTotalState = rememberUpdatedState(currentTotal)

    // Keyed by uuid only, so new blocks for the same message keep the progress so far, while a new
    // uuid starts again from zero.
    val revealedUnitsRaw = remember(uuid) { mutableFloatStateOf(0f) }
    LaunchedEffect(uuid) {
        var lastFrameTime = 0L
        var rate = MinUnitsPerSecond
        while (true) {
            withFrameNanos { frameTime ->
                if (lastFrameTime != 0L) {
                    // Frame times are in nanoseconds; the step is capped at 0.1 s so a stalled
                    // frame does not reveal a large jump at once, and the first frame only records
                    // its time.
                    val dt = ((frameTime - lastFrameTime) / 1_000_000_000f).coerceAtMost(0.1f)
                    val gap = currentTotalState.value - revealedUnitsRaw.floatValue
                    // If the blocks shrink below what is already shown, the gap is not positive
                    // and the counter stays put.
                    if (gap > 0f) {
                        // Example: a gap of 100 units gives 100 / 0.4 = 250 units per second; at a
                        // 16 ms frame the rate moves about 5% of the way from 15 toward 250, to
                        // about 27.5.
                        val target = (gap / CatchUpSeconds).coerceIn(MinUnitsPerSecond, MaxUnitsPerSecond)
                        rate += (target - rate) * ((dt / RateSmoothingSeconds).coerceAtMost(1f))
                        // Clamped to the total so the counter never passes the content that
                        // exists.
                        revealedUnitsRaw.floatValue =
                            (revealedUnitsRaw.floatValue + rate * dt).coerceAtMost(currentTotalState.value.toFloat())
                    }
                }
                lastFrameTime = frameTime
            }
        }
    }

    // Only the integer part is read, so recomposition and truncation happen when a whole unit is
    // added, not on every frame.
    val revealedUnits = remember(uuid) { derivedStateOf { revealedUnitsRaw.floatValue.toInt() } }.value
    return remember(targetBlocks, revealedUnits) {
        if (revealedUnits >= currentTotal) {
            RevealedBlocks(targetBlocks, true)
        } else {
            RevealedBlocks(truncateBlocksForReveal(targetBlocks, revealedUnits), false)
        }
    }
}

/**
 * The solid edge sits fadeWidth behind the caret: to its left for left-to-right text, to its right
 * for right-to-left.
 */
fun trailingFade(lineTop: Float, lineBottom: Float, caretX: Float, isRtl: Boolean, fadeWidth: Float): TrailingFade =
    TrailingFade(lineTop, lineBottom, if (isRtl) caretX + fadeWidth else caretX - fadeWidth, caretX)

/**
 * Example: text "hello" counts 5; items "ab" and "" count 2 + 1 = 3.
 */
private fun revealUnits(block: Block): Int {
    val text = block.text
    val items = block.items
    return when {
        !text.isNullOrEmpty() -> text.length
        !items.isNullOrEmpty() -> items.sumOf { item -> item.length.coerceAtLeast(1) }
        else -> 1 // blocks with neither text nor items count as one unit
    }
}

private fun partialBlock(block: Block, units: Int): Block? {
    val text = block.text
    val items = block.items
    return when {
        // Text block: cut at a safe boundary, never inside an HTML tag/entity (returns null if nothing visible)
        !text.isNullOrEmpty() -> {
            val cut = text.safeHtmlCutIndex(units)
            if (cut <= 0) {
                null
            } else {
                Block.Builder()
                    .withType(block.type.serializedName)
                    .withText(text.substring(0, cut))
                    .build()
            }
        }
        // List block: keep whole items that fit, cut the next item safely (dropped if nothing visible)
        !items.isNullOrEmpty() -> {
            val kept = mutableListOf<String>()
            var remaining = units
            for (item in items) {
                val itemUnits = item.length.coerceAtLeast(1)
                when {
                    remaining >= itemUnits -> {
                        kept.add(item)
                        remaining -= itemUnits
                    }
                    remaining > 0 -> {
                        val cut = item.safeHtmlCutIndex(remaining)
                        if (cut > 0) kept.add(item.substring(0, cut))
                        break
                    }
                    else -> break
                }
            }
            when {
                kept.isEmpty() -> null
                else -> Block.Builder().withType(block.type.serializedName).withItems(kept).build()
            }
        }
        else -> null
    }
}

/**
 * Example: blocks of 5 and 3 units with 6 revealed keep the first whole and give 1 unit to
 * partialBlock for the second; later blocks are dropped.
 */
fun truncateBlocksForReveal(blocks: List<Block>, revealedUnits: Int): List<Block> {
    val result = ArrayList<Block>(blocks.size)
    var remaining = revealedUnits
    for (block in blocks) {
        val units = revealUnits(block)
        when {
            remaining >= units -> {
                result.add(block)
                remaining -= units
            }
            remaining > 0 -> {
                partialBlock(block, remaining)?.let(result::add)
                break
            }
            else -> break
        }
    }
    return result
}

// Moves a cut index back so that an HTML tag or entity isn't split and a surrogate pair stays whole.
private fun String.safeHtmlCutIndex(index: Int): Int {
    // Example: "a <b>x" cut at 4 falls inside the tag opened at 2, whose '>' is at 4, so the cut
    // moves back to 2.
    var i = index.coerceIn(0, length)
    val lt = lastIndexOf('<', i - 1)
    if (lt >= 0 && (indexOf('>', lt) == -1 || indexOf('>', lt) >= i)) i = lt
    val amp = lastIndexOf('&', i - 1)
    // An '&' within 10 chars with no ';' before the cut is an unfinished entity: "a &amp; b" cut
    // at 5 becomes 2.
    if (amp >= 0 && i - amp <= 10 && (indexOf(';', amp) == -1 || indexOf(';', amp) >= i)) i = amp
    if (i in 1 until length && this[i - 1].isHighSurrogate() && this[i].isLowSurrogate()) i -= 1 // don't split emoji
    return i
}
