/*
 * A java.util.function.Function that maps a DynamicScheme to the result of one of 30 static
 * MaterialDynamicColors methods, picked by factoryId. One class stands in for many separate color
 * lookups. Each apply call computes the value from the scheme passed in, so one instance can be
 * reused across schemes.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeMapper implements Function {

    // Selects which dynamic color apply() resolves.
    public final int factoryId;
    /**
     * Stores the id unchecked; an out-of-range value falls to the default branch.
     */
    public SchemeMapper(int i) {
        this.factoryId = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object dynamicScheme) {
        // Any DynamicScheme is accepted, whatever the local name suggests. A different type throws
        // ClassCastException before the switch is reached.
        DynamicScheme lightScheme = (DynamicScheme) dynamicScheme;
        switch (this.factoryId) {
            // For example, id 0 calls l0 and id 15 calls a. The mapping follows the case order
            // below, not the method names.
            case 0: return MaterialDynamicColors.l0(lightScheme);
            case 1: return MaterialDynamicColors.j1(lightScheme);
            case 2: return MaterialDynamicColors.x0(lightScheme);
            case 3: return MaterialDynamicColors.s1(lightScheme);
            case 4: return MaterialDynamicColors.c1(lightScheme);
            case 5: return MaterialDynamicColors.w(lightScheme);
            case 6: return MaterialDynamicColors.l(lightScheme);
            case 7: return MaterialDynamicColors.N(lightScheme);
            case 8: return MaterialDynamicColors.s0(lightScheme);
            case 9: return MaterialDynamicColors.Y0(lightScheme);
            case 10: return MaterialDynamicColors.p(lightScheme);
            case 11: return MaterialDynamicColors.V(lightScheme);
            case 12: return MaterialDynamicColors.d0(lightScheme);
            case 13: return MaterialDynamicColors.z(lightScheme);
            case 14: return MaterialDynamicColors.j0(lightScheme);
            case 15: return MaterialDynamicColors.a(lightScheme);
            case 16: return MaterialDynamicColors.k1(lightScheme);
            case 17: return MaterialDynamicColors.B0(lightScheme);
            case 18: return MaterialDynamicColors.l1(lightScheme);
            case 19: return MaterialDynamicColors.q1(lightScheme);
            case 20: return MaterialDynamicColors.e(lightScheme);
            case 21: return MaterialDynamicColors.r0(lightScheme);
            case 22: return MaterialDynamicColors.v0(lightScheme);
            case 23: return MaterialDynamicColors.G(lightScheme);
            case 24: return MaterialDynamicColors.H(lightScheme);
            case 25: return MaterialDynamicColors.r1(lightScheme);
            case 26: return MaterialDynamicColors.L0(lightScheme);
            case 27: return MaterialDynamicColors.E0(lightScheme);
            case 28: return MaterialDynamicColors.A(lightScheme);
            // Reached by id 29 and by every other id outside 0 to 28.
            default: return MaterialDynamicColors.J(lightScheme);
        }
    }
}
