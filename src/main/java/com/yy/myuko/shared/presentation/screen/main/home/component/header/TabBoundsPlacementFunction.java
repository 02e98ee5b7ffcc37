/*
 * Adapts two unrelated callbacks to one Function1. The selector picks which body runs, and
 * receiver and index are the values that body is bound to. Selector 0 writes tab bounds into a
 * snapshot map, and any other selector places items from an array list.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.layout.Placeable;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Shared Function1 that dispatches to one of several lambda bodies by selector.
 */
public final class TabBoundsPlacementFunction implements Function1 {
    /**
     * 0 routes to the tab-bounds update, and every other value falls through to the placement
     * body.
     */
    public final int selector;
    /**
     * Its runtime type must match the selector: a SnapshotStateMap for 0 and an ArrayList
     * otherwise, or invoke throws ClassCastException.
     */
    public final Object receiver;
    public final int index;

    public TabBoundsPlacementFunction(Object receiver, int index, int selector) {

        this.selector = selector;
        this.receiver = receiver;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {

        switch (this.selector) {

            case 0: {
                return ChannelTabRowKt.updateTabBounds(
                        (SnapshotStateMap) this.receiver,
                        this.index,
                        (TabBounds) value
                );
            }

            default: {
                return HomeHeaderKt$HomeHeaderWideRow$3$1.placeItems(
                        (ArrayList) this.receiver,
                        this.index,
                        (Placeable.PlacementScope) value
                );
            }
        }
    }
}
