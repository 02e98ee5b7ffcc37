/*
 * Pairs a captured double with a Double input as a java.util.function.Function. Both go to
 * DynamicColor.n for variant 0, or to DynamicColor.g for any other variant.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicColor;

import java.util.function.Function;

public final class DynamicColorFunction4 implements Function {
    /** Selects the target that the captured value is passed to. */
    public final int variant;
    public final double value;

    @Override
    public final Object apply(Object input) {
        switch (this.variant) {
            case 0: {
                Double d = (Double) input;
                return DynamicColor.n(this.value, d);
            }
            default:
            {
                return DynamicColor.g(this.value, (Double) input);
            }
        }
    }

    public DynamicColorFunction4(double value, int variant) {
        this.variant = variant;
        this.value = value;
    }
}
