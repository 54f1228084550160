package com.cyvonix.app.ui

import androidx.compose.runtime.internal.composableLambdaInstance

/** Composable lambdas of the track list screen, created once and shared across recompositions. */
internal object `ComposableSingletons$TrackListScreenKt` {
    /**
     * Each entry wraps the INSTANCE of a lambda class that captures nothing, so one shared object
     * can serve every recomposition. The false flag leaves it untracked, because with no captured
     * values it never has to be swapped for a new one.
     */
    internal val lambda_1: Function2<*, *, *> = composableLambdaInstance(791789142, false, `ComposableSingletons$TrackListScreenKt$1`.INSTANCE)
    internal val lambda_10: Function2<*, *, *> = composableLambdaInstance(-532557871, false, `ComposableSingletons$TrackListScreenKt$2`.INSTANCE)
    internal val lambda_11: Function2<*, *, *> = composableLambdaInstance(1647344492, false, `ComposableSingletons$TrackListScreenKt$3`.INSTANCE)
    internal val lambda_12: Function2<*, *, *> = composableLambdaInstance(1682322334, false, `ComposableSingletons$TrackListScreenKt$4`.INSTANCE)
    internal val lambda_13: Function2<*, *, *> = composableLambdaInstance(-702525034, false, `ComposableSingletons$TrackListScreenKt$5`.INSTANCE)
    internal val lambda_14: Function2<*, *, *> = composableLambdaInstance(1267561791, false, `ComposableSingletons$TrackListScreenKt$6`.INSTANCE)
    /**
     * These three are Function3, not Function2. Besides the composer and change flags they take
     * one more argument from the caller, so they fit only slots that pass such a value.
     */
    internal val lambda_15: Function3<*, *, *, *> = composableLambdaInstance(-67079774, false, `ComposableSingletons$TrackListScreenKt$7`.INSTANCE)
    internal val lambda_16: Function3<*, *, *, *> = composableLambdaInstance(-1824185461, false, `ComposableSingletons$TrackListScreenKt$8`.INSTANCE)
    internal val lambda_17: Function3<*, *, *, *> = composableLambdaInstance(-258459737, false, `ComposableSingletons$TrackListScreenKt$9`.INSTANCE)
    internal val lambda_2: Function2<*, *, *> = composableLambdaInstance(-2091473769, false, `ComposableSingletons$TrackListScreenKt$10`.INSTANCE)
    internal val lambda_3: Function2<*, *, *> = composableLambdaInstance(-144038192, false, `ComposableSingletons$TrackListScreenKt$11`.INSTANCE)
    internal val lambda_4: Function2<*, *, *> = composableLambdaInstance(1899283473, false, `ComposableSingletons$TrackListScreenKt$12`.INSTANCE)
    internal val lambda_5: Function2<*, *, *> = composableLambdaInstance(-352362158, false, `ComposableSingletons$TrackListScreenKt$13`.INSTANCE)
    internal val lambda_6: Function2<*, *, *> = composableLambdaInstance(1690959507, false, `ComposableSingletons$TrackListScreenKt$14`.INSTANCE)
    internal val lambda_7: Function2<*, *, *> = composableLambdaInstance(-488623279, false, `ComposableSingletons$TrackListScreenKt$15`.INSTANCE)
    internal val lambda_8: Function2<*, *, *> = composableLambdaInstance(817567833, false, `ComposableSingletons$TrackListScreenKt$16`.INSTANCE)
    internal val lambda_9: Function2<*, *, *> = composableLambdaInstance(-1421521584, false, `ComposableSingletons$TrackListScreenKt$17`.INSTANCE)
}
