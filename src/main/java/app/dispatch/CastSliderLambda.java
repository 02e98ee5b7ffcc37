/*
 * A three-argument function carries two colors and a track height into
 * CastScreenKt.updateCastProgressSlider, adding the slider state, composer and int supplied on
 * each call.
 */
package app.dispatch;

import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;

import kotlin.jvm.functions.Function3;

public final class CastSliderLambda implements Function3 {
    public final long activeColor;
    public final float trackHeight;
    public final long inactiveColor;

    /**
     * The constructor takes the height first, but invoke() passes activeColor, trackHeight,
     * inactiveColor, so the call order must follow the callee, not this signature.
     */
    public CastSliderLambda(float trackHeight, long activeColor, long inactiveColor) {
        this.activeColor = activeColor;
        this.trackHeight = trackHeight;
        this.inactiveColor = inactiveColor;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        SliderState sliderState = (SliderState) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        return CastScreenKt.updateCastProgressSlider(this.activeColor, this.trackHeight, this.inactiveColor, sliderState, composer, intValue);
    }
}
