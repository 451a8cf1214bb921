/*
 * Four private composable lambdas each pass z7_2.d a content description, a painter that d_2.c
 * builds from an Intercom drawable resource, and a modifier from q3_2.r. lambda5 calls
 * PreviewTopBar with all three show flags set to true and empty handlers. lambda6 then hands
 * lambda5 as content to xd.c.
 */
package io.intercom.android.sdk.m5.preview.ui

import androidx.compose.foundation.layout.q3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import b3.e_2
import io.intercom.android.sdk.ui.R
import k2.d_2
import z0.xd
import z0.z7_2

private val lambda1: @Composable() () -> Unit = @Composable {
    z7_2.d(
        contentDescription = "Cancel",
        painter = d_2.c(R.drawable.intercom_ic_close),
        modifier = q3_2.r(
            Modifier.a_5,
            e_2.h(24)
        )
    )
}

private val lambda2: @Composable() () -> Unit = @Composable {
    z7_2.d(
        contentDescription = "Delete",
        painter = d_2.c(R.drawable.intercom_ic_delete),
        modifier = q3_2.r(
            Modifier.a_5,
            e_2.h(24)
        )
    )
}

/**
 * Unlike the cancel, delete and download lambdas, which pass 24 to e_2.h, the send lambda passes
 * 18.
 */
private val lambda3: @Composable() () -> Unit = @Composable {
    z7_2.d(
        contentDescription = "Send",
        painter = d_2.c(R.drawable.intercom_send),
        modifier = q3_2.r(
            Modifier.a_5,
            e_2.h(18)
        )
    )
}

private val lambda4: @Composable() () -> Unit = @Composable {
    z7_2.d(
        contentDescription = "Download",
        painter = d_2.c(R.drawable.intercom_ic_download),
        modifier = q3_2.r(
            Modifier.a_5,
            e_2.h(24)
        )
    )
}

private val lambda5: @Composable() () -> Unit = @Composable {
    // The download and send flags are set to true here, yet only the cancel and delete click
    // handlers are passed.
    PreviewTopBar(
        showDeleteButton = true,
        showDownloadButton = true,
        showSendButton = true,
        onCancelClick = {},
        onDeleteClick = {},
    )
}

private val lambda6: @Composable() () -> Unit = @Composable {
    xd.c(
        content = lambda5,
    )
}
