/*
 * Captures the arguments of a date picker or date range picker call so they can be replayed later
 * as a Function2 of Composer and int. Kind 0 casts picker to DatePickerDefaults and forwards to
 * its static c. Every other kind casts picker to DateRangePickerDefaults and forwards to a. The
 * index, modifier, color and both flag values pass through unchanged.
 */
package app.dispatch;

import androidx.compose.material3.DatePickerDefaults;
import androidx.compose.material3.DateRangePickerDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class DatePickerContentLambda implements Function2 {
    public final Object picker;
    public final int index;
    public final Modifier modifier;
    public final long color;
    public final int flagsA;
    public final int flagsB;
    public final int kind;

    /**
     * The last parameter becomes kind. The object passed as picker must match it, or the cast in
     * invoke fails.
     */
    public DatePickerContentLambda(final Object picker, final int index, final Modifier modifier, final long color, final int flagsA, final int flagsB, final int n) {
        this.kind = n;
        this.picker = picker;
        this.index = index;
        this.modifier = modifier;
        this.color = color;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (kind) {
            case 0: {
                final DatePickerDefaults p0 = (DatePickerDefaults) picker;
                return DatePickerDefaults.c(p0, this.index, this.modifier, this.color, this.flagsA, this.flagsB, (Composer) o, (int) o2);
            }
            default: {
                final DateRangePickerDefaults p = (DateRangePickerDefaults) picker;
                return DateRangePickerDefaults.a(p, this.index, this.modifier, this.color, this.flagsA, this.flagsB, (Composer) o, (int) o2);
            }
        }
    }
}
