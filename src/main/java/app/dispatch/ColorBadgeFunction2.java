/*
 * Captures a Color and two ints, then on each two-argument invoke forwards them with a Composer
 * and an int to one of two static composable functions chosen by the kind number.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.shared.presentation.res.icon.dynamic.DynamicIconValuesKt;
import com.yy.myuko.shared.presentation.widget.film.FilmBadgesKt;

import kotlin.jvm.functions.Function2;

/** Composable lambdas that capture a color and two ints. */
public final class ColorBadgeFunction2 implements Function2 {
    public final int kind;
    public final Color color;
    public final int first;
    public final int second;

    public ColorBadgeFunction2(
        final Color color,
        final int first,
        final int second,
        final int kind
    ) {
        this.kind = kind;
        this.color = color;
        this.first = first;
        this.second = second;
    }

    /**
     * The first argument is cast to Composer and the second is unboxed from Integer, so a null
     * second argument throws NullPointerException. Kind 0 goes to DynamicIconValuesKt.d and any
     * other kind goes to FilmBadgesKt.d. Both receive color, first and second in that order.
     */
    @Override
    public final Object invoke(final Object value1, final Object value2) {
        switch (kind) {
            case 0: {
                final Composer composer = (Composer) value1;
                final int changed = ((Integer) value2).intValue();
                return DynamicIconValuesKt.d(color, first, second, composer, changed);
            }
            default: {
                final Composer composer = (Composer) value1;
                final int changed = ((Integer) value2).intValue();
                return FilmBadgesKt.d(color, first, second, composer, changed);
            }
        }
    }
}
