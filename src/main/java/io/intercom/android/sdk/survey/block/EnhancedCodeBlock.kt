/*
 * Renders a code block as a rounded, bordered card: a header row with a label, a copy button and
 * an expand or close button, above a scrollable body that pairs a line-number gutter with
 * non-wrapping monospace code. EnhancedCodeBlock builds the content once. It takes the block's
 * highlighted HTML through toSyntaxHighlightedHtml, or the plain text when that HTML is blank,
 * then runs the result through preserveCodeIndentation and HtmlCompat. From the resulting Spanned
 * it derives both the displayed AnnotatedString and the copied text, and it counts gutter lines on
 * the copied text. Inline mode caps the card's height, while ExpandedCodeBlockDialog hosts
 * Expanded mode in a near full-window dialog whose close button reuses the dismiss callback.
 */
package io.intercom.android.sdk.survey.block

import android.content.ClipData
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.text.HtmlCompat
import com.intercom.twig.Twig
import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.logger.LumberMill
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.R as UiR
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * In this file it is used only to log a clipboard write that is refused with a SecurityException.
 */
internal val TWIG: Twig = LumberMill.getLogger()

// Height cap for inline code blocks; expanded mode is not capped.
private val CODE_BLOCK_MAX_HEIGHT = 416.dp

/**
 * Inline corner radius; it has no effect when the caller passes its own shape.
 */
private val CODE_BLOCK_CORNER_RADIUS = 8.dp

// Expanded (dialog) blocks use softer corners.
private val CODE_BLOCK_EXPANDED_CORNER_RADIUS = 12.dp

/**
 * The check icon stays for 1.5 seconds after a successful copy.
 */
private const val COPY_CONFIRMATION_DURATION_MS = 1500L

/**
 * The 20dp icon sits inside a 40dp touch target, leaving 10dp on each side.
 */
private val HEADER_ICON_SIZE = 20.dp
private val HEADER_ICON_BUTTON_SIZE = 40.dp

// Space between the line-number gutter and the code.
private val GUTTER_TO_CODE_SPACING = 20.dp

/**
 * It is an extension on ColumnScope because weight is only available there. The whole row scrolls
 * vertically as one, so gutter numbers and code lines move together. Only the code text scrolls
 * horizontally, so the gutter stays put during sideways scrolling.
 */
@Composable
@Suppress("LongParameterList")
private fun ColumnScope.CodeBlockBody(
    isExpanded: Boolean,
    lineCount: Int,
    blockContent: AnnotatedString,
    textColor: Color,
    gutterTextColor: Color,
    textStyle: TextStyle,
) {
    // Expanded takes all remaining height of the Column; inline may shrink below it so the
    // height cap of the enclosing block applies.
    val baseModifier = if (isExpanded) {
        Modifier
            .fillMaxWidth()
            .weight(1f)
    } else {
        // With fill = false the body measures to its content but never exceeds the space left
        // under the header. Short code keeps the card short, and long code is bounded by the
        // caller's 416dp cap and scrolls inside it.
        Modifier
            .fillMaxWidth()
            .weight(1f, fill = false)
    }

    Box(
        modifier = baseModifier.verticalScroll(rememberScrollState()),
    ) {
        // Code and its gutter always lay out left-to-right, even in RTL layouts.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
            ) {
                // The gutter shares the code's textStyle, so each number row has the same line
                // height as the matching code row.
                LineNumberGutter(
                    lineCount = lineCount,
                    textStyle = textStyle,
                    color = gutterTextColor,
                    modifier = Modifier.padding(start = 12.dp, end = GUTTER_TO_CODE_SPACING),
                )
                // Scroll is applied before padding, so the 16dp end padding lies inside the
                // scrolled content and is reached at the far right. softWrap = false keeps each
                // source line on one visual row, which keeps rows aligned with the gutter.
                Text(
                    text = blockContent,
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(start = 0.dp, end = 16.dp),
                    color = textColor,
                    overflow = TextOverflow.Visible,
                    softWrap = false,
                    style = textStyle,
                )
            }
        }
    }
}

@Composable
private fun CodeBlockHeader(
    plainText: String,
    iconTint: Color,
    textColor: Color,
    mode: CodeBlockMode,
) {
    val clipboard = LocalClipboard.current
    val hapticFeedback = LocalHapticFeedback.current
    // setClipEntry is a suspend call, so the click launches it in this composition-bound scope.
    val scope = rememberCoroutineScope()
    // The copy button briefly shows a check icon after a successful copy.
    var copied by remember { mutableStateOf(false) }
    // Resets the check icon COPY_CONFIRMATION_DURATION_MS after it was shown.
    LaunchedEffect(copied) {
        // The effect is keyed on copied, so a second copy while the check is still showing leaves
        // copied true and does not restart the 1.5s timer.
        if (copied) {
            delay(COPY_CONFIRMATION_DURATION_MS)
            copied = false
        }
    }

    // The label takes the remaining width; the copy button and the mode-specific
    // button (expand or close) follow it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes the remaining width and ellipsizes on one line, so the buttons are never
        // pushed out.
        Text(
            text = stringResource(R.string.intercom_code_block_label).lowercase(),
            modifier = Modifier.weight(1f),
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = IntercomTheme.typography.type05,
        )
        IconButton(
            onClick = {
                scope.launch {
                    // Haptic feedback and the check icon follow only a clipboard write that
                    // returned. If the write throws SecurityException, it is logged and copied
                    // stays false.
                    try {
                        // "code" is the clip's label; the copied payload is plainText.
                        val clipData = ClipData.newPlainText("code", plainText)
                        clipboard.setClipEntry(ClipEntry(clipData))
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        copied = true
                    } catch (error: SecurityException) {
                        TWIG.e("Clipboard access denied due to user restrictions: ${error.message}")
                    }
                }
            },
            modifier = Modifier
                .size(HEADER_ICON_BUTTON_SIZE)
                .semantics(mergeDescendants = false) {
                    // Each Icon has a null contentDescription because the button's own semantics
                    // carry the spoken label.
                    contentDescription = "Copy code"
                    role = Role.Button
                },
        ) {
            Icon(
                painter = painterResource(if (copied) UiR.drawable.intercom_ic_check else UiR.drawable.intercom_ic_copy),
                contentDescription = null,
                modifier = Modifier.size(HEADER_ICON_SIZE),
                tint = iconTint,
            )
        }
        when (mode) {
            is CodeBlockMode.Inline -> {
                // An Inline mode without onExpand shows only the copy button.
                if (mode.onExpand != null) {
                    IconButton(
                        onClick = mode.onExpand,
                        modifier = Modifier
                            .size(HEADER_ICON_BUTTON_SIZE)
                            .semantics(mergeDescendants = false) {
                                contentDescription = "Expand code"
                                role = Role.Button
                            },
                    ) {
                        Icon(
                            painter = painterResource(UiR.drawable.intercom_ic_expand),
                            contentDescription = null,
                            modifier = Modifier.size(HEADER_ICON_SIZE),
                            tint = iconTint,
                        )
                    }
                }
            }
            is CodeBlockMode.Expanded -> {
                IconButton(
                    onClick = mode.onClose,
                    modifier = Modifier
                        .size(HEADER_ICON_BUTTON_SIZE)
                        .semantics(mergeDescendants = false) {
                            contentDescription = "Close expanded code"
                            role = Role.Button
                        },
                ) {
                    Icon(
                        painter = painterResource(UiR.drawable.intercom_ic_close),
                        contentDescription = null,
                        modifier = Modifier.size(HEADER_ICON_SIZE),
                        tint = iconTint,
                    )
                }
            }
        }
    }
}

/**
 * Code block with a header (label, copy and mode-specific button), a line-number gutter and
 * the code body.
 *
 * @param mode [CodeBlockMode.Inline] shows an expand button when `onExpand` is set and caps the
 *   height; [CodeBlockMode.Expanded] shows a close button and is not height-capped.
 * @param shape overrides the default rounded shape.
 */
@Composable
fun EnhancedCodeBlock(
    block: Block,
    modifier: Modifier = Modifier,
    mode: CodeBlockMode = CodeBlockMode.Inline(),
    shape: Shape? = null,
) {
    val isExpanded = mode is CodeBlockMode.Expanded
    val codeBlockColors = IntercomTheme.colors.container.codeBlock
    val borderColor = IntercomTheme.colors.border.neutral
    val textColor = IntercomTheme.colors.text.default
    val gutterTextColor = IntercomTheme.colors.text.muted
    val headerIconTint = IntercomTheme.colors.icon.muted
    val syntaxColors = IntercomTheme.colors.syntax
    val textStyle = IntercomTheme.typography.type04.copy(fontFamily = FontFamily.Monospace)
    // Expanded cards use 12dp corners, inline cards 8dp.
    val cornerRadius = if (isExpanded) CODE_BLOCK_EXPANDED_CORNER_RADIUS else CODE_BLOCK_CORNER_RADIUS
    val effectiveShape = shape ?: RoundedCornerShape(cornerRadius)

    // Prefer the syntax-highlighted HTML; fall back to the plain text when it is blank or
    // cannot be converted.
    val highlightedHtml = block.highlightedHtml.takeUnless { it.isBlank() }
    // When highlightedHtml is null after the blank check, block.text is used instead. That plain
    // text still goes through preserveCodeIndentation and HTML parsing below.
    val preparedSource = highlightedHtml?.let { toSyntaxHighlightedHtml(it, syntaxColors, textColor) } ?: block.text
    val spanned = HtmlCompat.fromHtml(preserveCodeIndentation(preparedSource), HtmlCompat.FROM_HTML_MODE_LEGACY)
    // The display text and clipboardText both come from the same spanned value, so what is copied
    // matches what is rendered apart from the spacing and trimming below.
    val blockContent = spanned.toAnnotatedString(LocalContext.current)
    // Copied text: the rendered code with non-breaking spaces turned back into plain spaces, trimmed.
    val clipboardText = spanned.toString()
        .replace('\u00A0', ' ')
        .trim()
    // Example: rendered text "a\nb\n" trims to "a\nb", giving 2 lines. An empty result still gives
    // 1, because lines() returns one empty line.
    val lineCount = remember(clipboardText) { clipboardText.lines().size }

    // Only inline mode gets the 416dp cap. In expanded mode the caller's modifier alone sets the
    // size.
    val sizeModifier = if (isExpanded) modifier else modifier.heightIn(max = CODE_BLOCK_MAX_HEIGHT)

    // Clipping comes before background, so the fill follows the shape's corners. The border is
    // drawn with the same shape so it traces that edge.
    Column(
        modifier = sizeModifier
            .fillMaxWidth()
            .clip(effectiveShape)
            .background(codeBlockColors)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = effectiveShape,
            ),
    ) {
        // The header label reuses the muted gutter color rather than the code text color.
        CodeBlockHeader(clipboardText, headerIconTint, gutterTextColor, mode)
        CodeBlockBody(
            isExpanded = isExpanded,
            lineCount = lineCount,
            blockContent = blockContent,
            textColor = textColor,
            gutterTextColor = gutterTextColor,
            textStyle = textStyle,
        )
    }
}

// Margin around the expanded code block inside the dialog.
private val EXPANDED_DIALOG_MARGIN = 16.dp

/**
 * Dialog showing [EnhancedCodeBlock] in [CodeBlockMode.Expanded], filling the window inside the
 * safe drawing insets. Back press, a tap outside or the close button dismiss it.
 */
@Composable
fun ExpandedCodeBlockDialog(
    block: Block,
    onDismiss: () -> Unit,
) {
    // usePlatformDefaultWidth = false lets the content span beyond the platform's default dialog
    // width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        // Modifier order makes the block fill whatever remains after the safe-drawing insets and
        // then the 16dp margin.
        EnhancedCodeBlock(
            block = block,
            mode = CodeBlockMode.Expanded(onClose = onDismiss),
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(EXPANDED_DIALOG_MARGIN)
                .fillMaxSize(),
        )
    }
}

/**
 * Line-number gutter rendered as a single Text of \n-joined line numbers. Each number is
 * left-padded with spaces to the digit count of [lineCount], so the numbers line up at their
 * trailing edge.
 */
@Composable
private fun LineNumberGutter(
    lineCount: Int,
    textStyle: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    val maxDigits = lineCount.toString().length
    // The text is rebuilt only when lineCount changes; maxDigits is derived from it, so it never
    // goes stale.
    val text = remember(lineCount) {
        (1..lineCount).joinToString(separator = "\n") {
            val displayNumber = it.toString()
            displayNumber.padStart(maxDigits)
        }
    }
    Text(
        text = text,
        modifier = modifier
            .semantics(mergeDescendants = false) {
                // One summary description replaces having each number read aloud.
                contentDescription = "Line numbers 1 to $lineCount"
            },
        color = color,
        style = textStyle,
    )
}

/**
 * This preview shows the default inline mode with a one-line block and no expand button, since the
 * default Inline() is used.
 */
@IntercomPreviews
@Composable
fun EnhancedCodeBlockPreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = Block.CodeBlock(
                text = "fun greet(name: String) = println(\"Hello, \$name!\")",
            ),
        )
    }
}

/**
 * [EnhancedCodeBlockPreview] under an RTL layout direction; the gutter and code stay
 * left-to-right.
 */
@IntercomPreviews
@Composable
fun EnhancedCodeBlockRtlPreview() {
    // IntercomTheme is applied inside EnhancedCodeBlockPreview, so only the layout direction
    // changes here.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        EnhancedCodeBlockPreview()
    }
}

/**
 * Fourteen long lines do not wrap, so this preview exercises horizontal scrolling and the taller
 * gutter.
 */
@IntercomPreviews
@Composable
fun EnhancedCodeBlockLongPreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = Block.CodeBlock(
                text = (1..14)
                    .map { "line $it of code, moderately long to wrap around the chat width" }
                    .joinToString("\n"),
            ),
        )
    }
}

/** Block with syntax-highlighted HTML. */
@IntercomPreviews
@Composable
fun EnhancedCodeBlockHighlightedPreview() {
    // highlightedHtml is non-blank here, so it alone drives both the display and the copied text,
    // and the text field is not shown.
    IntercomTheme {
        EnhancedCodeBlock(
            block = Block.CodeBlock(
                text = buildString {
                    appendLine("fun greet(name: String): Unit {")
                    // The angle brackets in this text would reach HTML parsing only if
                    // highlightedHtml were blank.
                    appendLine("    // template placeholders look like <name> and wide <T: ViewModel> here")
                    appendLine("    val message = \"Hello, \$name! It's a wonderful day\"")
                    appendLine("    val quoted = \"He said \\\"hi\\\"\"")
                    appendLine("    val path = \"/tmp/demo.txt\"")
                    appendLine("    println(message + quoted)")
                    append("}")
                },
                highlightedHtml = "<span style=\"color: #ff0000\">fun</span> " +
                    "<span style=\"color: #00cc00\">greet</span>(" +
                    "<span style=\"color: #0000ff\">/* &lt;name&gt; */</span> " +
                    "name: <span style=\"color: #ffaa00\">String</span>) = " +
                    "&quot;Hello, <em style=\"font-style: italic\">" +
                    "\$name</em>!&quot;",
            ),
        )
    }
}

/** Plain newline-delimited text without highlighted HTML. */
@IntercomPreviews
@Composable
fun EnhancedCodeBlockNewlineDelimitedPreview() {
    // The heading and bullet markers are not interpreted as markup and show as literal characters.
    // The gutter count follows the rendered text.
    IntercomTheme {
        EnhancedCodeBlock(
            block = Block.CodeBlock(
                text = "= A heading\n\nsome paragraph text\n\n* first\n* second\n* third",
            ),
        )
    }
}

/** A single long line in a wide block. */
@IntercomPreviews
@Composable
fun EnhancedCodeBlockWidePreview() {
    // A 1000dp width makes the block wider than a typical phone screen, to show a long single line
    // laid out at full width.
    IntercomTheme {
        EnhancedCodeBlock(
            modifier = Modifier.width(1000.dp),
            block = Block.CodeBlock(
                text = "val reallyReallyReallyReallyReallyReallyReallyReallyReallyLongIdentifier: " +
                    "List<Map<String, Pair<Int, String>>> = emptyList()",
            ),
        )
    }
}

/** [ExpandedCodeBlockDialog] with many long lines. */
@IntercomPreviews
@Composable
fun ExpandedCodeBlockPreview() {
    // Twenty long lines in the dialog show the uncapped expanded body scrolling both ways. Its
    // onDismiss does nothing, so the preview stays open.
    IntercomTheme {
        ExpandedCodeBlockDialog(
            block = Block.CodeBlock(
                text = (1..20)
                    .map { "line $it: still well over the dialog width so the label renders on its own line" }
                    .joinToString("\n"),
            ),
            onDismiss = {},
        )
    }
}
