/*
 * Holds an integer offset together with a pass flag, compared by value as a data class.
 */
package com.cyvonix.app.ui.calibration

data class CalibrationResult(
    val offset: Int,
    val passed: Boolean
)
