/*
 * Draws the drive offset calibration flow around OffsetCalibrationViewModel, whose uiState is the
 * only source of what is shown. OffsetCalibrationScreen collects that state, turns save results
 * into snackbars and hands the pieces to a scaffold. The top bar, the bottom bar of actions and
 * OffsetCalibrationContent fill that scaffold, and CalibrationStepContent draws one step according
 * to its state. Every button calls the view model, and the change it makes comes back through
 * uiState. DebugRow, DebugSection and SessionDebugStep lay out the session report in a bottom
 * sheet shown while showDebugSheet is true.
 */
package com.cyvonix.app.ui.calibration

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyvonix.app.ui.calibration.OffsetCalibrationViewModel.Companion.signed
import com.cyvonix.app.usb.DriveOffsetRepository
import com.cyvonix.core.services.AccurateRipService

@Composable
fun OffsetCalibrationScreen(repository: DriveOffsetRepository, onBack: () -> Unit) {
    val context = LocalContext.current
    // The factory runs only when no view model exists yet for this owner, so a later repository is
    // not picked up. The service gets the application context rather than the screen's.
    val viewModel = viewModel { OffsetCalibrationViewModel(repository, AccurateRipService(context.applicationContext)) }
    val uiState = viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val state = uiState.value
    // Keyed on the save state, so one snackbar shows per change. A second Error with the same
    // message does not show again, because data classes compare by value.
    LaunchedEffect(state.saveState) {
        when (val save = state.saveState) {
            SaveState.Finished -> snackbarHostState.showSnackbar("Offset saved for this drive")
            is SaveState.Error -> snackbarHostState.showSnackbar(save.message)
            SaveState.Idle -> Unit
        }
    }
    Surface(modifier = Modifier.fillMaxSize()) {
        // The scaffold helper returns a composable lambda, which is invoked at once.
        OffsetCalibrationScaffold(onBack, state.calibrationResult, state.saveState, state.currentStep, state.stepStates, viewModel, snackbarHostState, uiState)()
    }
    if (state.showDebugSheet) {
        // Dismissing sets showDebugSheet to false through the view model, which removes the sheet.
        ModalBottomSheet(onDismissRequest = { viewModel.showDebugSheet(false) }) {
            val result = state.calibrationResult
            // Before all three steps finish there is no result, so the sheet gets passed as false
            // and offset 0.
            SessionDebugSheetContent(state.stepReports, context, viewModel.shareText(), result?.passed ?: false, result?.offset ?: 0)(this)
        }
    }
}

@Composable
internal fun OffsetCalibrationTopBar(onNavigateBack: () -> Unit) {
    // The title and close icon are shared instances from the singletons object.
    TopAppBar(
        title = OffsetCalibrationScreenSingletons.title,
        navigationIcon = { IconButton(onClick = onNavigateBack, content = OffsetCalibrationScreenSingletons.closeIcon) }
    )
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
    // Read here because the share action needs a Context to start the chooser.
    val context = LocalContext.current
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onNavigateBack, content = OffsetCalibrationScreenSingletons.backLabel)
        Spacer(Modifier.weight(1f))
        // The report text is built at tap time, so it includes every step finished so far.
        IconButton(onClick = { shareDiagnostics(context, viewModel.shareText()) }, content = OffsetCalibrationScreenSingletons.shareIcon)
        TextButton(onClick = { viewModel.showDebugSheet(true) }, content = OffsetCalibrationScreenSingletons.resultDebugLabel)
        // Save appears only for a passing result that has not been saved yet. After a save error
        // it stays, so the save can be tried again. For example, offset 6 reads Save +6.
        if (calibrationResult?.passed == true && saveState !is SaveState.Finished) Button(onClick = viewModel::saveOffset) { Text("Save ${signed(calibrationResult.offset)}") }
    }
}

/** Opens the share sheet with the session report. */
private fun shareDiagnostics(context: Context, text: String) {
    // Builds a plain-text share with a subject; the chooser has no title.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Drive offset calibration").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, null))
}

/**
 * Holds the values read from the state, so the scaffold body can be passed as a function of its
 * padding.
 */
internal class OffsetCalibrationContent(
    private val calibrationResult: CalibrationResult?,
    private val currentStep: Int,
    private val uiState: State<CalibrationScreenUiState>,
    private val stepStates: List<CalibrationStepState>,
    private val viewModel: OffsetCalibrationViewModel,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(modifier = Modifier.padding(padding).padding(16.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // currentStep runs from 1 to 3.
            Text("Key disc $currentStep of 3", style = MaterialTheme.typography.titleMedium)
            // Only a change of currentStep animates. State changes within a step update the shown
            // content in place.
            AnimatedContent(targetState = currentStep) { AnimatedStepContent(stepStates, viewModel)(this, it) }
            // The view model sets a result only once three step reports exist, so the card appears
            // after the third disc.
            if (calibrationResult != null) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(if (calibrationResult.passed) "PASS" else "FAIL", style = MaterialTheme.typography.headlineSmall)
                        Text(
                            if (calibrationResult.passed) "Read offset ${signed(calibrationResult.offset)} samples" else "No offset matched all three discs",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun CalibrationStepContent(stepIndex: Int, state: CalibrationStepState, onNextAction: (CalibrationStepState) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when (state) {
            CalibrationStepState.WaitingForDisc -> Text("Insert key disc $stepIndex, a disc that AccurateRip knows.")
            is CalibrationStepState.KeyDiscConfirmed -> Text("Key disc confirmed. The scan starts in a moment.")
            is CalibrationStepState.Scanning -> {
                Text(state.message)
                // The lambda form reads the progress value when drawing.
                LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
            }
            is CalibrationStepState.Completed -> {
                // Offsets are joined as signed numbers; for example, {-2, 4} shows -2, +4.
                Text(if (state.matchingOffsets.isEmpty()) "No offset matched on this disc." else "Matching offsets: ${state.matchingOffsets.joinToString { signed(it) }}")
                // Only steps 1 and 2 ask for the next disc. The view model advances once the drive
                // reports no ready disc.
                if (stepIndex < 3) Text("Eject it and insert the next key disc.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            is CalibrationStepState.NotAKeyDisc -> {
                Text("Not a key disc: AccurateRip does not know this disc.")
                // The attempted AccurateRip URL is shown when one was built.
                state.attemptedUrl?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // Retry asks the caller to put the step back to waiting for a disc.
                Button(onClick = { onNextAction(CalibrationStepState.WaitingForDisc) }, content = OffsetCalibrationScreenSingletons.notAKeyDiscRetryLabel)
            }
            is CalibrationStepState.Error -> {
                Text(state.message, color = MaterialTheme.colorScheme.error)
                state.attemptedUrl?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // This is the same retry as for an unknown disc, with its own label instance.
                Button(onClick = { onNextAction(CalibrationStepState.WaitingForDisc) }, content = OffsetCalibrationScreenSingletons.errorRetryLabel)
            }
        }
    }
}

@Composable
internal fun DebugRow(label: String, value: String) {
    // The value takes all the width left after the label.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Text(value, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun DebugSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // Section titles use the primary colour to set them apart from the rows.
        Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
        content()
    }
}

/** One step of the session report: its matching offsets, the track it read and the checksums. */
@Composable
internal fun ColumnScope.SessionDebugStep(step: CalibrationStepReport) {
    // An empty set shows none.
    DebugRow("Matching offsets", step.matchingOffsets.joinToString { signed(it) }.ifEmpty { "none" })
    with(TrackInfoSection(step.debugInfo)) { Content() }
    with(AccurateRipUrlSection(step.debugInfo)) { Content() }
    // A row with an empty value works as a sub-heading for the checksum list below it.
    DebugRow("Expected", "")
    with(ExpectedChecksumsSection(step.debugInfo)) { Content() }
    DebugRow("Sampled", "")
    with(SampledChecksumsSection(step.debugInfo)) { Content() }
}
