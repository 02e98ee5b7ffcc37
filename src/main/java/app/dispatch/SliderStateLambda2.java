/*
 * Wraps a SliderState in a Function1 that forwards one of two argument kinds to SliderKt, with the
 * case fixed at construction.
 */
package app.dispatch;

import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class SliderStateLambda2 implements Function1 {

    /**
     * 0 expects an IntSize argument; any other value expects a boxed Float.
     */
    public final int caseIndex;
    public final SliderState state;

    public SliderStateLambda2(SliderState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
    }
    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0 -> {
                IntSize size = (IntSize) arg;
                return SliderKt.r(this.state, size);
            }
            // Unboxing throws NullPointerException for a null argument and ClassCastException for
            // a non-Float.
            default -> {
                float f = ((Float) arg).floatValue();
                return SliderKt.w(this.state, f);
            }
        }
    }
}
