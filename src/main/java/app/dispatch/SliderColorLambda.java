/*
 * Slot content for the media progress slider that carries the slider colors and a State: kind 0
 * draws the thumb and any other value draws the track. Both branches take the Composer and flags
 * from invoke, so one class serves both slots.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderColors;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;

import kotlin.jvm.functions.Function2;

/** Composable content of the media progress slider; {@code kind} selects the part. */
public final class SliderColorLambda implements Function2 {

    public final int kind;

    public final MediaProgressSliderColors colors;

    /**
     * Passed on as the State holder itself rather than a value read from it, so this class never
     * reads the state.
     */
    public final State state;

    public SliderColorLambda(MediaProgressSliderColors colors, State state, int kind) {
        this.kind = kind;
        this.colors = colors;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return MediaProgressSliderKt.thumbContent(this.colors, this.state, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return MediaProgressSliderKt.trackContent(this.colors, this.state, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
