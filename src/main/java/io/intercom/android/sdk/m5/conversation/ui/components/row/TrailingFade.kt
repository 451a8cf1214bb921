/*
 * Holds a fade band's vertical extent and its two x edges.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

data class TrailingFade(val top: Float, val bottom: Float, val solidX: Float, val caretX: Float)
