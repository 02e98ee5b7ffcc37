/*
 * Maps a DynamicScheme to the result of one of eight MaterialDynamicColors members, chosen by the
 * case number fixed at construction, wherever a java.util.function.Function is expected. Cases 0
 * to 6 each reach a different member, and every other value, negatives included, reaches q0. The
 * argument is cast without a check, so an input that is not a DynamicScheme throws
 * ClassCastException.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorSelector implements Function {
    // Selects which call apply() forwards to.
    public final int caseIndex;

    public DynamicColorSelector(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return MaterialDynamicColors.t1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.y0((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.h0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.q((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.i1((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.O1((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.F1((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.q0((DynamicScheme) obj);
        }
    }
}
