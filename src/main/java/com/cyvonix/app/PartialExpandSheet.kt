/*
 * Suspends while the scaffold's bottom sheet moves to its partially expanded state.
 */
package com.cyvonix.app

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun partialExpandSheet(bottomSheetScaffoldState: BottomSheetScaffoldState) = bottomSheetScaffoldState.bottomSheetState.partialExpand()
