/*
 * Suspending helper that opens the scaffold's bottom sheet, so call it inside a coroutine.
 */
package com.cyvonix.app.ui

import androidx.compose.material3.BottomSheetScaffoldState

/** Expands [bottomSheetScaffoldState]'s sheet. */
internal suspend fun expandBottomSheet(bottomSheetScaffoldState: BottomSheetScaffoldState) {
    bottomSheetScaffoldState.bottomSheetState.expand()
}
