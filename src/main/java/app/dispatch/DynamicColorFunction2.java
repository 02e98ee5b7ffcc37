/*
 * Wraps a stored java.util.function.Function as another Function over DynamicScheme. Kind 0 passes
 * the stored function and the scheme to one DynamicColor static helper, and any other kind passes
 * them to a second one.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    public final int kind;
    public final Function function;

    public DynamicColorFunction2(Function function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                return DynamicColor.o(function, (DynamicScheme) value);
            default:
                // Any non-zero kind lands here, including negative values.
                return DynamicColor.j(function, (DynamicScheme) value);
        }
    }
}
