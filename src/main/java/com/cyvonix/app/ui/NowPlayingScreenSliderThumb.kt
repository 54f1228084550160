/*
 * Renders a slider thumb using the Material3 default thumb, shrunk to 12dp and colored white, tied
 * to the interaction source given at construction.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/* Thumb: small white dot */
internal class NowPlayingScreenSliderThumb(
    private val interactionSource: MutableInteractionSource,
) {

    @Composable
    operator fun invoke(sliderState: SliderState) {
        // The default thumb takes its pressed and dragged look from the interaction source passed
        // here.
        SliderDefaults.Thumb(
            interactionSource = interactionSource,
            modifier = Modifier.size(12.dp),
            colors = SliderDefaults.colors(
                thumbColor = Color.White
            )
        )
    }
}
