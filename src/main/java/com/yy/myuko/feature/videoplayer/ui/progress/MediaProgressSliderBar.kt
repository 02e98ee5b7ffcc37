/*
 * Draws the player's progress bar from a PlayerProgressSliderState and turns taps, drags and
 * accessibility set-progress actions into previews and commits on that state. Every input goes
 * through previewPositionRatio and then finishPreview or cancelPreview, so the state decides
 * whether a seek happens and which position is shown. The Canvas paints four layers in order: base
 * track, cached fraction, marker ranges and played track. A thumb box is then offset to the same
 * ratio. Colors come from MediaProgressSliderColors, whose defaults read the Material theme.
 */
package com.yy.myuko.feature.videoplayer.ui.progress

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.videoplayer.data.MediaCacheProgressInfo

/** The colors of [MediaProgressSlider]. */
@Immutable
class MediaProgressSliderColors(
    val textColor: Color,
    val thumbColor: Color,
    val activeTrackColor: Color,
    val inactiveTrackColor: Color,
    val markerColor: Color,
    val loopMarkerColor: Color,
    val tickColor: Color,
    val scrimColor: Color,
    val controlSurfaceColor: Color,
)

/**
 * The three-argument colors form maps the bar's roles onto thumb, active and inactive track and
 * keeps the theme defaults for every other color.
 */
object MediaProgressSliderDefaults {
    /** Each color left out comes from the theme: thumb and played track in primary, the rest weakened. */
    @Composable
    fun colors(
        text: Color = MaterialTheme.colorScheme.onBackground,
        thumb: Color = MaterialTheme.colorScheme.primary,
        activeTrack: Color = MaterialTheme.colorScheme.primary,
        inactiveTrack: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
        marker: Color = Color.Yellow,
        loopMarker: Color = MaterialTheme.colorScheme.error.copy(alpha = 0.8f),
        tick: Color = MaterialTheme.colorScheme.onSurface,
        scrim: Color = MaterialTheme.colorScheme.surface,
        controlSurface: Color = MaterialTheme.colorScheme.onSurface,
    ): MediaProgressSliderColors = MediaProgressSliderColors(
        text, thumb, activeTrack, inactiveTrack, marker, loopMarker, tick, scrim, controlSurface,
    )

    /** The bar's call form: the unplayed track, the played track and the handle. */
    @Composable
    fun colors(
        trackColor: Color,
        selectedTrackColor: Color,
        handleColor: Color,
    ): MediaProgressSliderColors = colors(
        thumb = handleColor,
        activeTrack = selectedTrackColor,
        inactiveTrack = trackColor,
    )
}

/**
 * The player's progress bar: unplayed, cached and played track, [progressMarkers] (such as the
 * opening and ending to skip) and a thumb. Tapping or dragging previews a position through [state];
 * the seek is committed only when the finger lifts. [onPreviewChange] hears
 * (position, dragging, committed) on each move and once more on release.
 */
@Composable
fun MediaProgressSlider(
    state: PlayerProgressSliderState,
    cacheProgressProvider: () -> MediaCacheProgressInfo?,
    modifier: Modifier = Modifier,
    colors: MediaProgressSliderColors = MediaProgressSliderDefaults.colors(),
    customThumbContent: (@Composable () -> Unit)? = null,
    progressMarkers: List<ProgressMarkerRange> = emptyList(),
    progressMarkerColor: Color = colors.markerColor,
    onPreviewChange: ((positionMillis: Long, dragging: Boolean, committed: Boolean) -> Unit)? = null,
) {
    // The pointerInput blocks restart only when state changes, so they call the listener through
    // this to reach the latest one instead of the one captured first.
    val currentOnPreviewChange by rememberUpdatedState(onPreviewChange)
    // Read once per composition so semantics, played track and thumb agree; the read also
    // subscribes this composable to the snapshot state behind the ratio.
    val ratio = state.displayPositionRatio
    BoxWithConstraints(
        modifier
            .testTag("MediaProgressSlider")
            .fillMaxWidth()
            .height(24.dp)
            .semantics {
                // Reports the shown ratio in 0..1, e.g. 0.25 for 30 000 ms into a 120 000 ms
                // episode.
                progressBarRangeInfo = ProgressBarRangeInfo(ratio, 0f..1f)
                // Set-progress runs preview and commit back to back, so the target becomes one
                // committed seek without an onPreviewChange call; false reports the action as
                // refused.
                setProgress { target ->
                    if (!state.isSeekable) return@setProgress false
                    // previewPositionRatio clamps target into 0..1 before scaling it by the
                    // duration.
                    state.previewPositionRatio(target)
                    state.finishPreview()
                    true
                }
            }
            .pointerInput(state) {
                // A tap is previewed and committed at once; tap and drag detectors sit in separate
                // pointerInput blocks, so each runs its own gesture loop.
                detectTapGestures { offset ->
                    if (size.width <= 0 || !state.isSeekable) return@detectTapGestures
                    // A tap at 150 px of a 600 px bar previews 0.25 of the duration.
                    state.previewPositionRatio(offset.x / size.width)
                    // Read before finishPreview clears the preview; afterwards the commit may
                    // already be settled, and currentPositionMillis would fall back to the
                    // player's position.
                    val position = state.currentPositionMillis
                    state.finishPreview()
                    currentOnPreviewChange?.invoke(position, false, true)
                }
            }
            .pointerInput(state) {
                // Touch-down previews the start point, each move previews the finger's position,
                // drag end commits, and cancel drops the preview without a seek.
                detectHorizontalDragGestures(
                    onDragStart = { offset ->
                        if (size.width > 0) {
                            state.previewPositionRatio(offset.x / size.width)
                            // isDragging stays false when previewPositionRatio refused an
                            // unseekable bar, so nothing is reported then.
                            if (state.isDragging) currentOnPreviewChange?.invoke(state.currentPositionMillis, true, false)
                        }
                    },
                    onDragEnd = {
                        val position = state.previewPositionMillis
                        state.finishPreview()
                        if (position != null) currentOnPreviewChange?.invoke(position, false, true)
                    },
                    onDragCancel = { state.cancelPreview() },
                ) { change, _ ->
                    if (size.width > 0) {
                        // Marks the move consumed so ancestors that check consumption do not also
                        // treat it as their drag.
                        change.consume()
                        // Uses the absolute finger x rather than the drag amount, so the thumb
                        // stays under the finger; x past either end clamps to 0 or 1.
                        state.previewPositionRatio(change.position.x / size.width)
                        if (state.isDragging) currentOnPreviewChange?.invoke(state.currentPositionMillis, true, false)
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Marker ranges are in milliseconds and are divided by this duration to become track
        // fractions.
        val total = state.totalDurationMillis
        // The 4 dp track is vertically centered in the 24 dp box, and that box, not the canvas,
        // receives the gestures.
        Canvas(Modifier.fillMaxWidth().height(4.dp)) {
            // A radius of half the height makes both track ends fully round.
            val radius = CornerRadius(size.height / 2, size.height / 2)
            drawRoundRect(colors.inactiveTrackColor, cornerRadius = radius)
            // A null result counts as nothing cached; clamping keeps a fraction above 1 from
            // painting past the track.
            val cached = cacheProgressProvider()?.cachedFraction?.coerceIn(0f, 1f) ?: 0f
            if (cached > 0f) {
                // The cached part reuses the unplayed color at double alpha capped at 1, e.g. 0.38
                // becomes 0.76.
                drawRoundRect(
                    colors.inactiveTrackColor.copy(alpha = (colors.inactiveTrackColor.alpha * 2f).coerceAtMost(1f)),
                    size = Size(size.width * cached, size.height),
                    cornerRadius = radius,
                )
            }
            // While the duration is unknown (0), markers are skipped, which avoids dividing by
            // zero.
            if (total > 0L) {
                progressMarkers.forEach { range ->
                    val start = (range.startMillis.toFloat() / total).coerceIn(0f, 1f)
                    val end = (range.endMillis.toFloat() / total).coerceIn(0f, 1f)
                    // After clamping, a range that is empty or reversed is not drawn, e.g. one
                    // whose both ends lie past the duration.
                    if (end > start) {
                        // Markers are plain rectangles drawn before the played track, so played
                        // progress covers them.
                        drawRect(
                            progressMarkerColor,
                            topLeft = Offset(size.width * start, 0f),
                            size = Size(size.width * (end - start), size.height),
                        )
                    }
                }
            }
            // Drawn last, the played track is ratio times the width, e.g. 0.25 of 300 px is 75 px.
            drawRoundRect(colors.activeTrackColor, size = Size(size.width * ratio, size.height), cornerRadius = radius)
        }
        val thumbSize = 12.dp
        // Shifting left by half the thumb centers it on the played edge; at ratio 0 it reaches 6
        // dp left of the bar.
        Box(Modifier.offset(x = maxWidth * ratio - thumbSize / 2)) {
            // A custom thumb gets the same offset, computed from the 12 dp default size rather
            // than its own size.
            if (customThumbContent != null) {
                customThumbContent()
            } else {
                Box(Modifier.size(thumbSize).background(colors.thumbColor, CircleShape))
            }
        }
    }
}

/** The skip panel's call form: markers named as ranges, and a preview listener. */
@Composable
fun MediaProgressSlider(
    state: PlayerProgressSliderState,
    cacheProgressProvider: () -> MediaCacheProgressInfo?,
    onPreviewChange: (positionMillis: Long, dragging: Boolean, committed: Boolean) -> Unit,
    progressMarkerRanges: List<ProgressMarkerRange>,
    modifier: Modifier = Modifier,
) = MediaProgressSlider(
    state = state,
    cacheProgressProvider = cacheProgressProvider,
    modifier = modifier,
    progressMarkers = progressMarkerRanges,
    onPreviewChange = onPreviewChange,
)

/**
 * A time text in tabular digits, so the width does not change from second to second and the
 * slider beside it does not shift.
 */
@Composable
fun FixedWidthTimeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textStyle: TextStyle = TextStyle.Default,
) {
    // Monospace and the tnum feature are merged over the given style, so they override its family
    // and feature settings.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = textStyle.merge(TextStyle(fontFamily = FontFamily.Monospace, fontFeatureSettings = "tnum")),
        maxLines = 1,
    )
}
