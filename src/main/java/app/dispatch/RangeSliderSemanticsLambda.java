/*
 * Supplies a semantics block for a range slider as a Function1 over SemanticsPropertyReceiver,
 * capturing the enabled flag, the slider state and a float range. Mode 0 and any other mode
 * forward the same captured values, in the same order, to two different SliderKt helpers. The
 * block returns whatever the chosen helper returns.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class RangeSliderSemanticsLambda implements Function1 {

    // Selects which semantics block invoke() forwards to.
    public final int mode;

    public final boolean enabled;

    public final RangeSliderState state;

    /**
     * Holds the ClosedFloatingPointRange passed to the constructor. It is forwarded unchanged as
     * the helper's third argument.
     */
    public final ClosedFloatingPointRange action;

    /**
     * Mode is the last parameter. Any value other than 0 selects the second helper.
     */
    public RangeSliderSemanticsLambda(boolean enabled, RangeSliderState rangeSliderState, ClosedFloatingPointRange closedFloatingPointRange, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.state = rangeSliderState;
        this.action = closedFloatingPointRange;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                boolean isEnabled = this.enabled;
                RangeSliderState rangeSliderState = this.state;
                ClosedFloatingPointRange closedFloatingPointRange = this.action;
                // The receiver arrives as the Function1 argument; an argument of any other type
                // fails this cast.
                SemanticsPropertyReceiver $this$semantics = (SemanticsPropertyReceiver) obj;
                return SliderKt.h(isEnabled, rangeSliderState, closedFloatingPointRange, $this$semantics);
            default:
                boolean isEnabled2 = this.enabled;
                RangeSliderState rangeSliderState2 = this.state;
                ClosedFloatingPointRange closedFloatingPointRange2 = this.action;
                SemanticsPropertyReceiver $this$semantics2 = (SemanticsPropertyReceiver) obj;
                return SliderKt.f(isEnabled2, rangeSliderState2, closedFloatingPointRange2, $this$semantics2);
        }
    }
}
