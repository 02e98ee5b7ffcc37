/*
 * Stores one set of progress-indicator arguments and replays them, together with the Composer and
 * int passed to invoke, to one of three ProgressIndicatorKt functions chosen by kind. The three
 * constructors differ only in parameter order, and that order alone decides kind: value first
 * gives 1, value third gives 2, and value fifth gives 0. Every branch passes the same seven fields
 * in the same order, so only the target function changes.
 */
package app.dispatch;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ProgressIndicatorAdapter implements Function2 {
    public final int kind;
    public final float value;
    public final Modifier modifier;
    /**
     * Colors are kept as raw long values and forwarded without conversion.
     */
    public final long color;
    public final long trackColor;
    public final int style;
    public final int changed;
    public final int defaults;

    public ProgressIndicatorAdapter(float value, Modifier modifier, long color, long trackColor, int style, int changed, int defaults) {
        this.kind = 1;
        this.value = value;
        this.modifier = modifier;
        this.color = color;
        this.trackColor = trackColor;
        this.style = style;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                // p2 must be a boxed Integer; it is unboxed before the call, so a null p2 throws
                // NullPointerException.
                return ProgressIndicatorKt.g(this.value, this.modifier, this.color, this.trackColor, this.style, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return ProgressIndicatorKt.i(this.value, this.modifier, this.color, this.trackColor, this.style, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                return ProgressIndicatorKt.d(this.value, this.modifier, this.color, this.trackColor, this.style, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }

    /**
     * Example: new ProgressIndicatorAdapter(mod, c, 0.5f, t, s, ch, d) binds here because a float
     * sits third, so invoke will call ProgressIndicatorKt.d.
     */
    public ProgressIndicatorAdapter(Modifier modifier, long color, float value, long trackColor, int style, int changed, int defaults) {
        this.kind = 2;
        this.modifier = modifier;
        this.color = color;
        this.value = value;
        this.trackColor = trackColor;
        this.style = style;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * A float in fifth position selects this constructor, so invoke will call
     * ProgressIndicatorKt.g.
     */
    public ProgressIndicatorAdapter(Modifier modifier, long color, long trackColor, int style, float value, int changed, int defaults) {
        this.kind = 0;
        this.modifier = modifier;
        this.color = color;
        this.trackColor = trackColor;
        this.style = style;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }
}
