/*
 * Draws part of a media progress slider with the stored colors, passing them and the given
 * DrawScope to the track drawer for kind 0 or to the indicator drawer for any other kind.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderColors;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;

import kotlin.jvm.functions.Function1;

public final class SliderDrawAdapter implements Function1 {
    public final int kind;
    /**
     * The same colors object serves both the track and the indicator path.
     */
    public final MediaProgressSliderColors colors;

    public SliderDrawAdapter(MediaProgressSliderColors colors, int kind) { this.kind = kind; this.colors = colors; }

    @Override
    public final Object invoke(Object draw) {
        switch (kind) {
            case 0: return MediaProgressSliderKt.drawProgressTrack(colors, (DrawScope) draw);
            default: return MediaProgressSliderKt.drawProgressIndicator(colors, (DrawScope) draw);
        }
    }

}
