/*
 * A two-argument function holds nine untyped captured values plus an int flags field. When invoked
 * with a composer and an int, it hands everything to one of four targets: a ComposableLambdaImpl
 * with eight extra arguments, a date-picker year list, a date-range input or a search bar. The
 * meaning of each slot changes with the variant, so the creator must place every value in the slot
 * its branch casts from. A mismatch surfaces only when invoke() runs, as ClassCastException. The
 * flags value and the call's int are passed through untouched as the last arguments.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangeInputKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

public final class ComposableCaptureLambda implements Function2 {
    public final int variant;
    /**
     * The slots first to ninth hold the captured arguments. Their concrete types are fixed only by
     * the branch that reads them.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;
    /**
     * This value is passed unchanged to every target just before the composer. It is separate from
     * the int given to invoke().
     */
    public final int flags;

    public ComposableCaptureLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth, Object ninth, int flags, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Variants 0, 1 and 2 are explicit. Every other value, including negatives, runs the
        // search-bar branch.
        switch (this.variant) {
            case 0:
                // This branch leaves slots second to ninth as plain Objects and forwards them in
                // slot order after the ComposableLambdaImpl held in first.
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.first;
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                return ComposableLambdaImpl.h(composableLambdaImpl, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.eighth, this.ninth, this.flags, composer, intValue);
            case 1:
                // In the date-picker branch, second is a boxed Long. Casting null to Long
                // succeeds, so a missing selection passes straight through to the target.
                LazyListState lazyListState = (LazyListState) this.first;
                Long selectedMillis = (Long) this.second;
                Function1 firstCallback = (Function1) this.third;
                Function1 secondCallback = (Function1) this.fourth;
                CalendarModel calendarModel = (CalendarModel) this.fifth;
                IntRange intRange = (IntRange) this.sixth;
                DatePickerFormatter datePickerFormatter = (DatePickerFormatter) this.seventh;
                SelectableDates selectableDates = (SelectableDates) this.eighth;
                DatePickerColors datePickerColors = (DatePickerColors) this.ninth;
                Composer composer2 = (Composer) p1;
                int intValue2 = ((Integer) p2).intValue();
                return DatePickerKt.E(lazyListState, selectedMillis, firstCallback, secondCallback, calendarModel, intRange, datePickerFormatter, selectableDates, datePickerColors, this.flags, composer2, intValue2);
            case 2:
                // The date-range branch reads its endpoints from the first two slots, not from a
                // list state. Both are boxed Longs, so either may be null without failing the
                // cast.
                Long startMillis = (Long) this.first;
                Long endMillis = (Long) this.second;
                Function2 function2 = (Function2) this.third;
                CalendarModel calendarModel2 = (CalendarModel) this.fourth;
                IntRange intRange2 = (IntRange) this.fifth;
                DatePickerFormatter datePickerFormatter2 = (DatePickerFormatter) this.sixth;
                SelectableDates selectableDates2 = (SelectableDates) this.seventh;
                DatePickerColors datePickerColors2 = (DatePickerColors) this.eighth;
                FocusRequester focusRequester = (FocusRequester) this.ninth;
                Composer composer3 = (Composer) p1;
                return DateRangeInputKt.b(startMillis, endMillis, function2, calendarModel2, intRange2, datePickerFormatter2, selectableDates2, datePickerColors2, focusRequester, this.flags, composer3, ((Integer) p2).intValue());
            default:
                // The search-bar branch expects an Animatable, a float state, two mutable states,
                // a modifier, window insets and three Function2 slots, in that slot order.
                Animatable animatable = (Animatable) this.first;
                MutableFloatState mutableFloatState = (MutableFloatState) this.second;
                MutableState mutableState = (MutableState) this.third;
                MutableState mutableState2 = (MutableState) this.fourth;
                Modifier modifier = (Modifier) this.fifth;
                WindowInsets windowInsets = (WindowInsets) this.sixth;
                Function2 firstSlot = (Function2) this.seventh;
                Function2 secondSlot = (Function2) this.eighth;
                Function2 thirdSlot = (Function2) this.ninth;
                Composer composer4 = (Composer) p1;
                int intValue3 = ((Integer) p2).intValue();
                return SearchBarKt.l(animatable, mutableFloatState, mutableState, mutableState2, modifier, windowInsets, firstSlot, secondSlot, thirdSlot, this.flags, composer4, intValue3);
        }
    }
}
