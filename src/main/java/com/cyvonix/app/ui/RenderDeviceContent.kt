/*
 * Draws an output device's row and, for UPnP renderers only, a volume slider beneath it. Slider
 * position and drag state are held in caller-supplied state objects, which this composable both
 * reads and writes. While the user drags, each move updates the position and marks a drag in
 * progress. When the gesture ends, the flag is cleared and the final position is reported once, as
 * a whole percentage, through the volume callback.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeDown
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cyvonix.app.ui.theme.VerificationGreen
import com.cyvonix.core.output.OutputDevice
import kotlin.math.roundToInt

/**
 * Holds no state of its own: the row content, the device and both mutable states come from the
 * caller, so the same state objects must be passed again on recomposition for the slider to keep
 * its position.
 */
public class RenderDeviceContent(
    private val rowContent: @Composable () -> Unit,
    private val device: OutputDevice,
    private val onWiimVolumeChanged: Function1<Int, Unit>,
    private val sliderPosition: MutableFloatState,
    private val isDraggingVolume: MutableState<Boolean>,
) {
    /**
     * Calling the instance emits the UI; it must run inside a composable scope because it is
     * annotated as a composable operator function.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    public operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The caller's row is always drawn first, whatever the device type, so the volume row
            // appears directly under it.
            rowContent()
            // Only UPnP renderers expose an external volume control
            if (device is OutputDevice.Upnp) {
                // The 24 dp side padding indents the volume controls, and the 14 dp bottom padding
                // separates them from whatever follows the column.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Decorative end icon with a null description, so accessibility services read
                    // only the slider's own label.
                    Icon(
                        imageVector = Icons.Filled.VolumeDown,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = VerificationGreen,
                    )
                    // No value range is passed, so the slider uses the default 0 to 1 and
                    // positions are scaled by 100. For example, 0.456 becomes 45.6, which rounds
                    // to 46. Moves only update local state, and the callback fires once per
                    // gesture in the finish handler. With zero steps, the position is continuous
                    // rather than snapped.
                    Slider(
                        value = sliderPosition.floatValue,
                        onValueChange = { it: Float ->
                            isDraggingVolume.value = true
                            sliderPosition.floatValue = it
                        },
                        modifier = Modifier
                            .weight(1.0f)
                            .padding(horizontal = 8.dp)
                            .semantics { this.contentDescription = "WiiM volume, ${(sliderPosition.floatValue * 100).roundToInt()}%" },
                        onValueChangeFinished = {
                            isDraggingVolume.value = false
                            onWiimVolumeChanged((sliderPosition.floatValue * 100).roundToInt())
                        },
                        colors = SliderDefaults.colors(
                            thumbColor = VerificationGreen,
                            activeTrackColor = VerificationGreen,
                            inactiveTrackColor = VerificationGreen.copy(alpha = 0.3f),
                        ),
                        steps = 0,
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .background(VerificationGreen, CircleShape),
                            )
                        },
                        track = { sliderState ->
                            SliderDefaults.Track(
                                sliderState = sliderState,
                                colors = SliderDefaults.colors(
                                    activeTrackColor = VerificationGreen,
                                    inactiveTrackColor = VerificationGreen.copy(alpha = 0.3f),
                                ),
                            )
                        },
                    )
                    // Mirrors the left icon at the high-volume end, so the track reads from quiet
                    // to loud.
                    Icon(
                        imageVector = Icons.Filled.VolumeUp,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = VerificationGreen,
                    )
                }
            }
        }
    }
}
