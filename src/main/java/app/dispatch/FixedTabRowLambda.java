/*
 * Captures the arguments of a fixed tab row and, on each call with a Composer and a boxed int,
 * forwards them to one of two static FixedTabRowKt methods picked by kind. Both targets take the
 * same ten arguments in the same order, so the branches differ only in which method runs.
 */
package app.dispatch;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Kind 0 calls the row-content method; every other kind, not only 1, calls the full-row method.
 */
public final class FixedTabRowLambda implements Function2 {
    public final int kind;
    public final List tabs;
    public final int selectedIndex;
    public final float size;
    public final long color;
    public final Shape shape;
    public final FiniteAnimationSpec animationSpec;
    public final int changed;
    public final int defaults;

    public FixedTabRowLambda(List tabs, int selectedIndex, float size, long color, Shape shape, FiniteAnimationSpec animationSpec, int changed, int defaults, int kind) {
        this.kind = kind;
        this.tabs = tabs;
        this.selectedIndex = selectedIndex;
        this.size = size;
        this.color = color;
        this.shape = shape;
        this.animationSpec = animationSpec;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Each branch casts the Composer and unboxes the int itself, so a null second argument
        // throws NullPointerException in either branch.
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return FixedTabRowKt.recomposeFixedTabRowContent(tabs, selectedIndex, size, color, shape, animationSpec, changed, defaults, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return FixedTabRowKt.recomposeFixedTabRow(tabs, selectedIndex, size, color, shape, animationSpec, changed, defaults, composer, intValue);
                }
        }
    }
}
