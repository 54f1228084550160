package com.cyvonix.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * A single shared lambda instance serves every composition. It ignores its RowScope receiver and
 * always shows the same text.
 */
internal object `ComposableSingletons$SettingsScreenKt` {

    // Label of the "Browse" button.
    internal val lambda_1: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
        key = -863290428,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text("Browse")
        },
    )
}
