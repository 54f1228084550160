package com.cyvonix.app.ui.calibration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonix.app.usb.DriveOffsetRepository
import com.cyvonix.app.usb.DriveStatus
import com.cyvonix.core.services.AccurateRipService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Finds the drive's read offset with three AccurateRip key discs. */
class OffsetCalibrationViewModel(
    internal val driveOffsetRepository: DriveOffsetRepository,
    internal val accurateRipService: AccurateRipService,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(CalibrationScreenUiState())
    val uiState: StateFlow<CalibrationScreenUiState> = _uiState

    init {
        viewModelScope.launch { observeDriveStatus() }
    }

    fun updateStepState(index: Int, state: CalibrationStepState) {
        TODO("Drive offset calibration")
    }

    fun startScan(stepIndex: Int) {
        TODO("Drive offset calibration")
    }

    fun resetStep(stepIndex: Int) {
        TODO("Drive offset calibration")
    }

    fun handleDriveStatus(status: DriveStatus) {
        TODO("Drive offset calibration")
    }

    companion object {
        const val MAX_OFFSET_SAMPLES = 2000
    }
}
