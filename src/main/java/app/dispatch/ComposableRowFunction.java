/*
 * Wraps one set of captured arguments as a two-argument function of a Composer and an Integer, and
 * renders one of two composables when called. The constructor used fixes id: the first constructor
 * sets 0 and routes to SearchRowKt.invokeSearchRow, the second sets 1 and routes to
 * VerticalMoreSettingsPanelKt.renderSkipRangeEditor. Both constructors store their arguments in
 * the same generic slots, and invoke casts each slot back to the type its branch expects.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.SearchRowKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.IntRange;

public final class ComposableRowFunction implements Function2 {
    /**
     * Chooses the branch in invoke. The constructors only assign 0 or 1, and any non-zero value
     * takes the default branch.
     */
    public final int id;
    public final String text;
    public final int headerChipHeight;
    public final int headerChipSpacing;
    /**
     * first to fifth are shared slots whose types depend on id. With id 0, first and second hold
     * the leading and trailing Function2, third the Color tint, fourth the hint String and fifth
     * the List. With id 1, first holds a ClosedFloatingPointRange, second an IntRange and third to
     * fifth hold three Function0 actions.
     */
    public final Object first;
    public final Object second;
    public final long color;
    public final Function1 callback;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int flags;

    /**
     * Sets id 0. The slot placement here must match the casts in case 0, or invoke throws
     * ClassCastException.
     */
    public ComposableRowFunction(Function2 leading, long color, Color tint, int headerChipHeight, String text, List items, String hint, Function2 trailing, Function1 callback, int headerChipSpacing, int flags) {
        this.id = 0;
        this.first = leading;
        this.color = color;
        this.third = tint;
        this.headerChipHeight = headerChipHeight;
        this.text = text;
        this.fifth = items;
        this.fourth = hint;
        this.second = trailing;
        this.callback = callback;
        this.headerChipSpacing = headerChipSpacing;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                // obj2 is unboxed with intValue, so a null or non-Integer second argument throws
                // before the row is rendered.
                return SearchRowKt.invokeSearchRow((Function2) this.first, this.color, (Color) this.third, this.headerChipHeight, this.text, (List) this.fifth, (String) this.fourth, (Function2) this.second, this.callback, this.headerChipSpacing, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return VerticalMoreSettingsPanelKt.renderSkipRangeEditor(this.text, this.headerChipHeight, this.headerChipSpacing, (ClosedFloatingPointRange) this.first, (IntRange) this.second, this.color, this.callback, (Function0) this.third, (Function0) this.fourth, (Function0) this.fifth, this.flags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Sets id 1. Storing a value in a different slot than the default branch reads would only fail
     * when invoke runs, not here.
     */
    public ComposableRowFunction(String text, int headerChipHeight, int headerChipSpacing, ClosedFloatingPointRange range, IntRange intRange, long color, Function1 callback, Function0 firstAction, Function0 secondAction, Function0 thirdAction, int flags) {
        this.id = 1;
        this.text = text;
        this.headerChipHeight = headerChipHeight;
        this.headerChipSpacing = headerChipSpacing;
        this.first = range;
        this.second = intRange;
        this.color = color;
        this.callback = callback;
        this.third = firstAction;
        this.fourth = secondAction;
        this.fifth = thirdAction;
        this.flags = flags;
    }
}
