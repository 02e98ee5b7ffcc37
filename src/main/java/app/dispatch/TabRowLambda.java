/*
 * Stores the full argument list of a TabRowKt call so it can run again as a function of a Composer
 * and an int. Variant 0 calls one TabRowKt function, and any other value calls a second one. Both
 * receive the same twelve captured values, followed by the Composer and the unboxed int.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.material3.TabRowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TabRowLambda implements Function2 {
    public final int variant;
    public final int selectedTab;
    public final Modifier modifier;
    public final ScrollState scrollState;
    public final long containerColor;
    public final long contentColor;
    public final float indicatorHeight;
    public final Function3 tabsContent;
    public final Function2 indicator;
    public final float edgePadding;
    public final Function2 divider;
    public final int tabCount;
    public final int tabSpacing;

    /**
     * The variant comes last but only chooses the target. The other values pass through unchanged,
     * in declaration order.
     */
    public TabRowLambda(int selectedTab, Modifier modifier, ScrollState scrollState, long containerColor, long contentColor, float indicatorHeight, Function3 tabsContent, Function2 indicator, float edgePadding, Function2 divider, int tabCount, int tabSpacing, int variant) {
        this.variant = variant;
        this.selectedTab = selectedTab;
        this.modifier = modifier;
        this.scrollState = scrollState;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.indicatorHeight = indicatorHeight;
        this.tabsContent = tabsContent;
        this.indicator = indicator;
        this.edgePadding = edgePadding;
        this.divider = divider;
        this.tabCount = tabCount;
        this.tabSpacing = tabSpacing;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        // The Composer cast happens once, before the switch, because both branches need it. A
        // first argument that is not a Composer fails here, whatever the variant.
        Composer composer = (Composer) obj;
        switch (variant) {
            case 0: {
                int intValue2 = (Integer) obj2;
                return TabRowKt.e(selectedTab, modifier, scrollState, containerColor, contentColor, indicatorHeight, tabsContent, indicator, edgePadding, divider, tabCount, tabSpacing, composer, intValue2);
            }
            default: {
                int intValue2 = (Integer) obj2;
                return TabRowKt.l(selectedTab, modifier, scrollState, containerColor, contentColor, indicatorHeight, tabsContent, indicator, edgePadding, divider, tabCount, tabSpacing, composer, intValue2);
            }
        }
    }
}
