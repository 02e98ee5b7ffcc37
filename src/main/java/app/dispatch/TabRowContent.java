/*
 * Stores the arguments of a tab row call so it can be run again as a two-argument function of a
 * Composer and an Integer. The nine captured values are passed unchanged, in the same order, to
 * one of three TabRowKt members, and kind alone picks which; no value is examined or altered here.
 */
package app.dispatch;

import androidx.compose.material3.TabRowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TabRowContent implements Function2 {

    public final int selectedTabIndex;
    public final Modifier modifier;
    /**
     * Colours are held as packed long values and forwarded in that form.
     */
    public final long containerColor;
    public final long contentColor;
    public final Function3 indicator;
    public final Function2 tabs;
    public final Function2 divider;
    public final int changed;
    public final int changed1;
    /**
     * Any value other than 0 and 1, negatives included, selects the third member.
     */
    public final int kind;

    public TabRowContent(int selectedTabIndex, Modifier modifier, long containerColor, long contentColor, Function3 indicator, Function2 tabs, Function2 divider, int changed, int changed1, int kind) {
        this.kind = kind;
        this.selectedTabIndex = selectedTabIndex;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.indicator = indicator;
        this.tabs = tabs;
        this.divider = divider;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object firstArg, Object secondArg) {
        // All three branches pass identical arguments, so changing a captured field changes the
        // call for every kind; only the target member differs.
        switch (kind) {
            case 0:
                return TabRowKt.c(
                        selectedTabIndex,
                        modifier,
                        containerColor,
                        contentColor,
                        indicator,
                        tabs,
                        divider,
                        changed,
                        changed1,
                        (Composer) firstArg,
                        (Integer) secondArg
                );

            case 1:
                return TabRowKt.j(
                        selectedTabIndex,
                        modifier,
                        containerColor,
                        contentColor,
                        indicator,
                        tabs,
                        divider,
                        changed,
                        changed1,
                        (Composer) firstArg,
                        (Integer) secondArg
                );

            default:
                return TabRowKt.a(
                        selectedTabIndex,
                        modifier,
                        containerColor,
                        contentColor,
                        indicator,
                        tabs,
                        divider,
                        changed,
                        changed1,
                        (Composer) firstArg,
                        (Integer) secondArg
                );

        }
    }
}
