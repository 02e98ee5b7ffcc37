package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.material3.RangeSlider
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

/*
 * The skip range slider is drawn by SkipRangeSlider and dragged through SkipRangeSliderInteraction,
 * a transparent slider laid over it. Both are the same RangeSlider with the same thumbs, so the
 * thumbs and the track of the two layers line up.
 */

/** Draws [value] on a [min]..[max] scale; it takes no input (see [SkipRangeSliderInteraction]). */
@Composable
internal fun SkipRangeSlider(
    value: ClosedFloatingPointRange<Float>,
    enabled: Boolean,
    max: Int,
    min: Int,
    activeTrackColor: Color,
    inactiveTrackColor: Color,
    thumbColor: Color,
    modifier: Modifier = Modifier,
) {
    val colors = skipSliderColors(activeTrackColor, inactiveTrackColor, thumbColor)
    RangeSlider(
        value = value,
        onValueChange = {},
        modifier = modifier.clearAndSetSemantics {},
        enabled = enabled,
        valueRange = min.toFloat()..max.toFloat(),
        colors = colors,
        startThumb = { SkipRangeThumb(thumbColor) },
        endThumb = { SkipRangeThumb(thumbColor) },
        track = { state -> SkipRangeTrack(state, enabled, colors) },
    )
}

/** The touch layer over [SkipRangeSlider]: drags go to [onValueChange], the release to [onValueChangeFinished]. */
@Composable
internal fun SkipRangeSliderInteraction(
    value: ClosedFloatingPointRange<Float>,
    enabled: Boolean,
    max: Int,
    min: Int,
    onValueChange: (ClosedFloatingPointRange<Float>) -> Unit,
    onValueChangeFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = skipSliderColors(Color.Transparent, Color.Transparent, Color.Transparent)
    RangeSlider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        valueRange = min.toFloat()..max.toFloat(),
        onValueChangeFinished = onValueChangeFinished,
        colors = colors,
        startThumb = { state -> renderRangeThumbTransparent(state) },
        endThumb = { state -> renderRangeThumbAlt(state) },
        track = { state -> SkipRangeTrack(state, enabled, colors) },
    )
}

@Composable
private fun SkipRangeTrack(state: RangeSliderState, enabled: Boolean, colors: SliderColors) {
    SliderDefaults.Track(
        rangeSliderState = state,
        enabled = enabled,
        colors = colors,
        drawStopIndicator = null,
        thumbTrackGapSize = 0.dp,
    )
}

@Composable
private fun skipSliderColors(activeTrackColor: Color, inactiveTrackColor: Color, thumbColor: Color): SliderColors =
    SliderDefaults.colors(
        thumbColor = thumbColor,
        activeTrackColor = activeTrackColor,
        inactiveTrackColor = inactiveTrackColor,
        disabledThumbColor = thumbColor,
        disabledActiveTrackColor = activeTrackColor,
        disabledInactiveTrackColor = inactiveTrackColor,
    )
