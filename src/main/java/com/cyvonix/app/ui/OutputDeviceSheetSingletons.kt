/*
 * Holds two composable lambdas that draw the volume slider's thumb and track in VerificationGreen
 * for the output device sheet. Each is built once through composableLambdaInstance with a fixed
 * key and tracked = false. Callers can then pass the same instances into the slider's thumb and
 * track slots.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvonix.app.ui.theme.VerificationGreen

// Shared slider thumb and track content for the output device sheet.
@OptIn(ExperimentalMaterial3Api::class)
internal object OutputDeviceSheetSingletons {

    /**
     * The incoming SliderState is not read. The thumb keeps its own remembered interaction source
     * across recompositions and is drawn at 12 dp.
     */
    internal val volumeSliderThumb: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
        key = -528213979,
        tracked = false,
        block = @Composable { _: SliderState ->
            val interactionSource = remember { MutableInteractionSource() }
            // Only the thumb colour is overridden; every other slider colour comes from
            // SliderDefaults.
            val colors =
                SliderDefaults.colors(
                    thumbColor = VerificationGreen,
                )
            SliderDefaults.Thumb(
                interactionSource = interactionSource,
                modifier = Modifier.size(12.dp),
                colors = colors,
            )
        },
    )

    /**
     * The passed SliderState drives the split between the active and inactive parts. The inactive
     * part is the same green at 0.3 alpha, in a 2 dp high track.
     */
    internal val volumeSliderTrack: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
        key = -551904828,
        tracked = false,
        block = @Composable { sliderState: SliderState ->
            val colors =
                SliderDefaults.colors(
                    activeTrackColor = VerificationGreen,
                    inactiveTrackColor = VerificationGreen.copy(alpha = 0.3f),
                )
            SliderDefaults.Track(
                sliderState = sliderState,
                modifier = Modifier.height(2.dp),
                colors = colors,
            )
        },
    )
}
