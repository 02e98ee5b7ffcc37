package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import kotlin.math.roundToInt

/**
 * A slider that stops only at [steps] positions (0 until [steps]); [onValueChange] gets the index
 * of the stop the thumb snaps to, once per change of stop.
 */
@Composable
fun SteppedSlider(
    steps: Int,
    index: Int,
    onValueChange: (Int) -> Unit,
    colors: SteppedSliderColors,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
) {
    val last = (steps - 1).coerceAtLeast(0)
    Slider(
        value = index.coerceIn(0, last).toFloat(),
        onValueChange = { value ->
            val snapped = value.roundToInt().coerceIn(0, last)
            if (snapped != index) onValueChange(snapped)
        },
        modifier = modifier.padding(horizontal = horizontalPadding),
        enabled = steps > 1,
        valueRange = 0f..last.coerceAtLeast(1).toFloat(),
        // Material counts the stops between the two ends.
        steps = (steps - 2).coerceAtLeast(0),
        colors = SliderDefaults.colors(
            thumbColor = colors.thumbColor,
            activeTrackColor = colors.activeTrackColor,
            inactiveTrackColor = colors.trackColor,
            activeTickColor = colors.tickColor,
            inactiveTickColor = colors.tickColor,
        ),
    )
}

object SteppedSliderDefaults {
    /** On the light settings panels. */
    @Composable
    fun panelColors(): SteppedSliderColors = SteppedSliderColors(
        trackColor = MyukoTheme.colorScheme.bgColorContainer,
        activeTrackColor = MyukoTheme.colorScheme.brandColor,
        thumbColor = Color.White,
        tickColor = MyukoTheme.colorScheme.textAndIconColorAverage.copy(alpha = 0.4f),
    )

    /** Over the video in fullscreen. */
    @Composable
    fun darkColors(): SteppedSliderColors = SteppedSliderColors(
        trackColor = Color.White.copy(alpha = 0.2f),
        activeTrackColor = MyukoTheme.colorScheme.brandColor,
        thumbColor = Color.White,
        tickColor = Color.White.copy(alpha = 0.4f),
    )
}
