/*
 * Saves a drive's calibrated offset through the repository and reports the result in the UI
 * state's save status.
 */
package com.cyvonix.app.ui.calibration

import kotlinx.coroutines.flow.update

internal suspend fun OffsetCalibrationViewModel.persistOffset(
    vendorId: String,
    productId: String,
    bestOffset: Int
) {
    try {
        driveOffsetRepository.saveCalibratedOffset(vendorId, productId, bestOffset)
        _uiState.update { it.copy(saveState = SaveState.Finished) }
    } catch (e: Exception) {
        // A failure is shown as an Error save state rather than thrown, with fallback text when
        // there is no message.
        _uiState.update { it.copy(saveState = SaveState.Error(e.message ?: "Failed to save offset")) }
    }
}
