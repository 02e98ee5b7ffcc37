/*
 * Holds ten untyped arguments and an int, and replays one of two composable calls when invoked
 * with a Composer and a change mask. The single constructor lets the caller choose the case, so
 * the caller must store values whose runtime types match that case's casts. Case 0 casts the first
 * value to ComposableLambdaImpl and passes all ten to ComposableLambdaImpl.i. Every other case
 * casts them to a LazyListState, two Long values, two callbacks, a CalendarModel, an IntRange, a
 * formatter, selectable dates and colours for DateRangePickerKt.b.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

public final class ComposableRangePickerLambda implements Function2 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final Object argOne;
    public final Object argTwo;
    public final Object argThree;
    public final Object argFour;
    public final Object argFive;
    public final Object argSix;
    public final Object argSeven;
    public final Object argEight;
    public final Object argNine;
    public final Object argTen;
    public final int sizeArg;

    /**
     * Arguments are stored in order, so argOne through argTen keep the parameter positions of both
     * targets.
     */
    public ComposableRangePickerLambda(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, int size, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argOne = arg1;
        this.argTwo = arg2;
        this.argThree = arg3;
        this.argFour = arg4;
        this.argFive = arg5;
        this.argSix = arg6;
        this.argSeven = arg7;
        this.argEight = arg8;
        this.argNine = arg9;
        this.argTen = arg10;
        this.sizeArg = size;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.caseIndex) {
            case 0:
                return ComposableLambdaImpl.i((ComposableLambdaImpl) this.argOne, this.argTwo, this.argThree, this.argFour, this.argFive, this.argSix, this.argSeven, this.argEight, this.argNine, this.argTen, this.sizeArg, (Composer) composer, ((Integer) changed).intValue());
            default:
                // A wrong runtime type in any slot throws ClassCastException here; casting null to
                // Long succeeds, so the two Long slots may hold null without failing at this
                // point.
                return DateRangePickerKt.b((LazyListState) this.argOne, (Long) this.argTwo, (Long) this.argThree, (Function2) this.argFour, (Function1) this.argFive, (CalendarModel) this.argSix, (IntRange) this.argSeven, (DatePickerFormatter) this.argEight, (SelectableDates) this.argNine, (DatePickerColors) this.argTen, this.sizeArg, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
