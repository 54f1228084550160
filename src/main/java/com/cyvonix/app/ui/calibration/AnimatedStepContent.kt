/*
 * Renders one 1-based calibration step during an animated transition, and resets that step in the
 * view model when its next action returns it to waiting for a disc.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

internal class AnimatedStepContent(
    private val stepStates: List<CalibrationStepState>,
    private val viewModel: OffsetCalibrationViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, targetStep: Int) {
        // Step 1 maps to stepStates[0], so a step of 0 or one past the list size throws.
        val state = stepStates[targetStep - 1]
        CalibrationStepContent(
            stepIndex = targetStep,
            state = state,
            onNextAction = { newState ->
                if (newState is CalibrationStepState.WaitingForDisc) {
                    viewModel.resetStep(stepIndex = targetStep - 1)
                }
            },
        )
    }
}
