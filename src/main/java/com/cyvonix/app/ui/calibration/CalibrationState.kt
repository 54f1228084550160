/*
 * These are the calibration screen's state types. They cover the state of each of the three steps,
 * whether the offset was saved, and what each step read for the session report. They also include
 * the whole screen state, which the view model publishes and replaces by copy.
 */
package com.cyvonix.app.ui.calibration

/** Where one calibration step stands. */
sealed class CalibrationStepState {
    data object WaitingForDisc : CalibrationStepState()
    data class KeyDiscConfirmed(val debugInfo: CalibrationDebugInfo?) : CalibrationStepState()
    data class NotAKeyDisc(val debugInfo: CalibrationDebugInfo?, val attemptedUrl: String?) : CalibrationStepState()
    data class Error(val message: String, val attemptedUrl: String?) : CalibrationStepState()
    /**
     * progress feeds a LinearProgressIndicator, which expects a value from 0 to 1.
     */
    data class Scanning(val progress: Float, val message: String) : CalibrationStepState()
    /** The scan is done: the offsets at which the disc's sum matched a pressing (none: the step failed). */
    data class Completed(val matchingOffsets: Set<Int>) : CalibrationStepState()
}

/**
 * Finished hides the Save button, and each change of value shows a snackbar.
 */
sealed class SaveState {
    data object Idle : SaveState()
    data object Finished : SaveState()
    data class Error(val message: String) : SaveState()
}

/** What a step read and computed, for the session report. */
data class CalibrationDebugInfo(
    val accurateRipUrl: String,
    val expectedChecksums: List<String>,
    val sampledComputedChecksums: List<String>,
    val trackUsed: Int,
    val arTrackNumber: Int,
    val nativeTrackStart: Int,
    val normalisedReadStart: Int,
    val physicalReadStartLba: Int,
    val actualPreSectors: Int,
    val sectorsToRead: Int,
    val totalSectors: Int,
)

/**
 * stepNumber is 1-based, one more than the step's index.
 */
data class CalibrationStepReport(val stepNumber: Int, val matchingOffsets: Set<Int>, val debugInfo: CalibrationDebugInfo)

/**
 * The screen starts at step 1 with three waiting steps. currentStep is 1-based and indexes
 * stepStates at currentStep - 1.
 */
data class CalibrationScreenUiState(
    val saveState: SaveState = SaveState.Idle,
    val currentStep: Int = 1,
    val stepStates: List<CalibrationStepState> = List(3) { CalibrationStepState.WaitingForDisc },
    val calibrationResult: CalibrationResult? = null,
    val stepReports: List<CalibrationStepReport> = emptyList(),
    val showDebugSheet: Boolean = false,
)
