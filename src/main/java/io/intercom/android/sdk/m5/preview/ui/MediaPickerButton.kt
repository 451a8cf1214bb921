/*
 * Private composable lambdas nest into one another, ending in lambda3, which calls
 * MediaPickerButton with lambda2 as content; lambda2 in turn passes lambda1 to z0_2.e with a no-op
 * click.
 */
package io.intercom.android.sdk.m5.preview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import z0.xe
import z0.z0_2

private val lambda1: @Composable() (RowScope.() -> Unit) = @Composable {
    xe.o(
        text = "Open Picker",
    )
}

private val lambda2: @Composable() () -> Unit = @Composable {
    z0_2.e(onClick = {}, content = lambda1)
}

/**
 * The TextButton label matches the "Open Picker" text that lambda1 passes to xe.o.
 */
private val lambda3: @Composable() () -> Unit = @Composable {
    MediaPickerButton(
        1,
        onOpenPickerClick = {},
        ctaStyle = MediaPickerButtonCTAStyle.TextButton("Open Picker"),
        content = lambda2,
    )
}
