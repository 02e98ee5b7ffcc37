/*
 * Captures an enabled flag and slider colors so they can be supplied to one of two slider slot
 * composables, as a three-argument function of slider state, Composer and an int. Variant 0
 * expects a RangeSliderState and calls the skip-panel range slot. Any other variant expects a
 * single SliderState and calls the vertical slider slot.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.progress.VerticalSliderKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;

import kotlin.jvm.functions.Function3;

public final class SliderLambda implements Function3 {
    public final int variant;
    public final boolean enabled;
    public final SliderColors colors;

    public SliderLambda(int variant, SliderColors colors, boolean enabled) {
        this.variant = variant;
        this.enabled = enabled;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (variant) {
            case 0: {
                // The type of the first argument depends on the variant, so passing a SliderState
                // to variant 0 throws ClassCastException.
                RangeSliderState rangeSliderState = (RangeSliderState) obj;
                Composer composer = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                return SkipPanelKt.skipRangeSliderSlot(enabled, colors, rangeSliderState, composer, intValue2);
            }
            default: {
                SliderState sliderState = (SliderState) obj;
                Composer composer = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                return VerticalSliderKt.verticalSliderSlot(enabled, colors, sliderState, composer, intValue2);
            }
        }
    }
}
