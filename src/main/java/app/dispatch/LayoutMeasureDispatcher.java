/*
 * Serves as one Function3 for five three-argument callbacks. Two are measure blocks taking a
 * MeasureScope, Measurable and Constraints, one takes a Modifier, Composer and boxed mask, and two
 * read WindowInsets sizes given insets, layout direction and density. The variant chooses both the
 * target and how the arguments are cast.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsConnection_androidKt;
import androidx.compose.foundation.layout.WindowInsetsSizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import com.yy.myuko.feature.textbubble.TextBubbleTextCenterLineKt;
import com.yy.myuko.feature.videoplayer.ui.progress.VerticalSliderKt;

import kotlin.jvm.functions.Function3;

public final class LayoutMeasureDispatcher implements Function3 {

    public final int variant;

    public LayoutMeasureDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // Nothing is cast before the switch, because each variant expects different types.
        // Variants 3 and 4 share types but call d and a respectively, and every value above 3
        // reaches a.
        switch (variant) {
            case 0:
                // The measure result is returned as produced, so the resulting layout comes
                // entirely from measureCenterLine or measureVerticalSlider.
                return TextBubbleTextCenterLineKt.measureCenterLine(
                        (MeasureScope) p1,
                        (Measurable) p2,
                        (Constraints) p3);
            case 1:
                return VerticalSliderKt.measureVerticalSlider(
                        (MeasureScope) p1,
                        (Measurable) p2,
                        (Constraints) p3);
            case 2:
                return WindowInsetsConnection_androidKt.b(
                        (Modifier) p1,
                        (Composer) p2,
                        (Integer) p3);
            case 3:
                return WindowInsetsSizeKt.d(
                        (WindowInsets) p1,
                        (LayoutDirection) p2,
                        (Density) p3);
            default:
                return WindowInsetsSizeKt.a(
                        (WindowInsets) p1,
                        (LayoutDirection) p2,
                        (Density) p3);
        }
    }
}
