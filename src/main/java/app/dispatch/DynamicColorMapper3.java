/*
 * A java.util.function.Function maps a DynamicColor to the result of one of three static
 * DynamicColor methods, always passing the same captured DynamicScheme.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

public final class DynamicColorMapper3 implements Function {
    public final int variant;
    public final DynamicScheme scheme;

    public DynamicColorMapper3(int variant, DynamicScheme scheme) {
        this.variant = variant;
        this.scheme = scheme;
    }

    @Override
    public final Object apply(Object color) {
        // Variants 0 and 1 select their own methods. Any other value, including negatives, uses
        // the third.
        switch (this.variant) {
            case 0:
                return DynamicColor.h((DynamicColor) color, this.scheme);
            case 1:
                return DynamicColor.m((DynamicColor) color, this.scheme);
            default:
                return DynamicColor.d((DynamicColor) color, this.scheme);
        }
    }
}
