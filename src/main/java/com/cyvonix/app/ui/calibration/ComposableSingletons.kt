package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds content lambdas that capture nothing, so each is built once and shared rather than rebuilt
 * on every recomposition.
 */
internal object `ComposableSingletons$OffsetCalibrationScreenKt` {
  /**
   * The integer is the group key Compose uses to match this lambda across recompositions. false
   * leaves it untracked, since it reads no outer state. The RowScope receiver suits slots whose
   * content runs in a row.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Any?> =
      composableLambdaInstance(-1861673617, false) @Composable { it: RowScope ->
    Text(text = "Retry")
    Unit
  }

  /**
   * Same text as lambda_1, but a separate instance with its own key.
   */
  internal val lambda_2: Function3<RowScope, Composer, Int, Any?> =
      composableLambdaInstance(-2128950157, false) @Composable { it: RowScope ->
    Text(text = "Retry")
    Unit
  }

  internal val lambda_3: Function3<RowScope, Composer, Int, Any?> =
      composableLambdaInstance(1689766452, false) @Composable { it: RowScope ->
    Text(text = "Debug")
    Unit
  }

  /**
   * No receiver here, so this fits slots that take plain composable content.
   */
  internal val lambda_4: Function2<Composer, Int, Any?> =
      composableLambdaInstance(-682944368, false) @Composable {
    Icon(
      imageVector = Icons.Default.Share,
      contentDescription = "Share Diagnostics")
    Unit
  }

  internal val lambda_5: Function2<Composer, Int, Any?> =
      composableLambdaInstance(-81869830, false) @Composable {
    Icon(
      imageVector = Icons.Outlined.ContentCopy,
      contentDescription = "Copy to clipboard")
    Unit
  }

  internal val lambda_6: Function2<Composer, Int, Any?> =
      composableLambdaInstance(1384654227, false) @Composable {
    Text(text = "Calibrate Drive Offset")
    Unit
  }

  internal val lambda_7: Function2<Composer, Int, Any?> =
      composableLambdaInstance(559705138, false) @Composable {
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = "Close")
    Unit
  }

  internal val lambda_8: Function3<RowScope, Composer, Int, Any?> =
      composableLambdaInstance(-1173172394, false) @Composable { it: RowScope ->
    Text(text = "Back")
    Unit
  }

  internal val lambda_9: Function3<RowScope, Composer, Int, Any?> =
      composableLambdaInstance(1866673530, false) @Composable { it: RowScope ->
    Text(text = "Debug")
    Unit
  }
}
