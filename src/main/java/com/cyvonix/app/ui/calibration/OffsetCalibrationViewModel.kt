/*
 * Runs the three-disc offset calibration and holds its state in one MutableStateFlow that the
 * screen collects. Drive status is observed from init. A disc that becomes ready while the current
 * step waits is remembered with its drive and checked as a key disc. startScan then reads one
 * track with padding on both sides, tries each offset and records which offsets match AccurateRip.
 * Each scan adds a report, and the third report yields the consensus offset. saveOffset stores
 * that offset for the drive of the last accepted disc.
 */
package com.cyvonix.app.ui.calibration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonix.app.usb.DriveInfo
import com.cyvonix.app.usb.DriveOffsetRepository
import com.cyvonix.app.usb.DriveStatus
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.services.AccurateRipDiscPressing
import com.cyvonix.core.services.AccurateRipService
import com.cyvonix.core.services.AccurateRipTrackMetadata
import com.cyvonix.core.services.AccurateRipVerifier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/** Finds the drive's read offset with three AccurateRip key discs. */
class OffsetCalibrationViewModel(
    internal val driveOffsetRepository: DriveOffsetRepository,
    internal val accurateRipService: AccurateRipService,
) : ViewModel() {
    /**
     * Internal, so other code in the module can update the state too; the screen sees only the
     * read-only view.
     */
    internal val _uiState = MutableStateFlow(CalibrationScreenUiState())
    val uiState: StateFlow<CalibrationScreenUiState> = _uiState
    /**
     * Both come from the last disc accepted while a step waited. startScan needs toc, and
     * saveOffset needs driveInfo.
     */
    private var driveInfo: DriveInfo? = null
    private var toc: DiscToc? = null

    init {
        // Observation lasts as long as the view model, because viewModelScope cancels it when the
        // view model is cleared.
        viewModelScope.launch { observeDriveStatus() }
    }

    fun updateStepState(index: Int, state: CalibrationStepState) {
        // Copies the list and replaces one entry, so the flow gets a new value. An index outside 0
        // to 2 throws.
        _uiState.update { it.copy(stepStates = it.stepStates.toMutableList().also { states -> states[index] = state }) }
    }

    /** Reads the key disc's track with room for every offset, then checks each offset against AccurateRip. */
    fun startScan(stepIndex: Int) {
        // With no TOC read yet, the scan does nothing and the step state stays as it is.
        val toc = toc ?: return
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val report = scanStep(stepIndex, toc)
                // update reruns its lambda if another update lands first, so the appended reports
                // and the result come from one consistent state.
                _uiState.update { s ->
                    val reports = s.stepReports + report
                    s.copy(
                        stepStates = s.stepStates.toMutableList().also { it[stepIndex] = CalibrationStepState.Completed(report.matchingOffsets) },
                        stepReports = reports,
                        calibrationResult = if (reports.size == 3) consensus(reports.map { it.matchingOffsets }) else null
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so a cleared view model stops the scan instead of
                // marking the step as failed.
                throw e
            } catch (e: Exception) {
                // Any other failure, such as a track with no AccurateRip checksums, puts the step
                // into Error with its message, or with Scan failed if the exception has none.
                updateStepState(stepIndex, CalibrationStepState.Error(e.message ?: "Scan failed", accurateRipService.getAccurateRipUrl(toc)))
            }
        }
    }

    private suspend fun scanStep(i: Int, toc: DiscToc): CalibrationStepReport {
        // A track inside the disc, so neither the first nor the last track's skipped samples limit the scan.
        val index = if (toc.tracks.size > 2) 1 else 0
        val track = toc.tracks[index]
        // The track ends where the next one starts, or at the audio lead-out for the last track.
        // For example, LBA 20000 to 35000 gives 15000 sectors.
        val totalSectors = (toc.tracks.getOrNull(index + 1)?.lba ?: toc.effectiveAudioLeadOutLba) - track.lba
        // 588 stereo samples fill one 2352-byte audio sector, so this rounds the bound up to whole
        // sectors: (2000 + 587) / 588 = 4.
        val pad = (MAX_OFFSET_SAMPLES + 587) / 588
        val normalisedReadStart = track.lba - pad
        val physicalReadStartLba = maxOf(0, normalisedReadStart)
        // Near the disc start the pad is cut short. A track at LBA 2 gives a normalised start of
        // -2, a physical start of 0 and only 2 pre-sectors.
        val actualPreSectors = track.lba - physicalReadStartLba
        // Reads the pre-sectors, the track and a trailing pad, capped at the lead-out. For LBA
        // 20000 and 15000 sectors, that is 4 + 15000 + 4 = 15008 sectors from LBA 19996.
        val sectorsToRead = minOf(actualPreSectors + totalSectors + pad, toc.leadOutLba - physicalReadStartLba)
        val all = Ref.ObjectRef<List<AccurateRipDiscPressing>>()
        val expected = Ref.ObjectRef<List<AccurateRipTrackMetadata>>()
        // Fills the refs. AccurateRip numbers tracks from 1, hence index + 1.
        loadExpectedChecksums(all, this, toc, expected, index + 1)
        // This is thrown inside the launch in startScan, so it ends as an Error step.
        if (expected.element.isEmpty()) throw IOException("AccurateRip has no checksums for track ${index + 1}")
        val raw = ByteArrayOutputStream()
        // The read runs on the IO dispatcher and collects the raw sector bytes into raw.
        withContext(Dispatchers.IO) { readAudioSectors(Ref.IntRef(), sectorsToRead, 26, physicalReadStartLba, raw, this@OffsetCalibrationViewModel, i) }
        val sampled = mutableListOf<String>()
        val matching = mutableSetOf<Int>()
        // coroutineScope returns only after any children started in it have finished, so matching
        // and sampled are complete before the report is built.
        coroutineScope {
            scanOffsets(
                totalSectors, MAX_OFFSET_SAMPLES, actualPreSectors, this@OffsetCalibrationViewModel, i, raw.toByteArray(), AccurateRipVerifier(),
                totalSectors * 588L, index, toc, sampled, expected.element, matching
            )
        }
        val info = CalibrationDebugInfo(
            accurateRipService.getAccurateRipUrl(toc), expected.element.map { "0x%08X (confidence %d)".format(it.crcV1, it.confidence) }, sampled,
            track.trackNumber, index + 1, track.lba, normalisedReadStart, physicalReadStartLba, actualPreSectors, sectorsToRead, totalSectors
        )
        // stepNumber is 1-based, and the offsets are sorted ascending, which consensus relies on
        // to break ties.
        return CalibrationStepReport(i + 1, matching.toSortedSet(), info)
    }

    /** Retry: the step waits for a disc again. */
    fun resetStep(stepIndex: Int) {
        updateStepState(stepIndex, CalibrationStepState.WaitingForDisc)
    }

    /** A disc ready while the step waits is checked against AccurateRip; a finished step moves on once its disc is out. */
    fun handleDriveStatus(status: DriveStatus) {
        val s = _uiState.value
        val index = s.currentStep - 1
        val step = s.stepStates[index]
        // Only a waiting step reacts to a ready disc. A disc reported during a scan or after
        // completion is ignored here.
        if (status is DriveStatus.DiscReady && step is CalibrationStepState.WaitingForDisc) {
            driveInfo = status.info
            // driveInfo is already set even when the TOC is missing.
            val toc = status.toc ?: return updateStepState(index, CalibrationStepState.Error("The disc's TOC could not be read", null))
            this.toc = toc
            // This is shown while checkKeyDisc runs.
            updateStepState(index, CalibrationStepState.Scanning(0f, "Checking AccurateRip..."))
            viewModelScope.launch { checkKeyDisc(toc, index) }
        } else if (status !is DriveStatus.DiscReady && step is CalibrationStepState.Completed && s.currentStep < 3) {
            _uiState.update { it.copy(currentStep = it.currentStep + 1) }
        }
    }

    /** Saves the result for the drive the key discs were read in. */
    fun saveOffset() {
        // Both the drive and a result must exist, or nothing happens.
        val info = driveInfo ?: return
        val result = _uiState.value.calibrationResult ?: return
        // The offset is stored under the drive's vendor and model, on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) { persistOffset(info.vendor, info.model, result.offset) }
    }

    fun showDebugSheet(show: Boolean) {
        _uiState.update { it.copy(showDebugSheet = show) }
    }

    /** The session report as text, for the clipboard and for sharing. */
    fun shareText(): String = buildString {
        // One snapshot of the state is used for the whole report.
        val s = _uiState.value
        appendLine("Drive offset calibration")
        // trim drops the trailing space when the firmware is blank.
        driveInfo?.let { appendLine("Drive: ${it.vendor} ${it.model} ${it.firmware}".trim()) }
        // Shows incomplete until all three reports exist.
        appendLine("Result: " + (s.calibrationResult?.let { "${if (it.passed) "PASS" else "FAIL"} ${signed(it.offset)} samples" } ?: "incomplete"))
        for (step in s.stepReports) {
            val info = step.debugInfo
            appendLine("Step ${step.stepNumber}: matching offsets ${step.matchingOffsets.joinToString { signed(it) }.ifEmpty { "none" }}")
            appendLine("  Track ${info.trackUsed} (AR ${info.arTrackNumber}), ${info.totalSectors} sectors from ${info.nativeTrackStart}; read ${info.sectorsToRead} from ${info.physicalReadStartLba}")
            appendLine("  AccurateRip URL: ${info.accurateRipUrl}")
            info.expectedChecksums.forEach { appendLine("  Expected $it") }
            info.sampledComputedChecksums.forEach { appendLine("  Sampled $it") }
        }
    }

    companion object {
        /**
         * Bound on offset size passed to scanOffsets; the read pad on each side of the track is
         * sized from it.
         */
        const val MAX_OFFSET_SAMPLES = 2000

        /** The offsets all three steps matched give the result; of several, the nearest to zero. None: FAIL. */
        fun consensus(matches: List<Set<Int>>): CalibrationResult {
            // Keeps the offsets every step matched. For example, {6, 12}, {-3, 6} and {6, 12}
            // leave {6}, a PASS at +6. reduce throws on an empty list, but startScan calls this
            // only with three sets.
            val common = matches.reduce { a, b -> a intersect b }
            // On a tie in distance minByOrNull keeps the first match, and intersect keeps the
            // first set's order, so with sorted sets -4 beats +4. An empty intersection gives FAIL
            // with offset 0.
            return common.minByOrNull { abs(it) }?.let { CalibrationResult(it, true) } ?: CalibrationResult(0, false)
        }

        /**
         * Zero is shown as +0, and negatives keep their own minus sign.
         */
        internal fun signed(offset: Int) = if (offset >= 0) "+$offset" else "$offset"
    }
}
