/*
 * Adapts the Companion helpers of RangeSliderState and SliderState to a Function1 over a List. The
 * captured Function0 and value range are passed along with the list given at call time, and the
 * helper's result is returned.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderStateRangeFunction implements Function1 {
    public final int kind;
    public final Function0 function;
    public final ClosedFloatingPointRange range;

    /**
     * Kind 0 picks the RangeSliderState helper; any other value uses the SliderState one.
     */
    public SliderStateRangeFunction(Function0 function0, ClosedFloatingPointRange range, int kind) {
        this.kind = kind;
        this.function = function0;
        this.range = range;
    }

    /**
     * The argument must be a List or null; any other type throws ClassCastException before the
     * helper runs.
     */
    @Override
    public final Object invoke(Object values) {
        // The companion methods are static, so they are called through a null reference.
        switch (this.kind) {
            case 0:
                ClosedFloatingPointRange closedFloatingPointRange = this.range;
                List list = (List) values;
                RangeSliderState.Companion companion = null;
                return companion.a(this.function, closedFloatingPointRange, list);
            default:
                ClosedFloatingPointRange closedFloatingPointRange2 = this.range;
                List list2 = (List) values;
                SliderState.Companion companion2 = null;
                return companion2.a(this.function, closedFloatingPointRange2, list2);
        }
    }
}
