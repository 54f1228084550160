package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.cyvonix.app.usb.DriveOffsetRepository

@Composable
fun OffsetCalibrationScreen(repository: DriveOffsetRepository, onBack: () -> Unit) {
    TODO("Drive offset calibration")
}

@Composable
internal fun OffsetCalibrationTopBar(onNavigateBack: () -> Unit) {
    TODO("Drive offset calibration")
}

@Composable
internal fun OffsetCalibrationBottomBar(
    calibrationResult: CalibrationResult?,
    saveState: SaveState,
    currentStep: Int,
    stepStates: List<CalibrationStepState>,
    viewModel: OffsetCalibrationViewModel,
    onNavigateBack: () -> Unit,
) {
    TODO("Drive offset calibration")
}

internal class OffsetCalibrationContent(
    private val calibrationResult: CalibrationResult?,
    private val currentStep: Int,
    private val uiState: State<CalibrationScreenUiState>,
    private val stepStates: List<CalibrationStepState>,
    private val viewModel: OffsetCalibrationViewModel,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        TODO("Drive offset calibration")
    }
}

@Composable
internal fun CalibrationStepContent(stepIndex: Int, state: CalibrationStepState, onNextAction: (CalibrationStepState) -> Unit) {
    TODO("Drive offset calibration")
}

@Composable
internal fun DebugRow(label: String, value: String) {
    TODO("Drive offset calibration")
}

@Composable
internal fun DebugSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    TODO("Drive offset calibration")
}

/** One step of the session report: its matching offsets, the track it read and the checksums. */
@Composable
internal fun ColumnScope.SessionDebugSheet1Step(step: CalibrationStepReport) {
    TODO("Drive offset calibration")
}
