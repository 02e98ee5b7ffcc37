/*
 * Recomposition callback for a tooltip that captures twelve arguments at construction and replays
 * them on each invoke. Compose calls invoke with a composer and an int; mode 0 hands the captured
 * values to TooltipKt.k, and any other mode hands them to Tooltip_androidKt.d. Both calls receive
 * the same values in the same order, followed by the composer and the int.
 */
package app.dispatch;

import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipScope;
import androidx.compose.material3.Tooltip_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;

/** Recomposition callback for a tooltip, holding its captured arguments. */
public final class TooltipContentRenderer implements Function2 {
    public final int mode;
    public final TooltipScope scope;
    public final Modifier modifier;
    /**
     * The field order here matches the order of the callees' parameters, which is also the order
     * in which invoke passes them; reordering fields changes nothing, but reordering the call
     * arguments would.
     */
    public final long longArg1;
    public final float floatArg1;
    public final Shape shape;
    public final long longArg2;
    public final long longArg3;
    public final float floatArg2;
    public final float floatArg3;
    public final Function2 content;
    /**
     * intArg1 and intArg2 are passed through unchanged after content and ahead of the composer.
     */
    public final int intArg1;
    public final int intArg2;

    /**
     * Unlike most of the other adapters, mode is the last constructor parameter here.
     */
    public TooltipContentRenderer(TooltipScope scope, Modifier modifier, long longArg1, float floatArg1, Shape shape, long longArg2, long longArg3, float floatArg2, float floatArg3, Function2 content, int intArg1, int intArg2, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.modifier = modifier;
        this.longArg1 = longArg1;
        this.floatArg1 = floatArg1;
        this.shape = shape;
        this.longArg2 = longArg2;
        this.longArg3 = longArg3;
        this.floatArg2 = floatArg2;
        this.floatArg3 = floatArg3;
        this.content = content;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        // The composer cast is done before the switch, so a non-Composer p1 fails in every mode.
        Composer composer = (Composer) p1;
        switch (mode) {
            case 0: {
                // p2 must be a non-null Integer, or unboxing throws before the tooltip function is
                // called.
                int intValue = (Integer) p2;
                return TooltipKt.k(scope, modifier, longArg1, floatArg1, shape, longArg2, longArg3, floatArg2, floatArg3, content, intArg1, intArg2, composer, intValue);
            }
            // Any mode other than 0, not just 1, uses the Android-specific function.
            default: {
                int intValue = (Integer) p2;
                return Tooltip_androidKt.d(scope, modifier, longArg1, floatArg1, shape, longArg2, longArg3, floatArg2, floatArg3, content, intArg1, intArg2, composer, intValue);
            }
        }
    }
}
