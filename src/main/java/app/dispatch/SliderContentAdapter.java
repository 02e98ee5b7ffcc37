/*
 * Captures a slider's interaction source, colors and enabled flag so that a three-argument
 * composable slot (slider state, Composer, change flags) can forward them to either the cast
 * screen's progress control or the vertical slider content. kind picks the target, and both
 * targets take the same parameters in the same order.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.progress.VerticalSliderKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;

import kotlin.jvm.functions.Function3;

public final class SliderContentAdapter implements Function3 {
    public final int kind;
    public final MutableInteractionSource interactionSource;
    public final SliderColors sliderColors;
    public final boolean enabled;

    public SliderContentAdapter(MutableInteractionSource interactionSource, SliderColors sliderColors, boolean enabled, int kind) { this.kind = kind; this.interactionSource = interactionSource; this.sliderColors = sliderColors; this.enabled = enabled; }

    @Override
    public final Object invoke(Object thumb, Object content, Object changed) {
        // Kind 0 selects the cast screen, and any other kind, not just 1, selects the vertical
        // slider. The thumb must be a SliderState and changed an Integer, or the casts throw.
        switch (kind) {
            case 0: return CastScreenKt.invokeProgressControl(interactionSource, sliderColors, enabled, (SliderState) thumb, (Composer) content, (Integer) changed);
            default: return VerticalSliderKt.invokeVerticalSliderContent(interactionSource, sliderColors, enabled, (SliderState) thumb, (Composer) content, (Integer) changed);
        }
    }

}
