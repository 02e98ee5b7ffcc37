/*
 * Turns a DynamicScheme into one color-role result by forwarding it to one of thirty static
 * methods of MaterialDynamicColors. The int given to the constructor picks that method once, so
 * one class can serve as many distinct java.util.function.Function values. Each passes the scheme
 * straight through and returns the library's result unchanged.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * Raw Function, so callers get Object back and must cast it themselves.
 */
public final class DynamicColorFunction3 implements Function {
    /**
     * Set once and never changed, so an instance always calls the same target; 0 to 28 pick a
     * specific case and every other value, negatives included, falls to the default.
     */
    public final int selector;

    public DynamicColorFunction3(int i) {
        this.selector = i;
    }

    @Override
    public final Object apply(Object p0) {
        int selector = this.selector;
        // The cast runs before the switch, so a non-DynamicScheme input throws ClassCastException
        // whatever the selector is.
        DynamicScheme schemeArg = (DynamicScheme) p0;
        switch (selector) {
            case 0: return MaterialDynamicColors.K0(schemeArg);
            case 1: return MaterialDynamicColors.I(schemeArg);
            case 2: return MaterialDynamicColors.b(schemeArg);
            case 3: return MaterialDynamicColors.u0(schemeArg);
            case 4: return MaterialDynamicColors.u(schemeArg);
            case 5: return MaterialDynamicColors.Z(schemeArg);
            case 6: return MaterialDynamicColors.d1(schemeArg);
            case 7: return MaterialDynamicColors.S1(schemeArg);
            case 8: return MaterialDynamicColors.M0(schemeArg);
            case 9: return MaterialDynamicColors.Z0(schemeArg);
            case 10: return MaterialDynamicColors.w1(schemeArg);
            case 11: return MaterialDynamicColors.z0(schemeArg);
            case 12: return MaterialDynamicColors.D(schemeArg);
            case 13: return MaterialDynamicColors.Y(schemeArg);
            case 14: return MaterialDynamicColors.H1(schemeArg);
            case 15: return MaterialDynamicColors.T1(schemeArg);
            case 16: return MaterialDynamicColors.R0(schemeArg);
            case 17: return MaterialDynamicColors.M1(schemeArg);
            case 18: return MaterialDynamicColors.t(schemeArg);
            case 19: return MaterialDynamicColors.I0(schemeArg);
            case 20: return MaterialDynamicColors.U1(schemeArg);
            case 21: return MaterialDynamicColors.V1(schemeArg);
            case 22: return MaterialDynamicColors.T0(schemeArg);
            case 23: return MaterialDynamicColors.o0(schemeArg);
            case 24: return MaterialDynamicColors.M(schemeArg);
            case 25: return MaterialDynamicColors.a1(schemeArg);
            case 26: return MaterialDynamicColors.g1(schemeArg);
            case 27: return MaterialDynamicColors.F(schemeArg);
            case 28: return MaterialDynamicColors.v(schemeArg);
            // Catches 29 and any out-of-range selector, for example -1 or 100, so apply never
            // fails for lack of a matching case.
            default: return MaterialDynamicColors.f1(schemeArg);
        }
    }
}
