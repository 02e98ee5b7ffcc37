/*
 * Captures two floats and passes them, together with the invocation argument, to one of six static
 * calls. Three branches expect a Density and three expect an InspectorInfo, so the argument's type
 * must match the selector fixed at construction.
 */
package app.dispatch;

import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.feature.danmaku.ui.InteractiveDanmakuKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.widget.SliderCaptchaDialogKt;

import kotlin.jvm.functions.Function1;

public final class FloatDensityFunction1 implements Function1<Object, Object> {
    /**
     * 0 to 4 have their own branches. Any other value reaches SliderCaptchaDialogKt.captchaOffset,
     * which casts the argument to Density.
     */
    public final int selector;
    /**
     * In every branch startValue goes first and endValue second.
     */
    public final float startValue;
    public final float endValue;

    public FloatDensityFunction1(float startValue, float endValue, int selector) {
        this.selector = selector;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public Object invoke(Object p1) {
        switch (selector) {
            case 0: return CastScreenKt.invokeGuideOverlayOffset9Four(startValue, endValue, (Density) p1);
            case 1: return InteractiveDanmakuKt.danmakuOffset(startValue, endValue, (Density) p1);
            // Cases 2 and 3 pass identical arguments to different OffsetKt methods, so swapping
            // the two selectors changes which method runs.
            case 2: return OffsetKt.c(startValue, endValue, (InspectorInfo) p1);
            case 3: return OffsetKt.a(startValue, endValue, (InspectorInfo) p1);
            case 4: return PaddingKt.a(startValue, endValue, (InspectorInfo) p1);
            default: return SliderCaptchaDialogKt.captchaOffset(startValue, endValue, (Density) p1);
        }
    }
}
