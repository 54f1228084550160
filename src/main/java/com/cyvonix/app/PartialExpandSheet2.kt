package com.cyvonix.app

import androidx.compose.material3.BottomSheetScaffoldState

/**
 * Same as partialExpandSheet: suspends until the sheet settles partially expanded.
 */
suspend fun partialExpandSheet2(bottomSheetScaffoldState: BottomSheetScaffoldState) = bottomSheetScaffoldState.bottomSheetState.partialExpand()
