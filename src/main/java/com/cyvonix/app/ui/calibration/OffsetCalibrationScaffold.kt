/*
 * Lays out the offset calibration screen as a Material 3 scaffold. It has a top bar with back
 * navigation, a bottom bar driven by the result, save state and step states, a snackbar host fed
 * by the shared SnackbarHostState, and the step content as the body. Plain values are fixed at
 * construction, so showing changed values needs a new instance. Only uiState is passed as a State
 * and can follow updates.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class OffsetCalibrationScaffold(
    private val onNavigateBack: () -> Unit,
    private val calibrationResult: CalibrationResult?,
    private val saveState: SaveState,
    private val currentStep: Int,
    private val stepStates: List<CalibrationStepState>,
    private val viewModel: OffsetCalibrationViewModel,
    private val snackbarHostState: SnackbarHostState,
    uiState: State<CalibrationScreenUiState>,
) {
    /**
     * The State holder is kept rather than its value, so the body reads the current UI state when
     * it recomposes instead of a copy taken at construction.
     */
    private val uiState = uiState

    @Composable
    operator fun invoke() {
        Scaffold(
            topBar = {
                OffsetCalibrationTopBar(
                    onNavigateBack = onNavigateBack,
                )
            },
            bottomBar = {
                OffsetCalibrationBottomBar(
                    calibrationResult = calibrationResult,
                    saveState = saveState,
                    currentStep = currentStep,
                    stepStates = stepStates,
                    viewModel = viewModel,
                    onNavigateBack = onNavigateBack,
                )
            },
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState)
            },
            content = { OffsetCalibrationContent(
                calibrationResult = calibrationResult,
                currentStep = currentStep,
                uiState = uiState,
                stepStates = stepStates,
                viewModel = viewModel,
            )(it) },
        )
    }
}
