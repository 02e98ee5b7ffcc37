/*
 * Folds three unrelated call sites into one Function1 by storing two object references and two
 * ints, then on invoke casting them back and passing them, with the argument, to a calendar
 * drawing helper, a lazy-layout key-map helper or a ruler placement helper. Each constructor fixes
 * kind (0 calendar, 1 key map, 2 rulers), and the overloads differ by parameter types, so the
 * compiler picks the right one. The argument order in each branch differs from the field order, so
 * any change must keep each call aligned with its constructor.
 */
package app.dispatch;

import androidx.collection.MutableObjectIntMap;
import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.foundation.lazy.layout.IntervalList;
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.RectRulers;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarDayState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarFirstContentTrace;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;

import kotlin.jvm.functions.Function1;

public final class MultiFunction1Adapter implements Function1 {
    public final int kind;
    /**
     * Holds a CalendarFirstContentTrace, a MutableObjectIntMap or a RectRulers depending on kind,
     * just as extra holds a CalendarDayState, a NearestRangeKeyIndexMap or a Placeable.
     */
    public final Object source;
    public final int index;
    public final Object extra;
    public final int offset;

    /**
     * Key-map constructor, kind 1.
     */
    public MultiFunction1Adapter(int index, int offset, MutableObjectIntMap source, NearestRangeKeyIndexMap extra) {
        this.kind = 1;
        this.index = index;
        this.offset = offset;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                // The calendar path passes source, index, extra and offset, then the
                // ContentDrawScope being drawn into.
                return CalendarScreenKt.drawCalendarDayContent((CalendarFirstContentTrace) source, index, (CalendarDayState) extra, offset, (ContentDrawScope) value);
            case 1:
                // Both ints come first here, ahead of the map and the key index map, and the
                // interval from the argument comes last.
                return NearestRangeKeyIndexMap.a(index, offset, (MutableObjectIntMap) source, (NearestRangeKeyIndexMap) extra, (IntervalList.Interval) value);
            default:
                // Kind 2 and any other value pass the rulers, both ints and the placeable, then
                // the placement scope supplied at call time.
                return RulerAlignmentKt.f((RectRulers) source, index, offset, (Placeable) extra, (Placeable.PlacementScope) value);
        }
    }

    /**
     * Calendar constructor, kind 0, whose parameters are in the same order as the call in case 0.
     */
    public MultiFunction1Adapter(
            CalendarFirstContentTrace source,
            int index,
            CalendarDayState extra,
            int offset
    ) {
        this.kind = 0;
                    this.source = source;
                    this.index = index;
                    this.extra = extra;
                    this.offset = offset;
    }

    /**
     * Rulers constructor, kind 2.
     */
    public MultiFunction1Adapter(RectRulers source, int index, int offset, Placeable extra) {
        this.kind = 2;
        this.source = source;
        this.index = index;
        this.offset = offset;
        this.extra = extra;
    }
}
