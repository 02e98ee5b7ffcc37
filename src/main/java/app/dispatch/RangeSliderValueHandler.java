/*
 * Wraps a float callback bound to a value range and a RangeSliderState. Each value is forwarded to
 * SliderKt.x or SliderKt.m depending on kind, and the boolean result is returned boxed.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

// (Float) -> Boolean 的处理 lambda：kind 0 调用 SliderKt.x，其余调用 SliderKt.m。
public final class RangeSliderValueHandler implements Function1 {
    public final int kind;
    public final ClosedFloatingPointRange range;
    public final RangeSliderState state;

    public RangeSliderValueHandler(ClosedFloatingPointRange range, RangeSliderState state, int kind) {
        this.kind = kind;
        this.range = range;
        this.state = state;
    }

    @Override
    public Object invoke(Object value) {
        boolean result;
        switch (kind) {
            case 0:
                // The argument must be a non-null Float: unboxing null throws
                // NullPointerException, and any other Number type throws ClassCastException.
                result = SliderKt.x(range, state, ((Float) value).floatValue());
                break;
            default:
                result = SliderKt.m(range, state, ((Float) value).floatValue());
                break;
        }
        return result;
    }
}
