/*
 * Wraps a bottom sheet scaffold state as a suspend function object that expands its sheet when
 * invoked, suspending until expansion finishes.
 */
package com.cyvonix.app

import androidx.compose.material3.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope

internal class ExpandBottomSheetState(
    private val bottomSheetScaffoldState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bottomSheetScaffoldState.bottomSheetState.expand()
    }
}
