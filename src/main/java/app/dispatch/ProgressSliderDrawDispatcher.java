/*
 * Draw callback that, given a DrawScope, paints part of the player progress slider from the
 * captured state and colors. Mode 0 draws the track and any other mode draws the overlay, so one
 * state and color pair can back both draw calls.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderColors;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;

import kotlin.jvm.functions.Function1;

// Draw callback of the progress slider, chosen by mode.
public final class ProgressSliderDrawDispatcher implements Function1 {
    public final PlayerProgressSliderState state;
    public final MediaProgressSliderColors colors;
    public final int mode;

    public ProgressSliderDrawDispatcher(PlayerProgressSliderState state, MediaProgressSliderColors colors, int mode) {
        this.state = state;
        this.colors = colors;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        // p1 is cast to DrawScope in both branches, so the caller must pass the current draw
        // scope.
        switch (mode) {
            case 0:
                return com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt.drawSliderTrack(state, colors, (DrawScope) p1);
            // Any mode except 0 draws the overlay.
            default:
                return com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt.drawSliderOverlay(state, colors, (DrawScope) p1);
        }
    }
}
