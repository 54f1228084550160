/*
 * Draws one output device row: non-active devices show a plain row, while the device equal to the
 * active one is wrapped in a faint white rounded surface that also gets the volume callback and
 * shared slider and drag states.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyvonix.core.output.OutputDevice

/** Renders a device row, wrapped in a highlighted surface when it is the active device. */
@Composable
internal fun RenderDevice(
    device: OutputDevice,
    activeDevice: OutputDevice,
    onDeviceSelected: (OutputDevice) -> Unit,
    onWiimVolumeChanged: (Int) -> Unit,
    sliderPosition: MutableFloatState,
    isDraggingVolume: MutableState<Boolean>
) {
    // Keyed by device id so each row keeps its own composition state
    key(device.id) {
        // Uses OutputDevice equality, so which row is selected depends on how that type defines
        // equals.
        val isSelected = device == activeDevice

        // Built once as a lambda so both branches show the identical row.
        val content: @Composable () -> Unit = {
            OutputDeviceRowContent(
                onDeviceSelected = onDeviceSelected,
                device = device,
                isSelected = isSelected
            )
        }

        if (isSelected) {
            Surface(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = Color.White.copy(alpha = 0.08f),
                shape = MaterialTheme.shapes.medium,
                content = { RenderDeviceContent(content, device, onWiimVolumeChanged, sliderPosition, isDraggingVolume)() }
            )
        } else {
            // Unselected rows get no volume callback or slider state.
            content()
        }
    }
}
