/*
 * Captures what a tab row needs and exposes it as a three-argument Compose content function. That
 * covers index and counts, title and subtitle text, enabled and visible flags, a layout plan, a
 * selection callback, scroll state and a snapshot map. On invocation it takes a Modifier, a
 * Composer and an Integer from the caller. It passes them after the captured values to
 * TabBarKt.renderTabsRow and returns that call's result unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class TabBarContentLambda implements Function3 {
    public final int selectedIndex;
    public final int tabCount;
    public final String title;
    public final int itemCount;
    public final String subtitle;
    public final boolean enabled;
    public final boolean visible;
    public final TabBarLayoutPlan layoutPlan;
    /**
     * Passed to renderTabsRow as is; this class never calls it.
     */
    public final Function1 onSelect;
    public final ScrollState scrollState;
    /**
     * Being a SnapshotStateMap, changes to it are tracked by the Compose snapshot system rather
     * than copied here.
     */
    public final SnapshotStateMap expandedState;

    public TabBarContentLambda(int selectedIndex, int tabCount, String title, int itemCount, String subtitle, boolean enabled, boolean visible, TabBarLayoutPlan layoutPlan, Function1 onSelect, ScrollState scrollState, SnapshotStateMap expandedState) {
        this.selectedIndex = selectedIndex;
        this.tabCount = tabCount;
        this.title = title;
        this.itemCount = itemCount;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.visible = visible;
        this.layoutPlan = layoutPlan;
        this.onSelect = onSelect;
        this.scrollState = scrollState;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        return TabBarKt.renderTabsRow(this.selectedIndex, this.tabCount, this.title, this.itemCount, this.subtitle, this.enabled, this.visible, this.layoutPlan, this.onSelect, this.scrollState, this.expandedState, modifier, composer, ((Integer) obj3).intValue());
    }
}
