/*
 * Holds TableBlock previews as mutable singleton lambdas. Three build a TableBlock from sample
 * data (tall inline, expanded, header-only inline), each handing TableBlockMode a no-op callback
 * that remember keeps across recompositions. Each of those three is paired with a wrapper that
 * passes it as content to xd.c. Four more are built by composableLambdaInstance from separate
 * singleton INSTANCE objects.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import z0.xd

/**
 * Preview content for [TableBlock].
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TableBlockKt` {

    /**
     * Wraps the singleton INSTANCE in a Compose composable lambda under a fixed key, with tracking
     * off. The result is cast to Function2<Composer, Int, Unit>, which is why the unchecked-cast
     * warning is suppressed.
     */
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            900459124,
            false,
            `ComposableSingletons$TableBlockKt$1`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -376101969,
            false,
            `ComposableSingletons$TableBlockKt$3`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    /** Tall table in Inline mode. */
    internal var lambda_3: @Composable () -> Unit = {
        TableBlock(
            block = tallSampleTableBlock(),
            mode = TableBlockMode.Inline(remember { {} }),
        )
    }

    /**
     * Reads lambda_3 when it is invoked, not when it is created, so reassigning lambda_3 changes
     * what this wrapper shows.
     */
    internal var lambda_4: @Composable () -> Unit = {
        xd.c(content = lambda_3)
    }

    /** Sample table in Expanded mode, filling the available size. */
    internal var lambda_5: @Composable () -> Unit = {
        TableBlock(
            block = sampleTableBlock(),
            mode = TableBlockMode.Expanded(remember { {} }),
            modifier = Modifier.f(),
        )
    }

    /**
     * Wraps the expanded preview the same way, reading lambda_5 at call time.
     */
    internal var lambda_6: @Composable () -> Unit = {
        xd.c(content = lambda_5)
    }

    /** Header-only table in Inline mode. */
    internal var lambda_7: @Composable () -> Unit = {
        TableBlock(
            block = headerOnlyTableBlock(),
            mode = TableBlockMode.Inline(remember { {} }),
            isPreview = true,
        )
    }

    /**
     * Wraps the header-only preview, reading lambda_7 at call time.
     */
    internal var lambda_8: @Composable () -> Unit = {
        xd.c(content = lambda_7)
    }

    internal var lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1631930747,
            false,
            `ComposableSingletons$TableBlockKt$10`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal var lambda_10: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1518367392,
            false,
            `ComposableSingletons$TableBlockKt$2`.INSTANCE,
        ) as Function2<Composer, Int, Unit>
}
