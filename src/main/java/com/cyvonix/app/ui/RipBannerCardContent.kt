/*
 * Shows rip progress for the given banner state and hands RipProgressContent a callback wired to
 * the view model.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class RipBannerCardContent(
    val bannerState: RipBannerState,
    val viewModel: AppViewModel
) {
    @Composable
    operator fun invoke(colScope: ColumnScope) {
        RipProgressContent(
            bannerState,
            {
                // In that callback the rip is cancelled before the drive is ejected.
                viewModel.cancelRip(true)
                viewModel.ejectDrive()
            }
        )
    }
}
