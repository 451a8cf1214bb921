package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * All colours needed for inline code / code block syntax highlighting.
 *
 * @property keyword      Language keywords (`function`, `return`, `if`, …).
 * @property string       String literals (`"hello"`, `'world'`).
 * @property number       Numeric literals (`42`, `3.14`).
 * @property comment      Comments (`// …`, `/* … */`).
 * @property function     Function call sites (`foo(` identifier before paren).
 * @property tag          HTML/component tags (`<div>`, `<Button>`).
 * @property operator     Operators and brackets (`=`, `+`, `(`, `)`).
 */
internal data class IntercomSyntaxColors(
    val keyword: Color,
    val string: Color,
    val number: Color,
    val comment: Color,
    val function: Color,
    val tag: Color,
    val operator: Color,
)
