/*
 * Provides the default color set for the media progress slider through one shared instance. Its
 * composable method resolves nine colors and packs them into a MediaProgressSliderColors value.
 * Each color comes from the caller, or from the current MaterialTheme color scheme when its bit in
 * a defaults mask is set.
 */
package com.yy.myuko.feature.videoplayer.ui.progress;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.core.ui.foundation.extension.ColorsKt;

@StabilityInferred(parameters = 1)
public final class MediaProgressSliderDefaults {
    public static final int $stable = 0;
    public static final MediaProgressSliderDefaults INSTANCE = new MediaProgressSliderDefaults();

    private MediaProgressSliderDefaults() {
    }

    /**
     * Colors arrive as packed long color values. The changed argument feeds only tracing, and
     * defaultFlags decides which parameters are replaced by theme colors. This method must run
     * inside composition because it reads MaterialTheme through the composer.
     */
    @Composable
    @FunctionKeyMeta(endOffset = 9815, key = -1740296664, startOffset = 8778)
    public final MediaProgressSliderColors colors_J08w3_E(long text, long thumb, long activeTrack, long inactiveTrack, long marker, long loopMarker, long tick, long scrim, long controlSurface, Composer composer, int changed, int defaultFlags) {
        long textColor;
        long thumbColor;
        long activeTrackColor;
        long inactiveTrackColor;
        long markerColor;
        long loopMarkerColor;
        long tickColor;
        long scrimColor;
        // Bits map to parameters in order: 1 text, 2 thumb, 4 activeTrack, 8 inactiveTrack, 16
        // marker, 32 loopMarker, 64 tick, 128 scrim, 256 controlSurface. For example, defaultFlags
        // 5 takes text and activeTrack from the theme and uses the caller's other seven colors.
        // When a bit is set, the passed value is ignored.
        if ((defaultFlags & 1) != 0) {
            textColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU();
        } else {
            textColor = text;
        }
        if ((defaultFlags & 2) != 0) {
            thumbColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
        } else {
            thumbColor = thumb;
        }
        if ((defaultFlags & 4) != 0) {
            activeTrackColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
        } else {
            activeTrackColor = activeTrack;
        }
        if ((defaultFlags & 8) != 0) {
            // The inactive track default is the theme's onSurface color passed through the weaken
            // helper, not used directly.
            inactiveTrackColor = ColorsKt.weaken_ek8zF_U(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU(), composer, 0);
        } else {
            inactiveTrackColor = inactiveTrack;
        }
        if ((defaultFlags & 16) != 0) {
            // The marker default is a fixed yellow, so it does not follow the theme.
            markerColor = Color.Companion.getYellow_0d7_KjU();
        } else {
            markerColor = marker;
        }
        if ((defaultFlags & 32) != 0) {
            loopMarkerColor = ColorsKt.slightlyWeaken_ek8zF_U(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getError_0d7_KjU(), composer, 0);
        } else {
            loopMarkerColor = loopMarker;
        }
        if ((defaultFlags & 64) != 0) {
            tickColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU();
        } else {
            tickColor = tick;
        }
        if ((defaultFlags & 128) != 0) {
            scrimColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getSurface_0d7_KjU();
        } else {
            scrimColor = scrim;
        }
        long controlSurfaceColor = (defaultFlags & 256) != 0 ? MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU() : controlSurface;
        // The trace start and end bracket only the construction, and each is emitted only while a
        // trace is running.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1740296664, changed, -1, "com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderDefaults.colors (MediaProgressSlider.kt:268)");
        }
        MediaProgressSliderColors mediaProgressSliderColors = new MediaProgressSliderColors(textColor, thumbColor, activeTrackColor, inactiveTrackColor, markerColor, loopMarkerColor, tickColor, scrimColor, controlSurfaceColor, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return mediaProgressSliderColors;
    }
}
