/*
 * Defers one of two Material 3 date computations until invoked with no arguments, keeping the six
 * inputs in shared fields. The first constructor sets variant 0 and feeds DateInputKt.d, and the
 * second sets variant 1 and feeds DatePickerKt.s. invoke casts the Object fields back to the types
 * of the chosen branch.
 */
package app.dispatch;

import androidx.compose.material3.DateInputKt;
import androidx.compose.material3.DateInputValidator;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.material3.internal.DateInputFormat;
import androidx.compose.runtime.MutableState;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class DatePickerLambda2 implements Function0 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    /**
     * primary, secondary, range and extra are Object so both variants fit. Variant 1 puts two
     * Longs, an IntRange and SelectableDates in them; variant 0 puts a validator, calendar model,
     * format and MutableState.
     */
    public final Object primary;
    public final Object secondary;
    public final Object range;
    public final Locale locale;
    public final int mode;
    public final Object extra;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                return DateInputKt.d((DateInputValidator) this.primary, (CalendarModel) this.secondary, (DateInputFormat) this.range, this.locale, this.mode, (MutableState) this.extra);
            }
            default:
            {
                // The argument order differs from variant 0: mode comes before extra, and locale
                // goes last. The two Longs are stored and passed on without any null check.
                return DatePickerKt.s((Long) this.primary, (Long) this.secondary, (IntRange) this.range, this.mode, (SelectableDates) this.extra, this.locale);
            }
        }
    }

    public DatePickerLambda2(DateInputValidator dateInputValidator, CalendarModel calendarModel, DateInputFormat dateInputFormat, Locale locale, int mode, MutableState mutableState) {
        this.variant = 0;
        this.primary = dateInputValidator;
        this.secondary = calendarModel;
        this.range = dateInputFormat;
        this.locale = locale;
        this.mode = mode;
        this.extra = mutableState;
    }

    public DatePickerLambda2(Long firstValue, Long secondValue, IntRange intRange, int mode, SelectableDates selectableDates, Locale locale) {
        this.variant = 1;
        this.primary = firstValue;
        this.secondary = secondValue;
        this.range = intRange;
        this.mode = mode;
        this.extra = selectableDates;
        this.locale = locale;
    }
}
