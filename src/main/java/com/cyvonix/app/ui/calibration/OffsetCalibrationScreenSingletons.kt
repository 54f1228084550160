/*
 * Holds the fixed composable pieces of the offset calibration screen: button labels, icons and a
 * title. Each piece is a lambda created once, when the object is first used. Callers pass these
 * lambdas into slot parameters, so the same instances are reused on every recomposition.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object OffsetCalibrationScreenSingletons {
  /**
   * The RowScope receiver suits slots whose content runs in a row.
   */
  internal val notAKeyDiscRetryLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Retry")
    Unit
  }

  /**
   * Same text as notAKeyDiscRetryLabel, but a separate instance.
   */
  internal val errorRetryLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Retry")
    Unit
  }

  /**
   * Shows the same text as resultDebugLabel but is kept as a distinct instance.
   */
  internal val debugLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Debug")
    Unit
  }

  /**
   * The content description is what accessibility services announce for this icon-only control.
   */
  internal val shareIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Share,
      contentDescription = "Share Diagnostics")
    Unit
  }

  /**
   * Uses the outlined style, unlike the filled Share and Close icons.
   */
  internal val copyIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.ContentCopy,
      contentDescription = "Copy to clipboard")
    Unit
  }

  /**
   * Has no RowScope receiver, so it fits slots that take a plain composable.
   */
  internal val title: @Composable () -> Unit = {
    Text(text = "Calibrate Drive Offset")
    Unit
  }

  internal val closeIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = "Close")
    Unit
  }

  internal val backLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Back")
    Unit
  }

  internal val resultDebugLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Debug")
    Unit
  }
}
