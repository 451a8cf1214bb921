/*
 * Holds fifteen shared composable lambdas. Each is built once with a fixed integer key and a block
 * that forwards its composer and change flags to one EnhancedCodeBlockLambda object's invoke.
 * Several of those objects read other fields here, which forms chains. lambda_13 runs Lambda5,
 * which hands lambda_12 to IntercomTheme. lambda_12 runs Lambda4, which passes lambda_11 to xd.c.
 * In the same way, lambda_15 leads through Lambda7 and lambda_14 to Lambda6, and lambda_2 leads
 * through Lambda8 to lambda_1. Field numbers and object numbers do not line up, so check which
 * object a block calls before editing its key.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts narrow each returned composable lambda to a plain Function2 returning Unit; generic
 * types cannot be checked at run time, hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
public object `ComposableSingletons$EnhancedCodeBlockKt` {
    /**
     * Each block reads other fields only when it runs, not while this object's fields are being
     * assigned, so field order does not affect the cross references.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1067983510,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda1(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * Runs Lambda8, which hands lambda_1 to xd.c; the key -133490543 is the same one Lambda8
     * passes to traceEventStart, so trace events can be matched to this field by key.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -133490543,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda8(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * Runs Lambda9, the inline code block whose Block carries both plain text and highlighted
     * HTML.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -2044108165,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda9(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * From here through lambda_9 the object number is the field number plus six, e.g. lambda_4
     * runs Lambda10 and lambda_9 runs Lambda15.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1426558560,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda10(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -902008398,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda11(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 200143405,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda12(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -733476485,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda13(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 816687478,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda14(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1634571273,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda15(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * The offset changes here: lambda_10 through lambda_15 run Lambda2 through Lambda7, the object
     * number being the field number minus eight.
     */
    internal val lambda_10: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1558244220,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda2(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_11: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1821681298,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda3(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * Runs Lambda4; its key -1988279689 reappears in Lambda4's traceEventStart, and Lambda5
     * reaches this field through IntercomTheme.
     */
    internal val lambda_12: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1988279689,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda4(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * Outer end of the themed chain, because Lambda5 passes lambda_12 to IntercomTheme.
     */
    internal val lambda_13: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 260429005,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda5(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * Runs Lambda6, the expanded code block, which lambda_15 reaches through Lambda7 and xd.c.
     */
    internal val lambda_14: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1175618227,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda6(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_15: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -25855826,
            tracked = false,
            block = {
                    `$composer`: Composer, `$changed`: Int ->
                EnhancedCodeBlockLambda7(`$composer`, `$changed`)
            }
        ) as Function2<Composer, Int, Unit>
}
