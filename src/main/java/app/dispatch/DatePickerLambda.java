/*
 * Stores the arguments for one of two Material3 date-picker composables and calls that composable
 * when invoked as a Function2 with a Composer and an Integer. The first constructor, taking a
 * CalendarMonth and SelectedRangeInfo, sets selector 0 and feeds DatePickerKt. The second, taking
 * two nullable Long values, a content Function2 and a CalendarModel, sets selector 1 and feeds
 * DateRangePickerKt. Typed fields shared by both hold the formatter, selectable dates, colors, the
 * primitive long and the flags int, while three Object captures change type with the selector.
 */
package app.dispatch;

import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.SelectedRangeInfo;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.material3.internal.CalendarMonth;
import androidx.compose.runtime.Composer;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

public final class DatePickerLambda implements Function2 {
    public final int selector;
    public final Object firstCapture;
    public final Function1 function;
    public final long longValue;
    /**
     * firstLong and secondLong are boxed Long values and may be null, unlike longValue, which is
     * primitive and always holds a number.
     */
    public final Long firstLong;
    public final Long secondLong;
    public final Object secondCapture;
    public final DatePickerFormatter formatter;
    public final SelectableDates selectableDates;
    public final DatePickerColors colors;
    /**
     * Holds a Locale for selector 0 and an IntRange for selector 1, so the cast in invoke must
     * match the constructor that was used.
     */
    public final Object thirdCapture;
    /**
     * Passed unchanged to both targets as the int argument just before the Composer.
     */
    public final int flags;

    public DatePickerLambda(CalendarMonth calendarMonth, Function1 function, long longValue, Long firstLong, Long secondLong, SelectedRangeInfo selectedRangeInfo, DatePickerFormatter formatter, SelectableDates selectableDates, DatePickerColors colors, Locale locale, int flags) {
        this.selector = 0;
        this.firstCapture = calendarMonth;
        this.function = function;
        this.longValue = longValue;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.secondCapture = selectedRangeInfo;
        this.formatter = formatter;
        this.selectableDates = selectableDates;
        this.colors = colors;
        this.thirdCapture = locale;
        this.flags = flags;
    }

    public DatePickerLambda(Long firstLong, Long secondLong, long longValue, Function2 content, Function1 function, CalendarModel calendarModel, IntRange intRange, DatePickerFormatter formatter, SelectableDates selectableDates, DatePickerColors colors, int flags) {
        this.selector = 1;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.longValue = longValue;
        this.firstCapture = content;
        this.function = function;
        this.secondCapture = calendarModel;
        this.thirdCapture = intRange;
        this.formatter = formatter;
        this.selectableDates = selectableDates;
        this.colors = colors;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.selector) {
            case 0:
                // The Integer is unboxed with intValue(), so a null second argument throws
                // NullPointerException.
                return DatePickerKt.C((CalendarMonth) this.firstCapture, this.function, this.longValue, this.firstLong, this.secondLong, (SelectedRangeInfo) this.secondCapture, this.formatter, this.selectableDates, this.colors, (Locale) this.thirdCapture, this.flags, (Composer) first, ((Integer) second).intValue());
            default:
                return DateRangePickerKt.a(this.firstLong, this.secondLong, this.longValue, (Function2) this.firstCapture, this.function, (CalendarModel) this.secondCapture, (IntRange) this.thirdCapture, this.formatter, this.selectableDates, this.colors, this.flags, (Composer) first, ((Integer) second).intValue());
        }
    }
}
