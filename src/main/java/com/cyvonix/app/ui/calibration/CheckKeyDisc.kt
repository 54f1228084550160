/*
 * Asks the AccurateRip service whether the disc's table of contents marks a key disc and records
 * the answer in the calibration step's state, starting that step's scan when it does.
 */
package com.cyvonix.app.ui.calibration

import androidx.lifecycle.viewModelScope
import com.cyvonix.core.models.DiscToc
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun OffsetCalibrationViewModel.checkKeyDisc(
    toc: DiscToc,
    offsetIndex: Int
) {
    // Declared before the try so that the error state can still carry the URL if the key-disc
    // check throws after the URL was found.
    var attemptedUrl: String? = null
    try {
        attemptedUrl = accurateRipService.getAccurateRipUrl(toc)
        val isKey = accurateRipService.checkIsKeyDisc(toc)
        if (isKey) {
            updateStepState(offsetIndex, CalibrationStepState.KeyDiscConfirmed(null))
            // Start the scan for this step after a short pause
            viewModelScope.launch {
                // The launched coroutine runs on its own, so this function returns before the scan
                // begins.
                delay(2000)
                startScan(offsetIndex)
            }
        } else {
            updateStepState(offsetIndex, CalibrationStepState.NotAKeyDisc(null, attemptedUrl))
        }
    } catch (e: Exception) {
        updateStepState(offsetIndex, CalibrationStepState.Error(e.message ?: "Unknown error", attemptedUrl))
    }
}
