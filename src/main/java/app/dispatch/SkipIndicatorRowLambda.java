/*
 * Bundles one captured object and one boolean into a three-argument function, and each call
 * forwards both of them, plus the call's three arguments, to one of five functions chosen by kind.
 * Kinds 0, 3 and 4 read the arguments as a RowScope, a Composer and a boxed Integer. Kinds 1 and 2
 * read them as a MeasureScope, a Measurable and Constraints. The captured value is cast only when
 * the call happens, so the kind and the value's type must agree at construction.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;

import kotlin.jvm.functions.Function3;

public final class SkipIndicatorRowLambda implements Function3 {
    /**
     * Selects the target: 0 is the cast screen row, 1 the keep-alive tab measure, 2
     * SegmentedButtonKt.d, 3 the feedback type row. Any other value, including negatives, reaches
     * renderSkipToggleIndicator.
     */
    public final int kind;
    public final Object value;
    public final boolean flag;

    /**
     * Takes the value first; the constructor further down takes the flag first. Both fill the same
     * three fields, so either one builds an equivalent instance.
     */
    public SkipIndicatorRowLambda(Object value, boolean flag, int kind) {
        this.kind = kind;
        this.value = value;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object second, Object third) {
        // A value or argument of the wrong type throws ClassCastException here, not at
        // construction. A null third argument in kinds 0, 3 and 4 throws NullPointerException when
        // it is unboxed.
        switch (this.kind) {
            case 0:
                return CastScreenKt.invokeRenderScaffoldRow21(this.flag, (MutableState) this.value, (RowScope) first, (Composer) second, ((Integer) third).intValue());
            case 1:
                // Kinds 0 and 1 pass the flag before the value, while kinds 2 to 4 pass the value
                // first, each matching its target's parameter order.
                return MainTabKeepAliveKt.measureKeepAliveTab(this.flag, (Animatable) this.value, (MeasureScope) first, (Measurable) second, (Constraints) third);
            case 2:
                return SegmentedButtonKt.d((State) this.value, this.flag, (MeasureScope) first, (Measurable) second, (Constraints) third);
            case 3:
                return TypeWidgetKt.typeOptionRow((FeedbackType) this.value, this.flag, (RowScope) first, (Composer) second, ((Integer) third).intValue());
            default:
                return VerticalMoreSettingsPanelKt.renderSkipToggleIndicator((SkipConfiguration) this.value, this.flag, (RowScope) first, (Composer) second, ((Integer) third).intValue());
        }
    }

    public SkipIndicatorRowLambda(boolean flag, Object value, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.value = value;
    }
}
